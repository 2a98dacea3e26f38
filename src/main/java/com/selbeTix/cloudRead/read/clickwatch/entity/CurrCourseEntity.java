/*
 * Holds one course as scalar fields (an int id, an ISBN string, a cover string and an int language
 * value) plus four string lists, with a toString for logging. The lists start as empty ArrayLists
 * and the getters hand out the live list, so code can add entries straight through getNameData()
 * and the other list getters.
 */
package com.selbeTix.cloudRead.read.clickwatch.entity;

import java.util.ArrayList;
import java.util.List;

public class CurrCourseEntity {

    /**
     * Ints default to 0 and strings to null until their setters run.
     */
    private int course_id;
    private String course_isbn;
    private String course_cover;
    private int course_language;
    private List<String> nameData=new ArrayList<>();
    private List<String> codeData=new ArrayList<>();
    private List<String> videoData=new ArrayList<>();
    private List<String> pictureData=new ArrayList<>();

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getCourse_isbn() {
        return course_isbn;
    }

    public void setCourse_isbn(String course_isbn) {
        this.course_isbn = course_isbn;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public int getCourse_language() {
        return course_language;
    }

    public void setCourse_language(int course_language) {
        this.course_language = course_language;
    }

    public List<String> getNameData() {
        return nameData;
    }

    /**
     * Replaces the list reference rather than copying it; passing null makes getNameData return
     * null. The other three list setters work the same way.
     */
    public void setNameData(List<String> nameData) {
        this.nameData = nameData;
    }

    public List<String> getCodeData() {
        return codeData;
    }

    public void setCodeData(List<String> codeData) {
        this.codeData = codeData;
    }

    public List<String> getVideoData() {
        return videoData;
    }

    public void setVideoData(List<String> videoData) {
        this.videoData = videoData;
    }

    public List<String> getPictureData() {
        return pictureData;
    }

    public void setPictureData(List<String> pictureData) {
        this.pictureData = pictureData;
    }

    @Override
    public String toString() {
        // Lists print through List.toString, so two names give nameData=[a, b]; an unset string
        // field prints as null inside its quotes.
        return "CurrCourseEntity{" +
                "course_id=" + course_id +
                ", course_isbn='" + course_isbn + '\'' +
                ", course_cover='" + course_cover + '\'' +
                ", course_language=" + course_language +
                ", nameData=" + nameData +
                ", codeData=" + codeData +
                ", videoData=" + videoData +
                ", pictureData=" + pictureData +
                '}';
    }
}
