package com.selbeTix.cloudRead.read.clickwatch.entity;

/**
 * The course that the click-watch page's last-watched card shows; tapping the card selects it again
 * by its isbn. expirationDate holds the remaining paid days as text.
 */
public class WatchRecordEntity {

    /**
     * Kept as text, while PointRecord's id is an int.
     */
    private String courseId;
    /**
     * Text, as expiration_date comes from /yd/pointView.
     */
    private String expirationDate;
    private String image;
    private String introduction;
    private String name;
    private String isbn;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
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
}
