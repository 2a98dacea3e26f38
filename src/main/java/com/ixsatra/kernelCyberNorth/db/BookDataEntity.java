/*
 * Holds one book record as thirteen String fields filled through setters; nothing is validated or
 * converted, so nulls and empty strings are stored as given.
 */
package com.ixsatra.kernelCyberNorth.db;

/**
 * One row of kcnBookTable, as SqlOpation reads it.
 */
public class BookDataEntity {
    private String bookId;
    private String bleCode;
    private String isbn;
    private String pointViewStatus;
    private String bookImage;
    private String version;
    private String introduction;
    /**
     * Only prefixAudio, prefixVideo and prefixPicture have getters; the other ten fields have none
     * here.
     */
    private String prefixAudio;
    private String prefixVideo;
    private String prefixPicture;
    private String detailLink;
    private String language;
    private String name;

    /**
     * Setters overwrite without checks, so calling one twice keeps only the last value.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBleCode(String bleCode) {
        this.bleCode = bleCode;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setPointViewStatus(String pointViewStatus) {
        this.pointViewStatus = pointViewStatus;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Returns the stored reference, which is null until setPrefixAudio runs; the other two getters
     * behave alike.
     */
    public String getPrefixAudio() {
        return prefixAudio;
    }

    public void setPrefixAudio(String prefixAudio) {
        this.prefixAudio = prefixAudio;
    }

    public String getPrefixVideo() {
        return prefixVideo;
    }

    public void setPrefixVideo(String prefixVideo) {
        this.prefixVideo = prefixVideo;
    }

    public String getPrefixPicture() {
        return prefixPicture;
    }

    public void setPrefixPicture(String prefixPicture) {
        this.prefixPicture = prefixPicture;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }
}
