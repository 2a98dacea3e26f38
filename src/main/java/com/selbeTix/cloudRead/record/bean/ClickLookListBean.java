package com.selbeTix.cloudRead.record.bean;

import java.util.List;

/**
 * The /yd/btCourseList answer: the courses this user watched, newest first.
 */
public class ClickLookListBean {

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
