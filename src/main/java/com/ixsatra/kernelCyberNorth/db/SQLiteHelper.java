/*
 * Defines the SQLite schema for book records. When the named database file is first created,
 * SQLiteOpenHelper calls onCreate, which builds the single kcnBookTable.
 */
package com.ixsatra.kernelCyberNorth.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = "SQLiteHelper";

    /**
     * Each row gets an autoincrement integer id. The split string literals join so that the column
     * name reads language_7, which gives ten language columns in total.
     */
    private static final String CREATE_BOOK_TABLE = "create table kcnBookTable (id integer primary key autoincrement, bookId text(20),bleCode text(20)," +
            "isbn text(20),name text,courseStatus text,bookImage text," +
            "introduction text,prefix_audio text,prefix_video text,prefix_picture text,detail_link text," +
            "language_1 text,language_2 text,language_3 text,language_4 text,language_5 text,language_6 text,l" +
            "anguage_7 text,language_8 text,language_9 text,language_10 text,version int(10))";

    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file is first created, so editing CREATE_BOOK_TABLE does not
        // change the table in a database that already exists.
        sqLiteDatabase.execSQL(CREATE_BOOK_TABLE);
    }

    // 数据库升级
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
