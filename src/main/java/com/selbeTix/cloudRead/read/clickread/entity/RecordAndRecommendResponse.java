/*
 * The top object holds a status, the optional reading log and the recommended list. The nested
 * classes are plain holders with a getter and setter per field. PoingReadingLog is also the base
 * of the click-watch page's PointRecord, so a field added here appears there too.
 */
package com.selbeTix.cloudRead.read.clickread.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Response body of /yd/btView: the user's last-read book and the recommended books, filled by field
 * name from JSON, so the names keep the server's keys (poing_reading_log included).
 */
public class RecordAndRecommendResponse {

    /**
     * status is text, so a code arrives as a string, not an int.
     */
    private String status;
    /**
     * Null when the user has read nothing yet.
     */
    private PoingReadingLog poing_reading_log;
    /**
     * Starts as an empty list, so an instance made with new gives a non-null list until the setter
     * replaces it.
     */
    private List<RecommendedBook> recommended_books = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PoingReadingLog getPoing_reading_log() {
        return poing_reading_log;
    }

    public void setPoing_reading_log(PoingReadingLog poing_reading_log) {
        this.poing_reading_log = poing_reading_log;
    }

    public List<RecommendedBook> getRecommended_books() {
        return recommended_books;
    }

    /**
     * Stores the given list itself, so edits through either reference are shared.
     */
    public void setRecommended_books(List<RecommendedBook> recommended_books) {
        this.recommended_books = recommended_books;
    }

    /**
     * The last-read book; point_view_status 1 marks a book with click-watch video.
     */
    public static class PoingReadingLog {
        /**
         * id is an int, while ReadRecordEntity and WatchRecordEntity keep their ids as Strings, so
         * it must be converted when copied there.
         */
        private int id;
        private String image;
        private String introduction;
        private String name;
        /**
         * isbn is what the last-read card uses to select the book again.
         */
        private String isbn;
        /**
         * Defaults to 0; only 1 marks click-watch video.
         */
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

    /**
     * One recommended book; detail_link is the page that tapping it opens.
     */
    public static class RecommendedBook {
        /**
         * Unlike the reading log, a recommended book has no id or isbn; detail_link is its only
         * way to more detail.
         */
        private String image;
        private String name;
        private String introduction;
        private String detail_link;
        /**
         * Same meaning and default as in PoingReadingLog.
         */
        private int point_view_status;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getDetail_link() {
            return detail_link;
        }

        public void setDetail_link(String detail_link) {
            this.detail_link = detail_link;
        }

        public int getPoint_view_status() {
            return point_view_status;
        }

        public void setPoint_view_status(int point_view_status) {
            this.point_view_status = point_view_status;
        }
    }
}
