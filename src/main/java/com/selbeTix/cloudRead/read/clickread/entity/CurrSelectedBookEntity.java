package com.selbeTix.cloudRead.read.clickread.entity;

/**
 * Mutable holder for the identifiers of the currently selected book: a BLE code, an ISBN, a book
 * id and a language code.
 */
public class CurrSelectedBookEntity {
    /**
     * An int here, although IClickReadModel passes BLE codes as String, so values must be
     * converted on the way in or out.
     */
    private int bleCode;
    private String isbnCode;
    private String bookID;
    private String languageCode;

    public int getBleCode() {
        return bleCode;
    }

    public void setBleCode(int bleCode) {
        this.bleCode = bleCode;
    }

    public String getIsbnCode() {
        return isbnCode;
    }

    public void setIsbnCode(String isbnCode) {
        this.isbnCode = isbnCode;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    public String toString() {
        // isbnCode and bookID are wrapped in quotes in the output, while bleCode and languageCode
        // are not.
        return "CurrSelectedBookEntity{" +
                "bleCode=" + bleCode +
                ", isbnCode='" + isbnCode + '\'' +
                ", bookID='" + bookID + '\'' +
                ", languageCode=" + languageCode +
                '}';
    }
}
