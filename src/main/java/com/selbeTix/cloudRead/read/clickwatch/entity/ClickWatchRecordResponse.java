package com.selbeTix.cloudRead.read.clickwatch.entity;

/**
 * Answer of /yd/pointView, filled by field name from JSON: the remaining click-watch days and the
 * last course watched.
 */
public class ClickWatchRecordResponse {

    /**
     * Remaining click-watch days, a whole number as text.
     */
    private String expiration_date;
    private PointRecord point_record;

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public PointRecord getPoint_record() {
        return point_record;
    }

    public void setPoint_record(PointRecord point_record) {
        this.point_record = point_record;
    }

    public static class PointRecord {

        private int id;
        private String image;
        private String introduction;
        private String name;
        private String isbn;
        private int point_view_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsbn() {
            return isbn;
        }

        public void setIsbn(String isbn) {
            this.isbn = isbn;
        }

        public int getPoint_view_status() {
            return point_view_status;
        }

        public void setPoint_view_status(int point_view_status) {
            this.point_view_status = point_view_status;
        }
    }
}
