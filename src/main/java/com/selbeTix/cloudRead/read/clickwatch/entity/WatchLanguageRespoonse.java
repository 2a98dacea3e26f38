/*
 * Describes a language-variant response: status, voice and language_num as strings, plus three
 * string lists, each with a plain getter and setter.
 */
package com.selbeTix.cloudRead.read.clickwatch.entity;

import java.util.List;

public class WatchLanguageRespoonse {

    private String status;
    private String voice;
    /**
     * Held as a String, so any numeric use needs parsing first.
     */
    private String language_num;
    /**
     * None of the lists has an initializer, so each is null until set. The field date_image is
     * spelled differently from data_image in BtCodeCourseResponse, so a mapper binding by field
     * name expects the key date_image here.
     */
    private List<String> data_name;
    private List<String> date_image;//封面
    private List<String> data_vedio;//视频

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getLanguage_num() {
        return language_num;
    }

    public void setLanguage_num(String language_num) {
        this.language_num = language_num;
    }

    public List<String> getData_name() {
        return data_name;
    }

    public void setData_name(List<String> data_name) {
        this.data_name = data_name;
    }

    public List<String> getDate_image() {
        return date_image;
    }

    public void setDate_image(List<String> date_image) {
        this.date_image = date_image;
    }

    public List<String> getData_vedio() {
        return data_vedio;
    }

    public void setData_vedio(List<String> data_vedio) {
        this.data_vedio = data_vedio;
    }
}
