/*
 * Declares the data side of the click-read feature. It looks up a book by BLE code, ISBN or book
 * id, fetches reading records with recommended books, switches a book's language, verifies the BLE
 * MAC, and stores book info and detail rows. Lookups report back through the nested callback
 * interfaces, and several of them have two result methods. response carries a string, and
 * dbResponse carries a BookInfoTable and BookDetailTable pair. The save methods report through
 * their boolean return.
 */
package com.selbeTix.cloudRead.read.clickread;

import com.selbeTix.cloudRead.database.table.BookDetailTable;
import com.selbeTix.cloudRead.database.table.BookInfoTable;

public interface IClickReadModel {
    void getBookInfoByBleCode(String bleCode, BleCodeSelectBookCallBack bleCodeSelectBookCallBack);

    void getBookInfoByBleCodeOID3(String bleCode, BleCodeSelectBookOID3CallBack bleCodeSelectBookOID3CallBack);

    void getBookInfoByIsbn(String isbnCode, IsbnCodeSelectBookCallBack isbnCodeSelectBookCallBack);

    void getBookInfoByBookId(String bookId, GetBookInfoByBookIdCallBack getBookInfoByBookIdCallBack);

    void getRecordAndRecommendBooks(RecordAndRecommendBooksCallBack recordAndRecommendBooksCallBack);

    boolean saveBookDetailToDatabase(BookDetailTable bookDetailTable);

    boolean saveBookInfoToDatabase(BookInfoTable bookInfoTable);

    void verifyBleMac();

    /**
     * Each result method also receives the bleCode, so a handler can tell which scanned code the
     * reply belongs to.
     */
    interface BleCodeSelectBookCallBack {
        void response(String info, String bleCode);

        void dbResponse(BookInfoTable bookInfoTable, BookDetailTable bookDetailTable, String bleCode);

        void fail(String error);
    }

    interface BleCodeSelectBookOID3CallBack {
        void response(String info, String bleCode);

        void fail(String error);
    }

    interface IsbnCodeSelectBookCallBack {
        void response(String info, String isbnCode);

        void dbResponse(BookInfoTable bookInfoTable, BookDetailTable bookDetailTable, String isbnCode);

        void fail(String error);
    }

    interface GetBookInfoByBookIdCallBack {
        void response(String info);

        void dbResponse(BookInfoTable bookInfoTable, BookDetailTable bookDetailTable, String bookId);

        void fail(String error);
    }

    interface RecordAndRecommendBooksCallBack {
        void response(String info);

        void fail(String error);
    }

    /**
     * The three outcomes carry no arguments, so a handler learns only which case occurred.
     */
    interface VerifyBleMacCallBack {
        void success();
        void error();
        void fail();
    }

    interface BleCodeSwitchLanguageCallBack {
        void response(String info);

        void fail(String error);
    }

    /**
     * The language code is an int here, while CurrSelectedBookEntity keeps it as a String.
     */
    void switchLanguage(int languageCode, String bookId, BleCodeSwitchLanguageCallBack bleCodeSwitchLanguageCallBack);
}
