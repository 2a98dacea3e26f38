package com.selbeTix.cloudRead.classify.entity;

import java.util.List;

/**
 * One page of the /yd/allBookList answer; an empty book list means there are no more pages.
 */
public class ClassifyBean {

    private List<BookBean> book;

    public List<BookBean> getBook() {
        return book;
    }

    /**
     * One book of the page, filled by field name from JSON.
     */
    public static class BookBean {
        private String name;
        private String introduction;
        private String image;
        /**
         * An int, so it is 0 when the key is absent.
         */
        private int point_view_status;
        private String detail_link;
        /**
         * Set only on the placeholder that ClassifyFragment appends at the end of the list.
         */
        private boolean lastItem;

        public String getName() {
            return name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getImage() {
            return image;
        }

        public int getPoint_view_status() {
            return point_view_status;
        }

        public String getDetail_link() {
            return detail_link;
        }

        public boolean isLastItem() {
            return lastItem;
        }

        public void setLastItem(boolean lastItem) {
            this.lastItem = lastItem;
        }
    }
}
