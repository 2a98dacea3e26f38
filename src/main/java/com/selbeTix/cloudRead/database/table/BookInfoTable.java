package com.selbeTix.cloudRead.database.table;

import org.litepal.crud.LitePalSupport;

/**
 * A book that click-read has looked up, found again by its select-book code, isbn or book id.
 */
public class BookInfoTable extends LitePalSupport {

    private long id;
    /**
     * Each of the three keys can find the row. Only bleCode and isbn have setters, so they are the
     * ones filled after a lookup.
     */
    private String bleCode;
    private String bookId;
    private String isbn;

    public long getId() {
        return id;
    }

    public String getBleCode() {
        return bleCode;
    }

    public void setBleCode(String bleCode) {
        this.bleCode = bleCode;
    }

    public String getBookId() {
        return bookId;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }
}
