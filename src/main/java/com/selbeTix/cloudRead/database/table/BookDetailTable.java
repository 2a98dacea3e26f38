package com.selbeTix.cloudRead.database.table;

import org.litepal.crud.LitePalSupport;

/**
 * The stored detail of a book in BookInfoTable, joined to it by bookId.
 */
public class BookDetailTable extends LitePalSupport {

    private long id;
    /**
     * Text, matched against BookInfoTable's bookId.
     */
    private String bookId;

    public long getId() {
        return id;
    }

    public String getBookId() {
        return bookId;
    }
}
