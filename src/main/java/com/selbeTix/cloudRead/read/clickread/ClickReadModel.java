/*
 * Looks up books for the click-read screen and stores what it learns in LitePal tables. Lookups by
 * ble code, ISBN or book id read the local tables first and answer through dbResponse on the
 * caller's thread. On a miss they call the HTTPS client and pass the raw body string, or the
 * exception message, to the callback when the client answers. The other lookups always go to the
 * network. The two save methods upsert rows keyed on bookId while holding this instance's lock.
 */
package com.selbeTix.cloudRead.read.clickread;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.database.table.BookDetailTable;
import com.selbeTix.cloudRead.database.table.BookInfoTable;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.utils.LogUtil;

import org.litepal.LitePal;

public class ClickReadModel implements IClickReadModel {
    private static final String TAG = "ClickReadModel";

    @Override
    public void getBookInfoByBleCode(final String bleCode, final BleCodeSelectBookCallBack callBack) {
        LogUtil.d(TAG, "get book info and detail by ble code from database.");
        // findFirst gives null when no row matches; if several rows share the code, only the first
        // is used.
        BookInfoTable bookInfoTable = LitePal.where("bleCode = ?", bleCode).findFirst(BookInfoTable.class);
        // An info row counts as cached only with its detail row; without it the server is asked.
        BookDetailTable bookDetailTable = bookInfoTable == null ? null
                : LitePal.where("bookId = ?", bookInfoTable.getBookId()).findFirst(BookDetailTable.class);
        if (bookDetailTable != null) {
            LogUtil.d(TAG, "already got book detail from database ----" + bookDetailTable.toString());
            callBack.dbResponse(bookInfoTable, bookDetailTable, bleCode);
        } else {
            LogUtil.d(TAG, "get book info and detail by ble code from net");
            // The current user id goes with every request, here and in the other network calls.
            HttpsApiClient_yundu.getInstance().yd_media_btCodeBook(bleCode, CommonConstant.USER_ID, new ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {
                    callBack.fail(e.getMessage());
                }

                @Override
                public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                    final String resultString = HttpByteToString.getResultString(apiResponse);
                    callBack.response(resultString, bleCode);
                }
            });
        }
    }

    @Override
    public void verifyBleMac() {

    }

    @Override
    public void getBookInfoByIsbn(final String isbnCode, final IsbnCodeSelectBookCallBack callBack) {
        LogUtil.d(TAG, "get book info and detail by isbn code from database");
        // The column is compared for exact equality with the given code.
        BookInfoTable bookInfoTable = LitePal.where("isbn=?", isbnCode).findFirst(BookInfoTable.class);
        // Same cache rule as the ble code lookup: an info row without a detail row asks the server.
        BookDetailTable bookDetailTable = bookInfoTable == null ? null
                : LitePal.where("bookId=?", bookInfoTable.getBookId()).findFirst(BookDetailTable.class);
        if (bookDetailTable != null) {
            LogUtil.d(TAG, "already got book detail from database. ----- " + bookDetailTable.toString());
            callBack.dbResponse(bookInfoTable, bookDetailTable, isbnCode);
        } else {
            LogUtil.d(TAG, "get book info and detail by isbn from net");
            HttpsApiClient_yundu.getInstance().yd_media_btISBNBook(isbnCode, CommonConstant.USER_ID, new ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {
                    callBack.fail(e.getMessage());
                }

                @Override
                public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                    final String resultString = HttpByteToString.getResultString(apiResponse);
                    callBack.response(resultString, isbnCode);
                }
            });
        }
    }

    @Override
    public void getRecordAndRecommendBooks(RecordAndRecommendBooksCallBack callBack) {
        Log.d(TAG, "getRecordAndRecommendBooks: ----" + CommonConstant.USER_ID);
        HttpsApiClient_yundu.getInstance().yd_book_btView(CommonConstant.USER_ID, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                callBack.fail(e.getMessage());
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                String resultString = HttpByteToString.getResultString(apiResponse);
                callBack.response(resultString);
            }
        });
    }

    @Override
    public void switchLanguage(int type, String bookId, final BleCodeSwitchLanguageCallBack callBack) {
        HttpsApiClient_yundu.getInstance().yd_media_btLanguage(CommonConstant.USER_ID, bookId, type + "", new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                callBack.fail(e.getMessage());
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                callBack.response(HttpByteToString.getResultString(apiRequest, apiResponse));
            }
        });
    }

    @Override
    public void getBookInfoByBleCodeOID3(final String bleCode, final BleCodeSelectBookOID3CallBack callBack) {
        HttpsApiClient_yundu.getInstance().yd_media_OID3book(CommonConstant.USER_ID, bleCode, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                callBack.fail(e.getMessage());
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                String resultString = HttpByteToString.getResultString(apiResponse);
                callBack.response(resultString, bleCode);
            }
        });
    }

    @Override
    public void getBookInfoByBookId(String bookId, final GetBookInfoByBookIdCallBack callBack) {
        BookInfoTable infoTable = LitePal.where("bookId=?", bookId).findFirst(BookInfoTable.class);
        if (infoTable != null) {
            BookDetailTable detailTable = LitePal.where("bookId=?", bookId).findFirst(BookDetailTable.class);
            callBack.dbResponse(infoTable, detailTable, bookId);
        } else {
            HttpsApiClient_yundu.getInstance().yd_media_btIdBook(CommonConstant.USER_ID, bookId, new ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {
                    callBack.fail(e.getMessage());
                }

                @Override
                public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                    // Only HTTP 200 reaches response; any other status goes to fail with the
                    // response message rather than the body.
                    if (apiResponse.getCode() == 200) {
                        String resultString = HttpByteToString.getResultString(apiRequest, apiResponse);
                        callBack.response(resultString);
                    } else {
                        callBack.fail(apiResponse.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public boolean saveBookInfoToDatabase(BookInfoTable bookInfoTable) {
        synchronized (this) {
            LogUtil.d(TAG, "save book info to database.");
            BookInfoTable table = LitePal.where("bookId=?", bookInfoTable.getBookId()).findFirst(BookInfoTable.class);
            if (table != null) {
                LogUtil.d(TAG, "this book info already in database.");
                if (!TextUtils.isEmpty(bookInfoTable.getBleCode()) && !"".equals(bookInfoTable.getBleCode())) {
                    LogUtil.d(TAG, "save ble code into database");
                    table.setBleCode(bookInfoTable.getBleCode());
                    // update returns the number of rows changed, so zero reports failure.
                    return table.update(table.getId()) != 0;
                } else if (!TextUtils.isEmpty(bookInfoTable.getIsbn()) && !"".equals(bookInfoTable.getIsbn())) {
                    LogUtil.d(TAG, "save isbn code into database");
                    String isbn = table.getIsbn();
                    // The stored isbn is split on '=' and its last part replaced by the incoming
                    // isbn. For example "a=b" gives "a=" + incoming; none stored gives the incoming.
                    String[] s = (isbn == null ? "" : isbn).split("=");
                    s[s.length - 1] = bookInfoTable.getIsbn();
                    table.setIsbn(TextUtils.join("=", s));
                    return table.update(table.getId()) != 0;
                }
            } else {
                LogUtil.d(TAG, "insert new a data of book info into database.");
                return bookInfoTable.save();
            }
            // Reached only when a row exists and the incoming record has neither a ble code nor an
            // isbn; nothing is written.
            return false;
        }
    }

    @Override
    public boolean saveBookDetailToDatabase(BookDetailTable bookDetailTable) {
        synchronized (this) {
            LogUtil.d(TAG, "save book detail into database .");
            BookDetailTable detailTable = LitePal.where("bookId=?", bookDetailTable.getBookId()).findFirst(BookDetailTable.class);
            if (detailTable != null) {
                LogUtil.d(TAG, "this book detail already in database, update this data");
                return bookDetailTable.update(detailTable.getId()) != 0;
            } else {
                LogUtil.d(TAG, "insert new a data of book detail into database.");
                return bookDetailTable.save();
            }
        }
    }
}
