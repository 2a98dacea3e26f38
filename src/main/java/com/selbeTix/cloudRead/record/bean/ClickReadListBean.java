/*
 * Holds the reading history with getters only, so instances come only from parsing. Each entry
 * gives an image, a name, an introduction, the click-watch flag and an isbn.
 */
package com.selbeTix.cloudRead.record.bean;

import java.util.List;

/**
 * The /yd/readingReCord answer: the books this user read, newest first.
 */
public class ClickReadListBean {

    /**
     * It has no initial value, so an answer without the record key leaves it null rather than
     * empty.
     */
    private List<RecordBean> record;

    public List<RecordBean> getRecord() {
        return record;
    }

    public static class RecordBean {
        private String image;
        private String name;
        private String introduction;
        private int point_view_status;
        private String isbn;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getPoint_view_status() {
            return point_view_status;
        }

        public String getIsbn() {
            return isbn;
        }
    }
}
