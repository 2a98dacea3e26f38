package com.selbeTix.cloudRead.read.clickread.entity;

/**
 * The book that the click-read page's last-read card shows; tapping the card selects it again by
 * its isbn.
 */
public class ReadRecordEntity {

    /**
     * Kept as text, although PoingReadingLog's id is an int.
     */
    private String bookId;
    private String image;
    private String introduction;
    private String name;
    /**
     * The key that tapping the card uses to select the book again.
     */
    private String isbn;

    public void setBookId(String bookId) {
        this.bookId = bookId;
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
