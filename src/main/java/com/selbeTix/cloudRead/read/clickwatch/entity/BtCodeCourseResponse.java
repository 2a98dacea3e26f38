/*
 * Describes the shape of a course response: a status string plus a list of CourseDetail entries,
 * each carrying scalar course fields and four string lists. Getters return the stored objects
 * themselves and setters store the reference passed in, so a caller that changes a returned list
 * changes this response. Field names keep their underscores as they stand, so any mapper that
 * binds by field name expects keys spelled the same way.
 */
package com.selbeTix.cloudRead.read.clickwatch.entity;

import java.util.ArrayList;
import java.util.List;

public class BtCodeCourseResponse {

    private String status;
    /**
     * Starts as an empty list, so getCourseDetail is non-null unless setCourseDetail has been
     * called with null.
     */
    private List<CourseDetail> courseDetail = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CourseDetail> getCourseDetail() {
        return courseDetail;
    }

    public void setCourseDetail(List<CourseDetail> courseDetail) {
        this.courseDetail = courseDetail;
    }

    /**
     * One course entry; being static, it can be built without an outer BtCodeCourseResponse.
     */
    public static class CourseDetail {

        private String image;
        private String name;
        /**
         * Primitive int, so an unset id reads as 0, which cannot be told apart from an explicit 0;
         * point_view_status behaves the same way.
         */
        private int course_id;
        private String isbn;
        private String audio;
        private String introduction;
        private int point_view_status;
        /**
         * These four lists have no initializer, so each is null until set, unlike courseDetail;
         * check for null before iterating.
         */
        private List<String> data_code;
        private List<String> data_name;
        private List<String> data_image;
        private List<String> data_vedio;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public List<String> getData_code() {
            return data_code;
        }

        public void setData_code(List<String> data_code) {
            this.data_code = data_code;
        }

        public List<String> getData_name() {
            return data_name;
        }

        public void setData_name(List<String> data_name) {
            this.data_name = data_name;
        }

        public List<String> getData_image() {
            return data_image;
        }

        public void setData_image(List<String> data_image) {
            this.data_image = data_image;
        }

        public List<String> getData_vedio() {
            return data_vedio;
        }

        public void setData_vedio(List<String> data_vedio) {
            this.data_vedio = data_vedio;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public String getIsbn() {
            return isbn;
        }

        public void setIsbn(String isbn) {
            this.isbn = isbn;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getPoint_view_status() {
            return point_view_status;
        }

        public void setPoint_view_status(int point_view_status) {
            this.point_view_status = point_view_status;
        }
    }
}
