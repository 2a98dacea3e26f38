/*
 * Stores and reads book records in one SQLite table, kcnBookTable, through a single shared
 * instance. A record is keyed by bookId and can also be found by its bleCode or by an isbn.
 * initSQLiteDatabase must be called first, because every other method gets its database from the
 * helper that call creates. Readers open the readable database, run a parameterised query and use
 * only the first row of the result. Writers either insert a new row or, when the bookId already
 * exists, change one column. The isbn column can hold several isbns joined with "/", so isbn
 * lookups match with LIKE rather than with equality.
 */
package com.ixsatra.kernelCyberNorth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixsatra.kernelCyberNorth.util.LogUtil;

/**
 * Holds no book data itself; the only state is the helper that opens the database, shared by every
 * caller through getInstance.
 */
public class SqlOpation {
    private static final String TAG = "SqlOpation";
    /**
     * Null until initSQLiteDatabase runs; any query or write before that throws
     * NullPointerException when the method dereferences it.
     */
    private SQLiteHelper sqLiteHelper;

    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static SqlOpation mInstance;

    public static SqlOpation getInstance() {
        // The unlocked check skips the lock on every call after the instance exists.
        if (mInstance == null) {
            synchronized (SqlOpation.class) {
                // Checked again under the class lock so that a thread that waited on the lock
                // while another created the instance does not create a second one.
                if (mInstance == null) {
                    mInstance = new SqlOpation();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化sql database
     *
     * @param context
     */
    public void initSQLiteDatabase(Context context) {
        // Each call replaces the helper, so later calls use the new context; the database name and
        // the version number 3 are passed on to SQLiteHelper.
        sqLiteHelper = new SQLiteHelper(context, "kcnDatabase", null, 3);
    }

    /**
     * 功能: 通过 isbn 获取 json数据实体
     * 参数: isbn
     * 返回: json数据实体
     */
    public BookDataEntity getJsonByIsbn(String isbn) {
        // Created before the input check, so a valid isbn with no matching row returns this empty
        // entity rather than null, unlike getJsonByBleCode.
        BookDataEntity bookDataEntity = new BookDataEntity();

        // A null or empty isbn is logged and returns null without touching the database.
        if (TextUtils.isEmpty(isbn) || "".equals(isbn)) {
            LogUtil.e(TAG, "isbn 是一个空的字符串");
            return null;
        }

        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        // The isbn is wrapped in % so it matches anywhere inside the stored column. For example, a
        // row saved with "111" and then "222" holds "111/222" and is found by either isbn. Only
        // the first row of the result is read.
        Cursor cursor = db.rawQuery("select bookId,bleCode,isbn,courseStatus,bookImage,version,introduction,prefix_audio,prefix_video,prefix_picture,detail_link,language_1,name from kcnBookTable where isbn like ? group by isbn", new String[]{"%" + isbn + "%"});
        if (cursor.moveToFirst()) {
            bookDataEntity.setBookId(cursor.getString(0));
            bookDataEntity.setBleCode(cursor.getString(1));
            bookDataEntity.setIsbn(cursor.getString(2));
            // The getString indexes follow the column order of the select above, so a column added
            // to the select needs every later index shifted. The courseStatus column is stored
            // through setPointViewStatus.
            bookDataEntity.setPointViewStatus(cursor.getString(3));
            bookDataEntity.setBookImage(cursor.getString(4));
            bookDataEntity.setVersion(cursor.getString(5));
            bookDataEntity.setIntroduction(cursor.getString(6));
            bookDataEntity.setPrefixAudio(cursor.getString(7));
            bookDataEntity.setPrefixVideo(cursor.getString(8));
            bookDataEntity.setPrefixPicture(cursor.getString(9));
            bookDataEntity.setDetailLink(cursor.getString(10));
            bookDataEntity.setLanguage(cursor.getString(11));
            bookDataEntity.setName(cursor.getString(12));
        }
        // Only the cursor is closed here; the database stays open.
        cursor.close();

        return bookDataEntity;
    }

    /**
     * 功能: 获取 book id
     * 参数: isbn
     * 返回: bookId
     */
    public String getBookIdByIsbn(String isbn) {
        // Stays "" when no row matches; an empty or null isbn returns null instead.
        String bookId = "";

        if (TextUtils.isEmpty(isbn) || "".equals(isbn)) {
            LogUtil.e(TAG, "isbn 是一个空的字符串");
            return null;
        }

        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        // This is the same "%isbn%" LIKE match as getJsonByIsbn, so a row whose isbn column holds
        // several "/"-joined values is still found.
        Cursor cursor = db.rawQuery("select bookId from kcnBookTable where isbn like ? group by isbn", new String[]{"%" + isbn + "%"});
        if (cursor.moveToFirst()) {
            bookId = cursor.getString(0);
        }
        cursor.close();
        return bookId;
    }

    /**
     * 根据 bookId 从DB中，获取封面图片地址
     *
     * @param bookId
     * @return
     */
    public String getBookImageByBookId(String bookId) {
        // As in the lookups by bleCode below, the column value itself may be NULL, in which case
        // getString returns null even though a row matched.
        String bookImageStr = "";
        if (TextUtils.isEmpty(bookId) || "".equals(bookId)) {
            LogUtil.e(TAG, "isbn 是一个空的字符串");
            return null;
        }

        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        // The key is bookId and the match is exact. The result is "" when
        // no row matches and null when bookId is empty.
        Cursor cursor = db.rawQuery("select bookImage from kcnBookTable where bookId = ?", new String[]{bookId});
        if (cursor.moveToFirst()) {
            bookImageStr = cursor.getString(0);
        }
        cursor.close();
        return bookImageStr;
    }

    /**
     * 根据 bookId 从DB中，获取第一语言（language_1）
     *
     * @param bookId
     * @return
     */
    public String getBookLanguageByBookId(String bookId) {
        // Follows the same contract as getBookImageByBookId but reads the language_1 column.
        String language = "";
        if (TextUtils.isEmpty(bookId) || "".equals(bookId)) {
            LogUtil.e(TAG, "isbn 是一个空的字符串");
            return null;
        }

        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select language_1 from kcnBookTable where bookId = ?", new String[]{bookId});
        if (cursor.moveToFirst()) {
            language = cursor.getString(0);
        }
        cursor.close();
        return language;
    }

    /**
     * 根据 bookId 从DB中，获取课程状态
     *
     * @param bookId
     * @return
     */
    public String getBookCourseByBookId(String bookId) {
        // Returns the courseStatus column as text: null for empty input and "" when bookId has no
        // row.
        String courseStatus = "";
        if (TextUtils.isEmpty(bookId) || "".equals(bookId)) {
            LogUtil.e(TAG, "isbn 是一个空的字符串");
            return null;
        }

        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select courseStatus from kcnBookTable where bookId = ?", new String[]{bookId});
        if (cursor.moveToFirst()) {
            courseStatus = cursor.getString(0);
        }
        cursor.close();
        return courseStatus;
    }

    /**
     * 根据 bookId 从DB中，获取蓝牙标识符
     *
     * @param bookId
     * @return
     */
    public String getBookBleCodeByBookId(String bookId) {
        // Returns the bleCode column for the exact bookId, with the same null and "" results as
        // the other bookId lookups.
        String bleCode = "";
        if (TextUtils.isEmpty(bookId) || "".equals(bookId)) {
            LogUtil.e(TAG, "isbn 是一个空的字符串");
            return null;
        }

        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select bleCode from kcnBookTable where bookId = ?", new String[]{bookId});
        if (cursor.moveToFirst()) {
            bleCode = cursor.getString(0);
        }
        cursor.close();
        return bleCode;
    }

    /**
     * 功能: 保存数据 jsonStr 到 DB 中
     * 参数: jsonStr
     * 返回: void
     */

    public void saveJsonToDBByIsbn(String bookId, String isbn, String jsonStr, int version) {
        // The bookId decides whether this is an update or an insert. When a row exists, only its
        // isbn column changes, the isbn joined to the stored ones with "/", and jsonStr and version
        // are not stored.
        SQLiteDatabase db1 = sqLiteHelper.getReadableDatabase();
        // The row's existence, not its isbn value, selects the branch below; the isbn column is
        // read only to extend it in the update branch.
        Cursor cursor1 = db1.rawQuery("select isbn from kcnBookTable where bookId = ?", new String[]{bookId});
        if (cursor1.moveToFirst()) {

            String str_isbn = cursor1.getString(0);
            //TODO 有待继续维护，应该用精确匹配，todo ...
            if (!TextUtils.isEmpty(str_isbn) && !"".equals(str_isbn)) {
                // Appends the new isbn to those already stored. For example, stored "978A" with
                // isbn "978B" becomes "978A/978B". Saving "978A" again gives "978A/978A", because
                // the existing values are not checked.
                str_isbn += "/" + isbn;
            } else {
                // A NULL or empty stored isbn is replaced outright, so the joined value never
                // starts with "/".
                str_isbn = isbn;
            }

            // The read cursor is closed before the write starts.
            cursor1.close();
            SQLiteDatabase db2 = sqLiteHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("isbn", str_isbn);
            // Every row with this bookId gets the same joined isbn.
            db2.update("kcnBookTable", values, "bookId = ?", new String[]{bookId});
            db2.close();
        } else {
            // A new row gets only bookId, isbn, jsonStr and version; the other columns are left to
            // the table's defaults.
            SQLiteDatabase db2 = sqLiteHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("bookId", bookId);
            values.put("isbn", isbn);
            values.put("jsonStr", jsonStr);
            values.put("version", version);
            db2.insert("kcnBookTable", null, values);
        }
    }


    /**
     * 功能: 通过 蓝牙标识符，获取 json数据实体
     * 参数: bleCode
     * 返回: json数据实体
     */
    public BookDataEntity getJsonByBleCode(String bleCode) {
        // Unlike getJsonByIsbn, this method returns null both for empty input and when no row
        // matches, so callers must check for null.
        BookDataEntity bookDataEntity = new BookDataEntity();

        if (TextUtils.isEmpty(bleCode) || "".equals(bleCode)) {
            LogUtil.e(TAG, "bleCode 是一个空的字符串");
            return null;
        }

        SQLiteDatabase db1 = sqLiteHelper.getReadableDatabase();
        // bleCode is matched exactly; if several rows share it, only the first one is read.
        Cursor cursor = db1.rawQuery("select bookId,bleCode,isbn,courseStatus,bookImage,version,introduction,prefix_audio,prefix_video,prefix_picture,detail_link,language_1,name from kcnBookTable where bleCode = ?", new String[]{bleCode});
        if (cursor.moveToFirst()) {
            bookDataEntity.setBookId(cursor.getString(0));
            bookDataEntity.setBleCode(cursor.getString(1));
            bookDataEntity.setIsbn(cursor.getString(2));
            // The courseStatus column is stored through setPointViewStatus, as in getJsonByIsbn.
            bookDataEntity.setPointViewStatus(cursor.getString(3));
            bookDataEntity.setBookImage(cursor.getString(4));
            bookDataEntity.setVersion(cursor.getString(5));
            bookDataEntity.setIntroduction(cursor.getString(6));
            bookDataEntity.setPrefixAudio(cursor.getString(7));
            bookDataEntity.setPrefixVideo(cursor.getString(8));
            bookDataEntity.setPrefixPicture(cursor.getString(9));
            bookDataEntity.setDetailLink(cursor.getString(10));
            bookDataEntity.setLanguage(cursor.getString(11));
            bookDataEntity.setName(cursor.getString(12));
        } else {
            // Closes the cursor on the no-match path before returning null.
            cursor.close();
            return null;
        }
        cursor.close();
        // After a successful read the database is closed as well as the cursor.
        db1.close();

        return bookDataEntity;
    }

    /**
     * 根据 bleCode 从DB中，获取封面图片地址
     *
     * @param bleCode
     * @return
     */
    public String bookImageUrl(String bleCode) {
        // Returns null for empty input or no matching row; a matched row whose bookImage is NULL
        // also yields null.
        String bookImage = "";
        if (TextUtils.isEmpty(bleCode) || "".equals(bleCode)) {
            LogUtil.e(TAG, "bleCode 是一个空的字符串");
            return null;
        }

        SQLiteDatabase db1 = sqLiteHelper.getReadableDatabase();
        Cursor cursor1 = db1.rawQuery("select bookImage from kcnBookTable where bleCode = ?", new String[]{bleCode});
        if (cursor1.moveToFirst()) {
            bookImage = cursor1.getString(0);
        } else {
            cursor1.close();
            return null;
        }
        cursor1.close();
        db1.close();

        return bookImage;
    }

    /**
     * 根据 bleCode 从DB中，获取书ID
     *
     * @param bleCode
     * @return
     */
    public String getBookID(String bleCode) {
        // Same pattern as bookImageUrl but reads bookId: null for empty input or no match,
        // otherwise the first matching row's value.
        String bookID = "";
        if (TextUtils.isEmpty(bleCode) || "".equals(bleCode)) {
            LogUtil.e(TAG, "bleCode 是一个空的字符串");
            return null;
        }

        SQLiteDatabase db1 = sqLiteHelper.getReadableDatabase();
        Cursor cursor1 = db1.rawQuery("select bookId from kcnBookTable where bleCode = ?", new String[]{bleCode});
        if (cursor1.moveToFirst()) {
            bookID = cursor1.getString(0);
        } else {
            cursor1.close();
            return null;
        }
        cursor1.close();
        db1.close();

        return bookID;
    }

    /**
     * Reads language_1 for the first row with this bleCode; empty input and no match both return
     * null.
     */
    public String getBookLanguage(String bleCode) {
        String bookLanguage = "";
        if (TextUtils.isEmpty(bleCode) || "".equals(bleCode)) {
            LogUtil.e(TAG, "bleCode 是一个空的字符串");
            return null;
        }

        SQLiteDatabase db1 = sqLiteHelper.getReadableDatabase();
        Cursor cursor1 = db1.rawQuery("select language_1 from kcnBookTable where bleCode = ?", new String[]{bleCode});
        if (cursor1.moveToFirst()) {
            bookLanguage = cursor1.getString(0);
        } else {
            cursor1.close();
            return null;
        }
        cursor1.close();
        db1.close();

        return bookLanguage;
    }

    /**
     * 获取 本地书本的课程支持状态
     *
     * @param bleCode
     * @return
     */
    public String getCourseStatus(String bleCode) {
        // Returns courseStatus as text for the exact bleCode, or null when the input is empty or
        // no row matches.
        String courseStatus = "";
        if (TextUtils.isEmpty(bleCode) || "".equals(bleCode)) {
            LogUtil.e(TAG, "bleCode 是一个空的字符串");
            return null;
        }

        SQLiteDatabase db1 = sqLiteHelper.getReadableDatabase();
        Cursor cursor1 = db1.rawQuery("select courseStatus from kcnBookTable where bleCode = ?", new String[]{bleCode});
        if (cursor1.moveToFirst()) {
            courseStatus = cursor1.getString(0);
        } else {
            cursor1.close();
            return null;
        }
        cursor1.close();
        db1.close();

        return courseStatus;
    }

    /**
     * 功能: 保存 json 到 DB 中
     * 参数: jsonBean
     * 返回: void
     */

    public void saveJsonToDBByBleCode(String bookId, String bleCode, String isbn, int courseStatus, String bookImage, String introduction, String prefixAudio, String prefixVideo, String prefixPicture, int version, String language_1) {
        SQLiteDatabase db1 = sqLiteHelper.getReadableDatabase();
        // Checks only whether bookId exists; the isbn selected here is not used.
        Cursor cursor1 = db1.rawQuery("select isbn from kcnBookTable where bookId = ?", new String[]{bookId});
        if (cursor1.moveToFirst()) {

            SQLiteDatabase db2 = sqLiteHelper.getWritableDatabase();
            String sql = "update kcnBookTable set bleCode = ? where bookId = ?";
            // For an existing bookId only bleCode is rewritten, and every other argument is
            // ignored.
            db2.execSQL(sql, new Object[]{bleCode, bookId});
        } else {
            // The insert fills every column passed in, but not name or detail_link.
            SQLiteDatabase db2 = sqLiteHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("bookId", bookId);
            values.put("bleCode", bleCode);
            values.put("isbn", isbn);
            values.put("courseStatus", courseStatus);
            values.put("bookImage", bookImage);
            values.put("introduction", introduction);
            values.put("prefix_audio", prefixAudio);
            values.put("prefix_video", prefixVideo);
            values.put("prefix_picture", prefixPicture);
            values.put("version", version);
            values.put("language_1", language_1);
            db2.insert("kcnBookTable", null, values);
        }
        // The cursor is closed after either branch.
        cursor1.close();
    }


    /**
     * 功能: 删除 DB 中一本书籍的数据
     * 参数: bookId
     * 返回: void
     */
    public void deleteBookByBookId(String bookId) {
        // Removes every row with this bookId; when none match, nothing changes.
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        db.delete("kcnBookTable", "bookId = ?", new String[]{bookId});
    }

    /**
     * position "0" 到 "9" 对应 language_1 到 language_10
     */
    public void saveLanguageArrByBookId(String bookId, String language, String position) {
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // If position is not one of "0" to "9", values stays empty, and SQLiteDatabase.update
        // throws IllegalArgumentException for empty values.
        if ("0".equals(position)) {
            values.put("language_1", language);
        } else if ("1".equals(position)) {
            values.put("language_2", language);
        } else if ("2".equals(position)) {
            values.put("language_3", language);
        } else if ("3".equals(position)) {
            values.put("language_4", language);
        } else if ("4".equals(position)) {
            values.put("language_5", language);
        } else if ("5".equals(position)) {
            values.put("language_6", language);
        } else if ("6".equals(position)) {
            values.put("language_7", language);
        } else if ("7".equals(position)) {
            values.put("language_8", language);
        } else if ("8".equals(position)) {
            values.put("language_9", language);
        } else if ("9".equals(position)) {
            values.put("language_10", language);
        }
        // Only rows that already exist are changed; a bookId with no row is not inserted.
        db.update("kcnBookTable", values, "bookId = ?", new String[]{bookId});
    }

    /**
     * Uses the same position mapping as saveLanguageArrByBookId; for example, position "3" reads
     * language_4. Returns null when bookId has no row.
     */
    public String getLanguageArrCodeByBookId(String bookId, String position) {
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        String code = "";
        String postString = "";
        if ("0".equals(position)) {
            postString = "select language_1 from kcnBookTable where bookId = ? ";
        } else if ("1".equals(position)) {
            postString = "select language_2 from kcnBookTable where bookId = ?";
        } else if ("2".equals(position)) {
            postString = "select language_3 from kcnBookTable where bookId = ?";
        } else if ("3".equals(position)) {
            postString = "select language_4 from kcnBookTable where bookId = ?";
        } else if ("4".equals(position)) {
            postString = "select language_5 from kcnBookTable where bookId = ?";
        } else if ("5".equals(position)) {
            postString = "select language_6 from kcnBookTable where bookId = ?";
        } else if ("6".equals(position)) {
            postString = "select language_7 from kcnBookTable where bookId = ?";
        } else if ("7".equals(position)) {
            postString = "select language_8 from kcnBookTable where bookId = ?";
        } else if ("8".equals(position)) {
            postString = "select language_9 from kcnBookTable where bookId = ?";
        } else if ("9".equals(position)) {
            postString = "select language_10 from kcnBookTable where bookId = ?";
        }
        Cursor cursor = db.rawQuery(postString, new String[]{bookId});
        if (cursor.moveToFirst()) {
            code = cursor.getString(0);
        } else {
            cursor.close();
            return null;
        }
        cursor.close();
        return code;
    }

    /**
     * Joins bookId and version of every row as "bookId_version" pairs separated by commas. For
     * example, rows (12, 3) and (15, 4) give "12_3,15_4". An empty table gives null.
     */
    public String getBookIdAndVersion() {
        StringBuilder buffer = new StringBuilder();
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        String sql = "select bookId, version from kcnBookTable";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        if (cursor.moveToFirst()) {
            do {
                buffer.append(cursor.getString(0) + "_" + cursor.getString(1)).append(",");
            } while (cursor.moveToNext());
        } else {
            cursor.close();
            return null;
        }
        String rest = buffer.toString();
        cursor.close();
        // At least one pair was appended, because moveToFirst succeeded, so the string ends in a
        // comma of its own and dropping the last character removes only that comma.
        return rest.substring(0, rest.length() - 1);
    }

    /**
     * Deletes every row whose bookId appears in a comma-separated list; null or all-blank input
     * returns without opening the database.
     */
    public void deleteChangeBook(String deleteBooks) {
        if (deleteBooks == null) {
            return;
        }
        String[] parts = deleteBooks.split(",");
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String part : parts) {
            // Parts are trimmed and empty parts dropped. For example, " 12, ,15," becomes ids
            // ["12", "15"].
            String id = part.trim();
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        // Builds one "?" per id, so two ids give "?,?", and the count of placeholders always
        // equals the size of the bound-argument array.
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        String sql = "delete from kcnBookTable where bookId in (" + placeholders + ")";
        // The ids are bound as parameters rather than placed in the SQL text, so their characters
        // cannot change the statement.
        db.execSQL(sql, ids.toArray(new Object[0]));
    }

    public int getDataVersion() {
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        // Groups rows by id and reads version from the first row returned; -1 means the table has
        // no rows.
        Cursor cursor = db.rawQuery("select version from kcnBookTable group by id", new String[]{});
        if (cursor.moveToFirst()) {
            int version = cursor.getInt(0);
            cursor.close();
            return version;
        }
        cursor.close();
        return -1;
    }

    /**
     * Inserts a full row with all ten language columns without looking for an existing bookId
     * first, unlike saveByJson_isbn and saveJsonToDBByBleCode.
     */
    public void saveByJson(int bookId, String bleCode, String isbn, String name, int courseStatus, String bookImage, String introduction, String prefixAudio, String prefixVideo, String prefixPicture, String detailLink, int version, String language_1, String language_2, String language_3, String language_4, String language_5, String language_6, String language_7, String language_8, String language_9, String language_10) {
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("bookId", bookId);
        values.put("bleCode", bleCode);
        values.put("isbn", isbn);
        values.put("name", name);
        values.put("courseStatus", courseStatus);
        values.put("bookImage", bookImage);
        values.put("version", version);
        values.put("introduction", introduction);
        values.put("prefix_audio", prefixAudio);
        values.put("prefix_video", prefixVideo);
        values.put("prefix_picture", prefixPicture);
        values.put("detail_link", detailLink);
        values.put("language_1", language_1);
        values.put("language_2", language_2);
        values.put("language_3", language_3);
        values.put("language_4", language_4);
        values.put("language_5", language_5);
        values.put("language_6", language_6);
        values.put("language_7", language_7);
        values.put("language_8", language_8);
        values.put("language_9", language_9);
        values.put("language_10", language_10);
        db.insert("kcnBookTable", null, values);
    }

    /**
     * For a bookId that already exists, only the isbn column changes: the isbn is joined to the
     * stored ones with "/". The other arguments are stored only when a new row is inserted.
     */
    public void saveByJson_isbn(int bookId, String isbn, String name, int courseStatus, String bookImage, String introduction, String prefixAudio, String prefixVideo, String prefixPicture, String detailLink, int version, String language_1) {
        SQLiteDatabase db1 = sqLiteHelper.getReadableDatabase();
        // The int bookId is turned into text because rawQuery takes its bind arguments as strings.
        Cursor cursor1 = db1.rawQuery("select isbn from kcnBookTable where bookId = ?", new String[]{String.valueOf(bookId)});
        if (cursor1.moveToFirst()) {

            String str_isbn = cursor1.getString(0);
            //TODO 有待继续维护，应该用精确匹配，todo ...
            if (!TextUtils.isEmpty(str_isbn) && !"".equals(str_isbn)) {
                // Joins isbns with "/" exactly as saveJsonToDBByIsbn does. For example, stored "A"
                // and isbn "B" become "A/B"; a NULL or empty stored value is replaced by isbn
                // alone.
                str_isbn += "/" + isbn;
            } else {
                str_isbn = isbn;
            }

            cursor1.close();
            SQLiteDatabase db2 = sqLiteHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("isbn", str_isbn);
            db2.update("kcnBookTable", values, "bookId = ?", new String[]{String.valueOf(bookId)});
            // The database is closed after the update, and after the insert in the other branch as
            // well.
            db2.close();
        } else {
            SQLiteDatabase db2 = sqLiteHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // A new row gets the book's details and language_1 only; bleCode and language_2 to
            // language_10 are not written.
            values.put("bookId", bookId);
            values.put("isbn", isbn);
            values.put("name", name);
            values.put("courseStatus", courseStatus);
            values.put("bookImage", bookImage);
            values.put("version", version);
            values.put("introduction", introduction);
            values.put("prefix_audio", prefixAudio);
            values.put("prefix_video", prefixVideo);
            values.put("prefix_picture", prefixPicture);
            values.put("detail_link", detailLink);
            values.put("language_1", language_1);
            db2.insert("kcnBookTable", null, values);
            db2.close();
        }
    }
}
