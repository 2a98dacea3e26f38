/*
 * A plain holder with one getter and one setter per field and no logic. The fields have no initial
 * values, so any that the JSON does not fill stay 0 or null.
 */
package com.selbeTix.cloudRead.read.clickread.entity;

/**
 * Response body of /yd/btCodeBook, the book that a select-book code names, filled by field name
 * from JSON; point_view_status 1 marks a book with click-watch video.
 */
public class BtCodeBookResponse {

    /**
     * book_id is an int here, while BookInfoTable keeps bookId as a String.
     */
    private int book_id;
    private String book_image;
    private String introduction;
    private String name;
    private String isbn;
    /**
     * 0 is also the value when the field is not filled; any value other than 1 leaves the book
     * unmarked.
     */
    private int point_view_status;

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public String getBook_image() {
        return book_image;
    }

    public void setBook_image(String book_image) {
        this.book_image = book_image;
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
