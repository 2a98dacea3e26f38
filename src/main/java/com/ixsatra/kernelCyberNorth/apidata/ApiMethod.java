/*
 * Runs a device's book-and-course session against a cloud API as one process-wide singleton: it
 * configures the signed API clients, selects books by ISBN, book code or OID3 code, resolves
 * tapped codes into media URL lists and plays course rules. Every request goes through
 * HttpApiClient_yundu_sdk, and each reply is turned into a string by HttpByteToString, decrypted
 * by AESUtil with getSKey and parsed with fastjson. Selection writes prefixes, an id and a code
 * table into one of two field sets picked by modelType (1 is read, 2 is watch), and MediaCode,
 * BookData and selectLanguage later read the set of the current mode. Books found in the local
 * SqlOpation store are only re-validated with checkBook, while new ones are fetched, validated and
 * then saved. Results reach the registered listener lists, plus the single ipAddress and
 * course-rule listeners. getAppData must run before initHttpsClientApi, and that must run before
 * any request.
 */
package com.ixsatra.kernelCyberNorth.apidata;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixsatra.kernelCyberNorth.bean.NewCourseList;
import com.ixsatra.kernelCyberNorth.bean.RuleBean;
import com.ixsatra.kernelCyberNorth.ble.data.ClassifyBleCode;
import com.ixsatra.kernelCyberNorth.db.BookDataEntity;
import com.ixsatra.kernelCyberNorth.db.SqlOpation;
import com.ixsatra.kernelCyberNorth.http.HttpApiClient_yundu_sdk;
import com.ixsatra.kernelCyberNorth.http.HttpByteToString;
import com.ixsatra.kernelCyberNorth.http.HttpsApiClient_yundu_sdk;
import com.ixsatra.kernelCyberNorth.util.AESUtil;
import com.ixsatra.kernelCyberNorth.util.CommonConstant;
import com.ixsatra.kernelCyberNorth.util.LogUtil;
import com.ixsatra.kernelCyberNorth.util.SharedUtils;
import com.ixsatra.kernelCyberNorth.util.SystemUtil;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ApiMethod {
    /**
     * Created lazily by getInstance; the response callbacks reach the shared key and state through
     * this instance.
     */
    private static ApiMethod mInstance;
    /**
     * App key and secret, stored by getAppData and read only in initHttpsClientApi, which passes
     * them to the builder as they are (null if getAppData was never called).
     */
    private String id, st;
    /**
     * Key handed to AESUtil.Decrypt for every response body in this class.
     */
    private String aKey = "YOUR_AES_KEY_16B";


    /**
     * The second null test, made while holding the class lock, stops two threads that both saw
     * null from each creating an instance.
     */
    public static ApiMethod getInstance() {
        if (mInstance == null) {
            synchronized (ApiMethod.class) {
                if (mInstance == null) {
                    mInstance = new ApiMethod();
                }
            }
        }
        return mInstance;
    }

    //初始化sdk的id和密码
    public void getAppData(String ids, String sts) {
        // Only stores the values; nothing reaches the clients until initHttpsClientApi copies them
        // into the builder params.
        id = ids;
        st = sts;
    }

    //初始化 sdk数据
    public void initHttpsClientApi() {
        //AppKey，AppSecret，阿里云上的应用配置
        HttpClientBuilderParams httpClientBuilderParams = new HttpClientBuilderParams();
        // Credentials first, then TLS settings; the one params object is handed to both client
        // singletons below.
        httpClientBuilderParams.setAppKey(id);
        httpClientBuilderParams.setAppSecret(st);
        //HTTPS相关配置，使用系统默认的证书校验
        SSLContext sslContext = null;
        X509TrustManager trustManager;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted CA set, so
            // server certificates are checked against the system store.
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager the default factory returns and uses it both to build
            // the context and, below, as the builder's X509 trust manager.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

        } catch (NoSuchAlgorithmException e) {
            // The checked setup exceptions are rethrown unchecked, so a failed TLS setup stops
            // initialization here instead of reaching getSocketFactory with a null context.
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }


        //使用系统默认的hostname校验
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // The socket factory and the trust manager that built it are set together with the default
        // hostname verifier.
        httpClientBuilderParams.setSslSocketFactory(sslContext.getSocketFactory());
        httpClientBuilderParams.setX509TrustManager(trustManager);
        httpClientBuilderParams.setHostnameVerifier(hostnameVerifier);

        // Both the HTTP and the HTTPS client receive the same params; every request in this class
        // is then sent through the HTTP client instance.
        HttpApiClient_yundu_sdk.getInstance().init(httpClientBuilderParams);

        HttpsApiClient_yundu_sdk.getInstance().init(httpClientBuilderParams);

    }


    //获取加密密钥
    public String getSKey() {
        // Response handlers fetch the key through getInstance() and pass it to AESUtil.Decrypt
        // before parsing any JSON.
        return aKey;
    }


    //验证设备uuid 的接口
    public void ipAddress() {
        // Sends the stored uuid and a device string to the server and passes the decrypted
        // "status" to ipAddressCallBack. Example: model "X1" and version "11" give DEV
        // "X1:android11".
        String systemModel = SystemUtil.getSystemModel();
        String systemVersion = SystemUtil.getSystemVersion();
        String DEV = systemModel + ":" + "android" + systemVersion;

        // uuid comes from shared preferences with an empty default, so a device that never stored
        // one sends an empty uuid.
        String uuid = SharedUtils.mInstance().getString("uuid", "");
        Log.d("ContentValues", "DEV:" + " ----" + DEV);
        Log.d("ContentValues", "这里调用了 验证设备的uuid 的接口");
        HttpApiClient_yundu_sdk.getInstance().yd_sdk_ipAddress(uuid, DEV, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                Log.d("ContentValues", "验证设备uuid  接口走了fail方法" + e.getMessage());
                e.printStackTrace();
                // The failure path notifies only when a listener has been set with
                // setIpAddressCallBack.
                if (ipAddressCallBack != null) {
                    ipAddressCallBack.error();
                }

            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String s = HttpByteToString.getResultString(request, response);
                Log.d("sdadsd", "onResponse: ----" + s);

                try {
                    // The body is encrypted: decrypt, then parse. Any decrypt or parse exception
                    // is only printed, and mStatus is not called.
                    String pc = AESUtil.Decrypt(s, getInstance().getSKey());
                    Log.d("ContentValues", "验证设备uuid 接口掉用了onResponse 方法---" + pc);

                    JSONObject jsonObject = JSONObject.parseObject(pc);
                    ipAddressCallBack.mStatus(jsonObject.getString("status"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //选书
    private int clickId, watchId, num;
    /**
     * Code tables of the read and watch books, taken from "code_arr" and keyed by tapped code,
     * each entry holding audio, video and picture file names. They start empty rather than null,
     * so lookups before any selection find no key. clickId and watchId are the selected book ids
     * (0 means none), and num is the course id set by courseNum.
     */
    private JSONObject clickReadRule = new JSONObject();
    private JSONObject clickWatchRule = new JSONObject();

    //选择点读和点看的 语言 ，声音会改变
    public void selectLanguage(String languageCode) {
        // Loads the code table of the current mode's book for languageCode, first from the local
        // store and otherwise from the server, stores it with its language_num for that mode and
        // sends its "voice" URL to the language listeners. With no book selected for the mode, or
        // a modelType other than 1 or 2, bookId stays 0 and nothing happens.
        int bookId = 0;
        if (modelType == 1) {
            bookId = clickId;
        } else if (modelType == 2) {
            bookId = watchId;
        }
        if (bookId != 0) {
            String languageArrCodeByBookId = SqlOpation.getInstance().getLanguageArrCodeByBookId(String.valueOf(bookId), languageCode);
            // A stored entry for this book and language skips the network entirely.
            if (!TextUtils.isEmpty(languageArrCodeByBookId) && !"".equals(languageArrCodeByBookId)) {
                //如果找得到的话
                JSONObject object_bookDetail = JSON.parseObject(languageArrCodeByBookId);
                // The stored string has two shapes: a full server reply with the table nested
                // under code_arr, or the table itself carrying language_num and voice at its top
                // level.
                if (object_bookDetail.getJSONObject("code_arr") != null) {
                    if (modelType == 1) {
                        clickReadRule = object_bookDetail.getJSONObject("code_arr");
                        readLanguageNum = object_bookDetail.getString("language_num");
                        LanguageAudio(object_bookDetail.getString("voice"));
                    } else if (modelType == 2) {
                        clickWatchRule = object_bookDetail.getJSONObject("code_arr");
                        watchLanguageNum = object_bookDetail.getString("language_num");
                        LanguageAudio(object_bookDetail.getString("voice"));
                    }
                } else {
                    if (modelType == 1) {
                        clickReadRule = object_bookDetail;
                        readLanguageNum = clickReadRule.getString("language_num");
                        LanguageAudio(clickReadRule.getString("voice"));
                    } else if (modelType == 2) {
                        clickWatchRule = object_bookDetail;
                        watchLanguageNum = clickWatchRule.getString("language_num");
                        LanguageAudio(clickWatchRule.getString("voice"));
                    }
                }
            } else {
                // Cache miss: ask the server. modelType is read when the reply arrives, so
                // switching mode while the request is pending stores the table under the new mode.
                String uuid = SharedUtils.mInstance().getString("uuid", "");
                String codebookId = String.valueOf(bookId);
                HttpApiClient_yundu_sdk.getInstance().yd_sdk_btLanguage(codebookId, languageCode, uuid, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
                    @Override
                    public void onFailure(ApiRequest apiRequest, Exception e) {

                    }

                    @Override
                    public void onResponse(ApiRequest request, ApiResponse response) {
                        String s = HttpByteToString.getResultString(request, response);
                        try {
                            String decrypted = AESUtil.Decrypt(s, getInstance().getSKey());
                            JSONObject object_bookDetail = JSON.parseObject(decrypted);
                            String bookDetail = object_bookDetail.toJSONString();
                            // The whole decrypted reply is saved, so the next call for this book
                            // and language takes the nested code_arr branch at the shape check.
                            SqlOpation.getInstance().saveLanguageArrByBookId(codebookId, bookDetail, languageCode);
                            if (modelType == 1) {
                                clickReadRule = object_bookDetail.getJSONObject("code_arr");
                                readLanguageNum = object_bookDetail.getString("language_num");
                            } else if (modelType == 2) {
                                clickWatchRule = object_bookDetail.getJSONObject("code_arr");
                                watchLanguageNum = object_bookDetail.getString("language_num");
                            }
                            // The voice URL is sent whatever the mode; the table and language
                            // number are stored only for mode 1 or 2.
                            LanguageAudio(object_bookDetail.getString("voice"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    //  查询点读书的语言，返回语言数据库。
    private String readLanguageNum = "0", watchLanguageNum = "0";

    /**
     * Selects a book by ISBN for type "1" (read) or "2" (watch). A local record is re-validated
     * with checkBook; on status 200 its stored prefixes and table become the mode's fields and
     * BookData notifies listeners, and on 500 the record is deleted. Without a local record the
     * server detail is fetched, validated the same way and then saved. Language numbers are the
     * directory between a media prefix and a file name, "0" by default; for example prefix "A/",
     * number "2" and file "p1.mp3" give "A/2/p1.mp3".
     */
    public void isbnBook(final String codes, String type) {
        //选书时重置语言编号
        if ("1".equals(type)) {
            readLanguageNum = "0";
        } else if ("2".equals(type)) {
            watchLanguageNum = "0";
        }
        //生成图书ID，从本地sql数据中查找是否收录（有效）
        String bookId = String.valueOf(SqlOpation.getInstance().getBookIdByIsbn(codes));
        //本地有收录时只向服务器校验图书是否有效
        if (!TextUtils.isEmpty(bookId) && !"".equals(bookId)) {
            try {
                BookDataEntity entity = SqlOpation.getInstance().getJsonByIsbn(codes);
                final String tempBookId = String.valueOf(SqlOpation.getInstance().getBookIdByIsbn(codes));
                final String tempImageUrl = SqlOpation.getInstance().getBookImageByBookId(tempBookId);
                final String tempLanguage = SqlOpation.getInstance().getBookLanguageByBookId(tempBookId);
                // The global status is set to "200" at once, before the server has confirmed the
                // book.
                CommonConstant.selectStatus = "200";
                // The stored language string is parsed as the code table that becomes the mode's
                // rule table on success.
                final JSONObject jsonObject_bookDetail = JSON.parseObject(tempLanguage);
                // A non-numeric stored course status throws here; the outer catch prints it and no
                // check request is sent.
                final int courseStatus = Integer.parseInt(SqlOpation.getInstance().getBookCourseByBookId(tempBookId));

                //需要去请求api，验证是否有效，如果失效了，删除记录
                HttpApiClient_yundu_sdk.getInstance().yd_sdk_checkBook(tempBookId, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
                    @Override
                    public void onFailure(ApiRequest apiRequest, Exception e) {

                    }

                    @Override
                    public void onResponse(ApiRequest request, ApiResponse response) {
                        // This runs later, on the check reply; until then none of the selection
                        // fields below have changed.
                        String jmCheck = HttpByteToString.getResultString(request, response);
                        try {
                            String decrypted = AESUtil.Decrypt(jmCheck, ApiMethod.getInstance().getSKey());
                            JSONObject checkBook = JSON.parseObject(decrypted);
                            // A reply without "status" throws inside the try and is only printed,
                            // which leaves the previous selection in place.
                            if (checkBook.getString("status").equals("200")) {

                                //获取蓝牙内容
                                final String bookCode = SqlOpation.getInstance().getBookBleCodeByBookId(tempBookId);
                                LogUtil.d("ContentValues", "BookId====" + tempBookId + " 在白名单中");

                                // Type "1" fills the read-mode fields. BookData then reads the
                                // table of the current modelType, not of this type, so the two
                                // should agree when this runs.
                                if ("1".equals(type)) {
                                    String audioPrefix = entity.getPrefixAudio();
                                    String picturePrefix = entity.getPrefixPicture();
                                    String videoPrefix = entity.getPrefixVideo();
                                    mediaAurl = audioPrefix;
                                    mediaPurl = picturePrefix;
                                    mediaVurl = videoPrefix;
                                    clickId = Integer.parseInt(tempBookId);
                                    clickReadRule = jsonObject_bookDetail;
                                    BookData(bookCode, codes, tempImageUrl, audioPrefix, picturePrefix);
                                } else if ("2".equals(type)) {
                                    // A watch selection is accepted only for course_status 1;
                                    // otherwise no field changes and no listener is told.
                                    if (courseStatus == 1) {
                                        String audioPrefix = entity.getPrefixAudio();
                                        String picturePrefix = entity.getPrefixPicture();
                                        String videoPrefix = entity.getPrefixVideo();
                                        mediaAurl2 = audioPrefix;
                                        mediaPurl2 = picturePrefix;
                                        mediaVurl2 = videoPrefix;
                                        watchId = Integer.parseInt(tempBookId);
                                        clickWatchRule = jsonObject_bookDetail;
                                        BookData(bookCode, codes, tempImageUrl, audioPrefix, picturePrefix);
                                    }
                                }
                                // Runs for any status-200 book, including a watch book skipped
                                // above; bookCode must be numeric or parseInt throws into the
                                // catch.
                                ClassifyBleCode.getmInstance().onlyCheckBookType(Integer.parseInt(bookCode));
                            } else if (checkBook.getString("status").equals("500")) {
                                LogUtil.d("ContentValues", "BookId====" + tempBookId + " 在黑名单中");
                                // Deleting the record sends the next scan of this ISBN down the
                                // server path.
                                SqlOpation.getInstance().deleteBookByBookId(tempBookId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String uuid = SharedUtils.mInstance().getString("uuid", "");
            // Cache miss: the empty third argument is sent as is, and type is passed through to
            // the server.
            HttpApiClient_yundu_sdk.getInstance().yd_sdk_btISBNBookV1(codes, uuid, "", type, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {

                }

                @Override
                public void onResponse(ApiRequest request, ApiResponse response) {
                    String bookDetail = HttpByteToString.getResultString(request, response);
                    try {
                        String decrypted = AESUtil.Decrypt(bookDetail, ApiMethod.getInstance().getSKey());
                        JSONObject object_bookDetail = JSON.parseObject(decrypted);
                        // The same code_arr node is read twice: as an object it becomes the mode's
                        // table, and as a string it is what saveByJson_isbn stores and what the
                        // local path later parses back at the language lookup.
                        final JSONObject jsonObject_bookDetail = object_bookDetail.getJSONObject("code_arr");
                        final String languageCode = object_bookDetail.getString("code_arr");
                        // Status 501 means the server knows no book for this code; nothing is
                        // stored and no listener is told.
                        if ("501".equals(object_bookDetail.getString("status"))) {
                            LogUtil.d("ContentValues", "返回状态码为501 ， 不存在这个选书码的书");
                        } else {
                            final String tempBookId = object_bookDetail.getString("book_id");
                            CommonConstant.selectStatus = object_bookDetail.getString("status");
                            // Unboxing a missing course_status throws, and the outer catch prints
                            // it before any check request is made.
                            final int courseStatus = object_bookDetail.getInteger("course_status");

                            //需要去请求api，验证是否有效
                            HttpApiClient_yundu_sdk.getInstance().yd_sdk_checkBook(tempBookId, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
                                @Override
                                public void onFailure(ApiRequest apiRequest, Exception e) {

                                }

                                @Override
                                public void onResponse(ApiRequest request, ApiResponse response) {
                                    String jmCheck = HttpByteToString.getResultString(request, response);
                                    try {
                                        String decrypted = AESUtil.Decrypt(jmCheck, ApiMethod.getInstance().getSKey());
                                        JSONObject checkBook = JSON.parseObject(decrypted);
                                        if (checkBook.getString("status").equals("200")) {

                                            LogUtil.d("ContentValues", "BookId====" + tempBookId + " 在白名单中");

                                            if ("1".equals(type)) {
                                                String audioPrefix = object_bookDetail.getString("audio_prefix_url");
                                                String videoPrefix = object_bookDetail.getString("vedio_prefix_url");
                                                String picturePrefix = object_bookDetail.getString("picture_prefix_url");
                                                mediaAurl = audioPrefix;
                                                mediaPurl = picturePrefix;
                                                mediaVurl = videoPrefix;
                                                clickId = object_bookDetail.getInteger("book_id");
                                                clickReadRule = jsonObject_bookDetail;
                                                // The record is saved only after the check passes
                                                // and only for type "1" or a watchable type "2"
                                                // book, so a later scan of this ISBN takes the local
                                                // path.
                                                SqlOpation.getInstance().saveByJson_isbn(object_bookDetail.getInteger("book_id"), codes,
                                                        object_bookDetail.getString("name"), object_bookDetail.getInteger("course_status"),
                                                        object_bookDetail.getString("book_image"), object_bookDetail.getString("introduction"),
                                                        object_bookDetail.getString("audio_prefix_url"), object_bookDetail.getString("vedio_prefix_url"),
                                                        object_bookDetail.getString("picture_prefix_url"), object_bookDetail.getString("detail_link"),
                                                        object_bookDetail.getInteger("version"), languageCode);
                                                BookData(object_bookDetail.getString("book_code"), codes, object_bookDetail.getString("book_image"), audioPrefix, picturePrefix);
                                            } else if ("2".equals(type)) {
                                                if (courseStatus == 1) {
                                                    String audioPrefix = object_bookDetail.getString("audio_prefix_url");
                                                    String videoPrefix = object_bookDetail.getString("vedio_prefix_url");
                                                    String picturePrefix = object_bookDetail.getString("picture_prefix_url");
                                                    mediaAurl2 = audioPrefix;
                                                    mediaPurl2 = picturePrefix;
                                                    mediaVurl2 = videoPrefix;
                                                    watchId = object_bookDetail.getInteger("book_id");
                                                    clickWatchRule = jsonObject_bookDetail;

                                                    SqlOpation.getInstance().saveByJson_isbn(object_bookDetail.getInteger("book_id"), codes,
                                                            object_bookDetail.getString("name"), object_bookDetail.getInteger("course_status"),
                                                            object_bookDetail.getString("book_image"), object_bookDetail.getString("introduction"),
                                                            object_bookDetail.getString("audio_prefix_url"), object_bookDetail.getString("vedio_prefix_url"),
                                                            object_bookDetail.getString("picture_prefix_url"), object_bookDetail.getString("detail_link"),
                                                            object_bookDetail.getInteger("version"), languageCode);

                                                    BookData(object_bookDetail.getString("book_code"), codes, object_bookDetail.getString("book_image"), audioPrefix, picturePrefix);
                                                }
                                            }
                                            String bookCode = object_bookDetail.getString("book_code");

                                            // The book code from the detail reply must be numeric
                                            // for the classifier call.
                                            ClassifyBleCode.getmInstance().onlyCheckBookType(Integer.parseInt(bookCode));
                                        } else if (checkBook.getString("status").equals("500")) {
                                            // A blacklisted book is only logged here; nothing is
                                            // stored, so the next scan asks the server again.
                                            LogUtil.d("ContentValues", "BookId====" + tempBookId + " 在黑名单中");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }


    /* 判断是否为点看或者OID3 模式*/
    private boolean isOid3 = false;

    //OID3选书
    public void oid3SelectBook(String code) {
        // For a non-null String this is the same value; a null code becomes the text "null".
        String jm = String.valueOf(code);

        //没有已加载的图书数据时，先去服务器获取
        if (jsonObject == null) {
            // The first phase treats the code as a book code. Language numbers are reset only
            // here, not when a code is later looked up in the loaded book.
            if (modelType == 1) {
                readLanguageNum = "0";
            } else if (modelType == 2) {
                watchLanguageNum = "0";
            }
            String uuid = SharedUtils.mInstance().getString("uuid", "");
            //需要去准备最新的数据跟语言包
            HttpApiClient_yundu_sdk.getInstance().yd_sdk_OID3book(jm, uuid, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {

                }

                @Override
                public void onResponse(ApiRequest request, ApiResponse response) {
                    String bookDetail = HttpByteToString.getResultString(request, response);
                    try {
                        String decrypted = AESUtil.Decrypt(bookDetail, ApiMethod.getInstance().getSKey());
                        JSONObject object_bookDetail = JSON.parseObject(decrypted);
                        final String tempBookId = object_bookDetail.getString("book_id");
                        CommonConstant.selectStatus = object_bookDetail.getString("status");
                        final int courseStatus = object_bookDetail.getInteger("course_status");

                        //需要去请求api，验证是否有效
                        HttpApiClient_yundu_sdk.getInstance().yd_sdk_checkBook(tempBookId, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
                            @Override
                            public void onFailure(ApiRequest apiRequest, Exception e) {

                            }

                            @Override
                            public void onResponse(ApiRequest request, ApiResponse response) {
                                String jmCheck = HttpByteToString.getResultString(request, response);
                                try {
                                    String decrypted = AESUtil.Decrypt(jmCheck, ApiMethod.getInstance().getSKey());
                                    JSONObject checkBook = JSON.parseObject(decrypted);
                                    if (checkBook.getString("status").equals("200")) {
                                        LogUtil.d("ContentValues", "BookId====" + tempBookId + " 在白名单中");
                                        // jsonObject is set only on status 200, so the lookup
                                        // phase starts only after a confirmed book; any other
                                        // outcome leaves it null and the next code is fetched
                                        // again.
                                        jsonObject = object_bookDetail;
                                        // These objects feed courseId, which reads only their
                                        // "book_id"; a watch book is stored only when
                                        // course_status is 1.
                                        if (modelType == 1) {
                                            clickReadObj = object_bookDetail;
                                        } else if (modelType == 2) {
                                            if (courseStatus == 1) {
                                                clickWatchObj = object_bookDetail;
                                            }
                                        }
                                    } else if (checkBook.getString("status").equals("500")) {
                                        LogUtil.d("ContentValues", "BookId====" + tempBookId + " 在黑名单中");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {

            try {
                if (modelType == 1) {
                    // The language number is read at lookup time, so a selectLanguage call made
                    // after loading changes the directory used here.
                    String key_code = readLanguageNum;
                    // With a book object that has no "code_arr", such as a media answer that
                    // JMMediaCode stored, the lookup throws. The catch swallows it, and no listener
                    // is called.
                    ruleObject = jsonObject.getJSONObject("code_arr");
                    String tempAurl = jsonObject.getString("audio_prefix_url");
                    String tempVurl = jsonObject.getString("vedio_prefix_url");
                    String tempPurl = jsonObject.getString("picture_prefix_url");
                    // The three shared lists are cleared and refilled, and the same list objects
                    // go to the listeners, so the next lookup overwrites what a listener was
                    // given.
                    Aurl.clear();
                    Vurl.clear();
                    Purl.clear();
                    // A code missing from the table produces no listener call at all in this
                    // method.
                    if (ruleObject.containsKey(code)) {
                        //获取节点JSONObject对象
                        JSONObject codeNode = ruleObject.getJSONObject(code);
                        //获取值
                        if (!codeNode.getString("audio").equals("")) {
                            // Each non-empty field adds one URL: prefix, language number, "/",
                            // file name. Example: "A/", "0" and "s.mp3" give "A/0/s.mp3". The
                            // audio, video and picture keys must exist, since a missing one throws
                            // into the catch.
                            Aurl.add(tempAurl + key_code + "/" + codeNode.getString("audio"));
                        }
                        if (!codeNode.getString("video").equals("")) {
                            Vurl.add(tempVurl + key_code + "/" + codeNode.getString("video"));
                        }
                        if (!codeNode.getString("picture").equals("")) {
                            Purl.add(tempPurl + key_code + "/" + codeNode.getString("picture"));
                        }
                        ReadData(Aurl, Vurl, Purl);
                    }
                } else if (modelType == 2) {
                    String key_code = watchLanguageNum;
                    //节点截取
                    ruleObject = jsonObject.getJSONObject("code_arr");
                    String tempAurl = jsonObject.getString("audio_prefix_url");
                    String tempVurl = jsonObject.getString("vedio_prefix_url");
                    String tempPurl = jsonObject.getString("picture_prefix_url");
                    Aurl.clear();
                    Vurl.clear();
                    Purl.clear();
                    if (ruleObject.containsKey(code)) {
                        //获取节点JSONObject对象
                        JSONObject codeNode = ruleObject.getJSONObject(code);
                        //获取值
                        if (!codeNode.getString("audio").equals("")) {
                            Aurl.add(tempAurl + key_code + "/" + codeNode.getString("audio"));
                        }
                        if (!codeNode.getString("video").equals("")) {
                            Vurl.add(tempVurl + key_code + "/" + codeNode.getString("video"));
                        }
                        if (!codeNode.getString("picture").equals("")) {
                            Purl.add(tempPurl + key_code + "/" + codeNode.getString("picture"));
                        }
                        WatchData(Aurl, Vurl, Purl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    //普通选书
    public void oid2SelectBook(String code, String colorNum, String type) {
        //选书时重置语言编号
        if ("1".equals(type)) {
            // Selects a book by scanned book code, with colorNum sent to the server, for type "1"
            // (read) or "2" (watch); any other type resets the watch language number. It follows
            // the same local and server split as isbnBook, but a type "2" book with another course
            // status notifies selectBookCodeUndefined, and a server status 202 is reported to
            // listeners.
            readLanguageNum = "0";
        } else {
            watchLanguageNum = "0";
        }
        //验证当前这个选书码是否存在本地
        String isBookCode = SqlOpation.getInstance().getBookID(code);
        //本地有收录时只向服务器校验图书是否有效
        if (!TextUtils.isEmpty(isBookCode) && !"".equals(isBookCode)) {
            //如果当前这个选书码存在本地
            try {
                // The local record and its parts are all looked up by the scanned code itself.
                BookDataEntity entity = SqlOpation.getInstance().getJsonByBleCode(code);
                final String tempLanguage = SqlOpation.getInstance().getBookLanguage(code);
                final String tempBookId = SqlOpation.getInstance().getBookID(code);
                final String tempImageUrl = SqlOpation.getInstance().bookImageUrl(code);
                // As in isbnBook, the global status is set before the validity check returns.
                CommonConstant.selectStatus = "200";
                // A non-numeric stored course status throws; the outer catch prints it and no
                // check is sent.
                final int courseStatus = Integer.parseInt(SqlOpation.getInstance().getCourseStatus(code));
                final JSONObject jsonObject_bookDetail = JSON.parseObject(tempLanguage);
                //验证是否失效
                //需要去请求api，验证是否有效，如果失效了，删除记录
                HttpApiClient_yundu_sdk.getInstance().yd_sdk_checkBook(tempBookId, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
                    @Override
                    public void onFailure(ApiRequest apiRequest, Exception e) {

                    }

                    @Override
                    public void onResponse(ApiRequest request, ApiResponse response) {
                        String jmCheck = HttpByteToString.getResultString(request, response);
                        try {
                            String decrypted = AESUtil.Decrypt(jmCheck, ApiMethod.getInstance().getSKey());
                            JSONObject checkBook = JSON.parseObject(decrypted);
                            if (checkBook.getString("status").equals("200")) {
                                if ("1".equals(type)) {
                                    String audioPrefix = entity.getPrefixAudio();
                                    String picturePrefix = entity.getPrefixPicture();
                                    String videoPrefix = entity.getPrefixVideo();
                                    mediaAurl = audioPrefix;
                                    mediaPurl = picturePrefix;
                                    mediaVurl = videoPrefix;
                                    clickId = Integer.parseInt(SqlOpation.getInstance().getBookID(code));
                                    clickReadRule = jsonObject_bookDetail;
                                    BookData(code, "", tempImageUrl, audioPrefix, picturePrefix);
                                } else if ("2".equals(type)) {
                                    if (courseStatus == 1) {
                                        String audioPrefix = entity.getPrefixAudio();
                                        String picturePrefix = entity.getPrefixPicture();
                                        String videoPrefix = entity.getPrefixVideo();
                                        mediaAurl2 = audioPrefix;
                                        mediaPurl2 = picturePrefix;
                                        mediaVurl2 = videoPrefix;
                                        watchId = Integer.parseInt(SqlOpation.getInstance().getBookID(code));
                                        clickWatchRule = jsonObject_bookDetail;
                                        // For a cached book only the id is known, which is enough
                                        // for courseId: it reads nothing but book_id.
                                        clickWatchObj = new JSONObject().fluentPut("book_id", tempBookId);
                                        BookData(code, "", tempImageUrl, audioPrefix, picturePrefix);
                                        // The course list is requested only for a watch book, and
                                        // after BookData has told the book listeners.
                                        courseId();
                                    } else {
                                        // A book without course content can't be watched;
                                        // listeners hear it as an undefined code, and no field
                                        // changes.
                                        for (BookMessageCallBack bookMessageCallBack : bookMessageCallBackList) {
                                            bookMessageCallBack.selectBookCodeUndefined();
                                        }
                                    }
                                }
                            } else if (checkBook.getString("status").equals("500")) {
                                // Removing the record sends the next scan of this code to the
                                // server.
                                SqlOpation.getInstance().deleteBookByBookId(tempBookId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Cache miss: code, uuid, colorNum and type all go to the server.
            String uuid = SharedUtils.mInstance().getString("uuid", "");
            //本地没有收录，去找服务器请求
            //需要去准备最新的数据跟语言包
            HttpApiClient_yundu_sdk.getInstance().yd_sdk_btCodeBookV1(code, uuid, colorNum, type, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {

                }

                @Override
                public void onResponse(ApiRequest request, ApiResponse response) {
                    String jsonStringByFastjson = HttpByteToString.getResultString(request, response);
                    try {
                        String decrypted = AESUtil.Decrypt(jsonStringByFastjson, ApiMethod.getInstance().getSKey());
                        final JSONObject jsonObject_bookDetail = JSON.parseObject(decrypted);
                        // Status 501: no book for this code; nothing changes and no listener
                        // hears.
                        if ("501".equals(jsonObject_bookDetail.getString("status"))) {
                            LogUtil.d("ContentValues", "返回状态码为501 ， 不存在这个选书码的书");
                        } else if (jsonObject_bookDetail.getString("status").equals("202")) {
                            // Status 202 records the code and status globally, empties the
                            // read-mode course object and reports jmStatus("202") to the book
                            // listeners, without changing any book field.
                            CommonConstant.selectStatus = jsonObject_bookDetail.getString("status");
                            CommonConstant.jmCode = String.valueOf(code);
                            Log.d("dsadsadq2321d", "onResponse: -dsadasds--" + decrypted);
                            clickReadObj.clear();
                            for (BookMessageCallBack bookMessageCallBack : bookMessageCallBackList) {
                                bookMessageCallBack.jmStatus("202");
                            }
                        } else {
                            CommonConstant.selectStatus = jsonObject_bookDetail.getString("status");
                            CommonConstant.jmCode = String.valueOf(code);
                            Log.d("dsadsadq2321d", "onResponse: -dsadasds--" + decrypted);
                            final int courseStatus = jsonObject_bookDetail.getInteger("course_status");
                            final String tempBookId = jsonObject_bookDetail.getString("book_id");
                            //需要去请求api，验证是否有效
                            HttpApiClient_yundu_sdk.getInstance().yd_sdk_checkBook(tempBookId, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
                                @Override
                                public void onFailure(ApiRequest apiRequest, Exception e) {

                                }

                                @Override
                                public void onResponse(ApiRequest request, ApiResponse response) {
                                    String jmCheck = HttpByteToString.getResultString(request, response);
                                    try {
                                        String decrypted = AESUtil.Decrypt(jmCheck, ApiMethod.getInstance().getSKey());
                                        JSONObject checkBook = JSON.parseObject(decrypted);
                                        if (checkBook.getString("status").equals("200")) {
                                            // code_arr becomes the mode's table and, as a string,
                                            // the language column saved locally, which
                                            // getBookLanguage later reads back on the cached path.
                                            JSONObject jsonObjectCodeArr = jsonObject_bookDetail.getJSONObject("code_arr");
                                            String jsonLanguage = jsonObjectCodeArr.toJSONString();
                                            if ("1".equals(type)) {
                                                String audioPrefix = jsonObject_bookDetail.getString("audio_prefix_url");
                                                String videoPrefix = jsonObject_bookDetail.getString("vedio_prefix_url");
                                                String picturePrefix = jsonObject_bookDetail.getString("picture_prefix_url");
                                                mediaAurl = audioPrefix;
                                                mediaPurl = picturePrefix;
                                                mediaVurl = videoPrefix;
                                                clickId = Integer.parseInt(tempBookId);
                                                clickReadRule = jsonObjectCodeArr;

                                                SqlOpation.getInstance().saveJsonToDBByBleCode(String.valueOf(jsonObject_bookDetail.getInteger("book_id")), code,
                                                        jsonObject_bookDetail.getString("isbn"), jsonObject_bookDetail.getInteger("course_status"),
                                                        jsonObject_bookDetail.getString("book_image"), jsonObject_bookDetail.getString("introduction"),
                                                        jsonObject_bookDetail.getString("audio_prefix_url"), jsonObject_bookDetail.getString("vedio_prefix_url"),
                                                        jsonObject_bookDetail.getString("picture_prefix_url"), jsonObject_bookDetail.getInteger("version"),
                                                        jsonLanguage);
                                                BookData(code, "", jsonObject_bookDetail.getString("book_image"), audioPrefix, picturePrefix);
                                            } else if ("2".equals(type)) {
                                                if (courseStatus == 1) {
                                                    String audioPrefix = jsonObject_bookDetail.getString("audio_prefix_url");
                                                    String videoPrefix = jsonObject_bookDetail.getString("vedio_prefix_url");
                                                    String picturePrefix = jsonObject_bookDetail.getString("picture_prefix_url");
                                                    mediaAurl2 = audioPrefix;
                                                    mediaPurl2 = picturePrefix;
                                                    mediaVurl2 = videoPrefix;
                                                    watchId = Integer.parseInt(tempBookId);
                                                    clickWatchRule = jsonObjectCodeArr;
                                                    // The full detail is kept so courseId can read
                                                    // book_id from it.
                                                    clickWatchObj = jsonObject_bookDetail;

                                                    SqlOpation.getInstance().saveJsonToDBByBleCode(String.valueOf(jsonObject_bookDetail.getInteger("book_id")), code,
                                                            jsonObject_bookDetail.getString("isbn"), jsonObject_bookDetail.getInteger("course_status"),
                                                            jsonObject_bookDetail.getString("book_image"), jsonObject_bookDetail.getString("introduction"),
                                                            jsonObject_bookDetail.getString("audio_prefix_url"), jsonObject_bookDetail.getString("vedio_prefix_url"),
                                                            jsonObject_bookDetail.getString("picture_prefix_url"), jsonObject_bookDetail.getInteger("version"),
                                                            jsonLanguage);

                                                    BookData(code, "", jsonObject_bookDetail.getString("book_image"), audioPrefix, picturePrefix);
                                                    courseId();
                                                } else {
                                                    for (BookMessageCallBack bookMessageCallBack : bookMessageCallBackList) {
                                                        bookMessageCallBack.selectBookCodeUndefined();
                                                    }
                                                }
                                            }
                                        } else if (checkBook.getString("status").equals("500")) {
                                            // Only logged; nothing is stored, so the code is
                                            // fetched again next time.
                                            LogUtil.d("ContentValues", "BookId====" + tempBookId + " 在黑名单中");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Media URL prefixes per mode: the plain set for read mode and the "2" set for watch mode.
     * Selection fills them and MediaCode joins them with a language number and a file name.
     */
    private String mediaAurl, mediaVurl, mediaPurl;
    private String mediaAurl2, mediaVurl2, mediaPurl2;

    //  通用教材 媒体获取 并不区分点读点看
    public void JMMediaCode(String code, String colorNum, String type) {
        // Sends a code to the book-code endpoint and expects a reply with "media_url", which it
        // reports as the only audio URL through ReadData whatever the mode. The parsed reply also
        // replaces jsonObject, the book object that oid3SelectBook looks codes up in.
        String uuid = SharedUtils.mInstance().getString("uuid", "");
        //需要去准备最新的数据跟语言包
        HttpApiClient_yundu_sdk.getInstance().yd_sdk_btCodeBookV1(code, uuid, colorNum, type, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {

            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String jsonStringByFastjson = HttpByteToString.getResultString(request, response);
                try {
                    String decrypted = AESUtil.Decrypt(jsonStringByFastjson, ApiMethod.getInstance().getSKey());

                    // An empty decrypt result is ignored, with no listener call and jsonObject
                    // left as it was.
                    if (decrypted != null && !"".equals(decrypted)) {
                        jsonObject = JSON.parseObject(decrypted);
                        final String mediaUrl = jsonObject.getString("media_url");
                        Aurl.clear();
                        Vurl.clear();
                        Purl.clear();
                        Aurl.add(mediaUrl);
                        ReadData(Aurl, Vurl, Purl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Result lists shared by every lookup; each lookup clears them before adding, and listeners
     * receive these same objects.
     */
    private List<String> Aurl = new ArrayList<>();
    private List<String> Vurl = new ArrayList<>();
    private List<String> Purl = new ArrayList<>();

    /**
     * Book object for the OID3 lookup phase; null means no book is loaded and the next OID3 code
     * is fetched as a book.
     */
    private JSONObject jsonObject;
    /**
     * Table last read from jsonObject by oid3SelectBook; deleteDate sets it to null, and the next
     * lookup reassigns it before use.
     */
    private JSONObject ruleObject = new JSONObject();

    //根据不同的态去 点读。
    public void MediaCode(String code) {
        // Resolves a tapped code against the current mode's table, prefixes and language number,
        // and always reports, even when the code is missing from the table, in which case the
        // empty lists make the listeners get an undefined call. A modelType other than 1 or 2 does
        // nothing.
        JSONObject clickRule = new JSONObject();
        String str_key_code = "0";
        if (modelType == 1) {
            str_key_code = readLanguageNum;
            clickRule = clickReadRule;
            // The table is null only when a reply stored a missing code_arr; then no listener is
            // called.
            if (clickRule != null) {
                try {
                    String tempAurl = mediaAurl;
                    String tempVurl = mediaVurl;
                    String tempPurl = mediaPurl;
                    Vurl.clear();
                    Aurl.clear();
                    Purl.clear();
                    // Table keys are strings; an absent code leaves all three lists empty and is
                    // still reported below.
                    if (clickRule.containsKey(String.valueOf(code))) {
                        //获取节点JSONObject对象
                        JSONObject codeNode = clickRule.getJSONObject(String.valueOf(code));
                        //获取值
                        if (!codeNode.getString("audio").equals("")) {
                            // The audio field may list several files separated by "/", each giving
                            // its own URL. Example: "a.mp3/b.mp3" with prefix "A/" and language
                            // "0" gives "A/0/a.mp3" and "A/0/b.mp3".
                            if (codeNode.getString("audio").contains("/")) {
                                String[] split = codeNode.getString("audio").split("/");
                                // String.split drops trailing empty parts, so "a.mp3/" gives one
                                // URL.
                                for (int i = 0; i < split.length; i++) {
                                    Aurl.add(tempAurl + str_key_code + "/" + split[i]);
                                }
                            } else {
                                Aurl.add(tempAurl + str_key_code + "/" + codeNode.getString("audio"));
                            }
                        }
                        // With the constant first, a missing video key is skipped; the audio and
                        // picture keys must exist or the lookup throws into the catch and no
                        // listener is called.
                        if (!"".equals(codeNode.getString("video"))) {
                            Vurl.add(tempVurl + str_key_code + "/" + codeNode.getString("video"));
                        }
                        if (!codeNode.getString("picture").equals("")) {
                            Purl.add(tempPurl + str_key_code + "/" + codeNode.getString("picture"));
                        }
                    }
                    Log.d("dsadbxxc", "MediaCode: ----" + Aurl);

                    // ReadData looks only at the audio list, so a code with only a video or
                    // picture counts as undefined in read mode.
                    ReadData(Aurl, Vurl, Purl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (modelType == 2) {
            str_key_code = watchLanguageNum;
            clickRule = clickWatchRule;
            if (clickRule != null) {
                try {
                    String tempAurl = mediaAurl2;
                    String tempVurl = mediaVurl2;
                    String tempPurl = mediaPurl2;

                    Aurl.clear();
                    Vurl.clear();
                    Purl.clear();
                    if (clickRule.containsKey(String.valueOf(code))) {
                        //获取节点JSONObject对象
                        JSONObject codeNode = clickRule.getJSONObject(String.valueOf(code));
                        //获取值
                        if (!codeNode.getString("audio").equals("")) {
                            if (codeNode.getString("audio").contains("/")) {
                                String[] split = codeNode.getString("audio").split("/");
                                for (int i = 0; i < split.length; i++) {
                                    Aurl.add(tempAurl + str_key_code + "/" + split[i]);
                                }
                            } else {
                                Aurl.add(tempAurl + str_key_code + "/" + codeNode.getString("audio"));
                            }
                        }
                        if (!"".equals(codeNode.getString("video"))) {
                            Vurl.add(tempVurl + str_key_code + "/" + codeNode.getString("video"));
                        }
                        if (!codeNode.getString("picture").equals("")) {
                            Purl.add(tempPurl + str_key_code + "/" + codeNode.getString("picture"));
                        }
                    }

                    // WatchData calls the undefined callback only when all three lists are empty.
                    WatchData(Aurl, Vurl, Purl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    //4 获取课程ID
    private JSONObject clickReadObj = new JSONObject();
    /**
     * Per-mode book objects whose "book_id" courseId sends. The read one is filled by the OID3
     * path and emptied on a 202 reply; the watch one is filled by OID3 and book-code selection.
     */
    private JSONObject clickWatchObj = new JSONObject();
    /**
     * Last decrypted course reply; courseList reads its "courseList" array.
     */
    private JSONObject courseJson;

    /**
     * Sends the current mode's book_id and the uuid to the course endpoint, stores the decrypted
     * reply and has courseList deliver it. On an empty book object book_id is null and the request
     * is still sent.
     */
    public void courseId() {
        JSONObject courseAbout = new JSONObject();
        if (modelType == 1) {
            courseAbout = clickReadObj;
        } else if (modelType == 2) {
            courseAbout = clickWatchObj;
        }

        // Only a mode other than 1 or 2 skips the request, since both stored objects start
        // non-null.
        if (courseAbout != null) {
            String uuid = SharedUtils.mInstance().getString("uuid", "");
            //需要去准备最新的数据跟语言包
            HttpApiClient_yundu_sdk.getInstance().yd_sdk_course(courseAbout.getString("book_id"), uuid, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {

                }

                @Override
                public void onResponse(ApiRequest request, ApiResponse response) {
                    String jsonStringByFastjson = HttpByteToString.getResultString(request, response);
                    try {
                        String decrypted = AESUtil.Decrypt(jsonStringByFastjson, ApiMethod.getInstance().getSKey());
                        // courseList throws if the reply lacks a course array; this catch prints
                        // it and no listener is called.
                        courseJson = JSON.parseObject(decrypted);
                        courseList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    //5 获取课程的规则
    private List<RuleBean> ruleBeans = new ArrayList<>();
    /**
     * Course rule state: ruleBeans caches the rules of course num (empty means not loaded), mC01
     * is the trigger ("onload" or "hit"), mC02 the tapped code and mC04 the current step, and
     * checkRule compares these with each rule's conditions.
     */
    private String mC01 = "onload", mC02 = "", mC03 = "6", mC04 = "";
    /**
     * Set when any scanned rule has setStep in its second action, and cleared by a bare setStep
     * action.
     */
    private boolean isOpenQAMode = false;

    /**
     * Loads the rules of course num once and then evaluates vCodeNum against them. A course whose
     * reply yields no rules is fetched again on every call.
     */
    public void courseRule(final String vCodeNum) {
        // An empty cache triggers a fetch; on a network failure onFailure does nothing, so no rule
        // runs for this call.
        if (ruleBeans.size() == 0) {
            String uuid = SharedUtils.mInstance().getString("uuid", "");
            Log.d("dsa221213d", "onResponse: --vCode--" + vCodeNum + "--id--" + num + "---dev---" + uuid);
            //需要去准备最新的数据跟语言包
            HttpApiClient_yundu_sdk.getInstance().yd_sdk_courseRule(String.valueOf(num), uuid, new com.alibaba.cloudapi.sdk.model.ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {

                }

                @Override
                public void onResponse(ApiRequest request, ApiResponse response) {
                    String ruleDate = HttpByteToString.getResultString(request, response);
                    List<JSONObject> list_bean = new ArrayList<>();

                    try {
                        // The decrypted reply is an object whose values are rule objects; its keys
                        // are not used.
                        String decrypted = AESUtil.Decrypt(ruleDate, ApiMethod.getInstance().getSKey());
                        JSONObject jsonbook = JSONObject.parseObject(decrypted);

                        //获取Java中Map对象
                        Map<String, Object> mapJson = jsonbook.getInnerMap();
                        //遍历集合，取出每个key及value值
                        Set<String> keySetSet = mapJson.keySet();
                        // Rule order is the iteration order of the reply map, and checkRule
                        // returns the first match in that order.
                        for (String Key : keySetSet) {
                            // A value that is not an object throws here, before ruleBeans is
                            // replaced, so the cache stays empty.
                            JSONObject object = (JSONObject) mapJson.get(Key);
                            list_bean.add(object);
                        }
                        String jsonString = list_bean.toString();
                        JSONArray writeObjByJSONArray = JSONArray.parseArray(jsonString);
                        // The cache is replaced only after every value has been collected; each
                        // object is turned into a RuleBean by a JSON round trip.
                        ruleBeans = new ArrayList<>();
                        for (int i = 0; i < list_bean.size(); i++) {
                            RuleBean ruleBean = JSON.parseObject(list_bean.get(i).toJSONString(), RuleBean.class);
                            ruleBeans.add(ruleBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Evaluation runs even after a decrypt or parse error; with no rules checkRule
                    // returns null and nothing happens.
                    ruleData(vCodeNum);
                }
            });
        } else {
            ruleData(vCodeNum);
        }
    }

    /**
     * Evaluates one event against the cached rules and runs the matched actions through
     * selectMethod with a null number. Example: courseNum(5) calls this with "", which matches the
     * rule whose C02 and C04 are both "", and its action sets action to "hit"; a later tap "12"
     * sets trigger "hit" and code "12" and matches the rule with C02 "12" for the current step.
     */
    public void ruleData(String vCodeNum) {

        // vCodeNum must not be null. An empty value keeps the last trigger and code, so after a
        // tap it evaluates that tap again, not the load event.
        if (vCodeNum.equals("")) {
            RuleBean.ThenBean thenBean1 = checkRule();
            if (thenBean1 != null) {
                selectMethod(thenBean1, null);
            }
        } else {
            // Trigger and code stay set after this call; only courseNum puts them back.
            mC01 = "hit";
            mC02 = vCodeNum;
            RuleBean.ThenBean thenBean2 = checkRule();
            if (thenBean2 != null) {
                selectMethod(thenBean2, null);
            }
        }
    }


    /**
     * Compared with mC01 in checkRule; starts as "onload" so that only the load event can match
     * before the first hit.
     */
    private String action = "onload";

    /**
     * Returns the first rule whose C02 and C04 equal mC02 and mC04, and only while mC01 equals
     * action. The first match sets action to "hit", and only courseNum sets it back to "onload".
     */
    public RuleBean.ThenBean checkRule() {
        // Scans until the first match, so a setStep in the second action of any rule at or before
        // the match turns on isOpenQAMode.
        for (int i = 0; i < ruleBeans.size(); i++) {
            RuleBean ruleBean = ruleBeans.get(i);
            String a02 = ruleBean.getThen().getA02();
            if (a02.contains("setStep")) {
                isOpenQAMode = true;
            }
            if (mC02.equals(ruleBean.getWhen().getC02()) && mC01.equals(action) && mC04.equals(ruleBean.getWhen().getC04())) {
                action = "hit";
                return ruleBean.getThen();
            }
        }
        return null;
    }

    //5 根据截取的规则的方法节点去 操作控制
    private boolean selectMethod(RuleBean.ThenBean thenBean, String number) {
        // Runs up to three actions, each "name|argument". Example: "playSound|s3.mp3" calls
        // playSound("s3.mp3") on each course-rule listener, and "setStep|2" sets the step to "2",
        // so later matches need C04 "2". A bare "setStep" clears the step and QA mode. Any other
        // action without an argument, or with an unknown name, does nothing. Returns true when no
        // action played sound or video; ruleData does not use the result.
        String a01 = thenBean.getA01();
        String a02 = thenBean.getA02();
        String a03 = thenBean.getA03();
        Log.d("then", thenBean.toString());
        int isVideo = 0;
        int isVideo2 = 0;
        int isVideo3 = 0;
        //对函数a01的判断
        if (!TextUtils.isEmpty(a01) && !"".equals(a01)) {
            String regex = "\\|";
            // The bar is escaped because split takes a regex, where a bare "|" would split between
            // every character.
            String[] split = a01.split(regex);
            // A bare setStep ends the question sequence by clearing the step, so rules with an
            // empty C04 can match again.
            if (split.length == 1 && split[0].equals("setStep")) {
                //答题结束
                isOpenQAMode = false;
                mC04 = "";
            }
            String s1 = split[0];
            // "playSound|" splits into one part, because split drops trailing empty strings, and
            // is ignored.
            if (split.length >= 2 && !"".equals(split[1])) {
                switch (s1) {
                    case "playVideo":
                        isVideo = 1;
                        // courseRuleCallBacks returns a fresh copy, so a listener that registers
                        // or unregisters inside its callback does not disturb this loop.
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            call.playVideo(split[1]);
                        }
                        break;
                    case "playSound":
                        isVideo = 1;
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            call.playSound(split[1]);
                        }
                        break;
                    case "setStep":
                        isVideo = 0;
                        mC04 = split[1];
                        break;
                    case "showPic":
                        isVideo = 0;
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            call.showPic(split[1]);
                        }
                        break;
                    case "changePage":
                        isVideo = 0;
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            // number is null on the ruleData path. changePage is followed by
                            // videoCompletePic with the same argument.
                            call.changePage(split[1], number);
                            call.videoCompletePic(split[1]);
                        }
                        break;
                    // Unknown names in the first action mark nothing as playing; the other two
                    // actions have no default and do the same.
                    default:
                        isVideo = 0;
                        break;
                }
            }
        }

        //对函数a02的判断
        if (!TextUtils.isEmpty(a02) && !"".equals(a02)) {
            String regex = "\\|";
            String[] split = a02.split(regex);

            // The second and third actions follow the same rules as the first.
            if (split.length == 1 && split[0].equals("setStep")) {
                //答题结束
                isOpenQAMode = false;
                mC04 = "";
            }
            if (split.length >= 2 && !"".equals(split[1])) {
                String s1 = split[0];
                switch (s1) {
                    case "playSound":
                        isVideo2 = 1;
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            call.playSound(split[1]);
                        }
                        break;
                    case "setStep":
                        isVideo2 = 0;
                        mC04 = split[1];
                        break;
                    case "showPic":
                        isVideo2 = 0;
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            call.showPic(split[1]);
                        }
                        break;
                    case "changePage":
                        isVideo2 = 0;
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            call.changePage(split[1], number);
                            call.videoCompletePic(split[1]);
                        }
                        break;
                    case "playVideo":
                        isVideo2 = 1;
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            call.playVideo(split[1]);
                        }
                        break;
                }
            }
        }

        //对函数a03的判断
        if (!TextUtils.isEmpty(a03) && !"".equals(a03)) {
            String regex = "\\|";
            String[] split = a03.split(regex);

            if (split.length == 1 && split[0].equals("setStep")) {
                //答题结束
                isOpenQAMode = false;
                mC04 = "";
            }
            if (split.length >= 2 && !"".equals(split[1])) {
                String s1 = split[0];
                switch (s1) {
                    case "playSound":
                        isVideo3 = 1;
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            call.playSound(split[1]);
                        }
                        break;
                    case "setStep":
                        isVideo3 = 0;
                        mC04 = split[1];
                        break;
                    case "showPic":
                        isVideo3 = 0;
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            call.showPic(split[1]);
                        }
                        break;
                    case "changePage":
                        isVideo3 = 0;
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            call.changePage(split[1], number);
                            call.videoCompletePic(split[1]);
                        }
                        break;
                    case "playVideo":
                        isVideo3 = 1;
                        for (CourseRuleCallBack call : courseRuleCallBacks()) {
                            call.playVideo(split[1]);
                        }
                        break;
                }
            }
        }
        //三个动作都没有播放音视频时返回 true
        return isVideo == 0 && isVideo2 == 0 && isVideo3 == 0;
    }

    private BookMessageCallBack messageCallBack;

    public void setMessageCallBack(BookMessageCallBack messageCallBack) {
        this.messageCallBack = messageCallBack;
    }

    /**
     * Last computed book picture and audio URLs; they keep their values when the next book code is
     * not in the table, so listeners then receive the earlier ones.
     */
    private String bookImage = "";
    private String audioUrl1 = "";
    //1 书刊信息返回方法
    public void BookData(String code, String isbnCode, String bookImageUrl, String audioUrl, String imageUrl) {
        // Builds the book's audio and picture URLs from the current mode's table entry for code
        // and reports them, the cover URL, the stored course status, both codes and
        // jmStatus("200") to each book listener. Example: audioUrl "A/", language "0" and entry
        // audio "c.mp3" give "A/0/c.mp3".
        JSONObject bookRead = new JSONObject();
        String key_code = "0";
        if (modelType == 1) {
            //点读的数据
            bookRead = clickReadRule;
            key_code = readLanguageNum;
        } else if (modelType == 2) {
            //点看的数据
            bookRead = clickWatchRule;
            key_code = watchLanguageNum;
        }
        // The table is null only after a reply stored a missing code_arr; then no listener is
        // told.
        if (bookRead != null) {
            try {
                for (BookMessageCallBack call : bookMessageCallBackList) {
                    // The URLs are recomputed for each listener, with the same result each time.
                    if (bookRead.containsKey(code)) {
                        //获取节点JSONObject对象
                        JSONObject codeNode = bookRead.getJSONObject(code);
                        //获取值
                        audioUrl1 = audioUrl + key_code + "/" + codeNode.getString("audio");
                        bookImage = imageUrl + key_code + "/" + codeNode.getString("picture");
                    }
                    Log.d("00jdhsa", "BookData: ---bookImageUrl---" + bookImageUrl);
                    Log.d("00jdhsa", "BookData: ---audioUrl1---" + audioUrl1);
                    Log.d("00jdhsa", "BookData: ---bookImage---" + bookImage);
                    call.bookImage(bookImageUrl);
                    call.bookAudio(audioUrl1);
                    call.bookImageVideo(bookImage);
                    // Course status is read from the local store by code at notify time; a
                    // non-numeric value throws and the catch skips this and any later listeners.
                    call.courseStatus(Integer.parseInt(SqlOpation.getInstance().getCourseStatus(code)));
                    call.bookCode(code);
                    call.isbnCode(isbnCode);
                    call.jmStatus("200");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ClickReadMessageCallBack readMessageCallBack;

    public void setReadMessageCallBack(ClickReadMessageCallBack readMessageCallBack) {
        this.readMessageCallBack = readMessageCallBack;
    }

    // 2 点读获取地址返回
    public void ReadData(List<String> a, List<String> v, List<String> p) {
        // Listeners receive the lists as video, audio, picture, which differs from this method's
        // parameter order. An empty audio list gives clickMediaCodeUndefined even when video or
        // picture URLs exist.
        for (ClickReadMessageCallBack call : clickReadMessageCallBackList) {
            if (a.size() == 0) {
                call.clickMediaCodeUndefined();
            } else {
                call.bookDetailUrl(v, a, p);
            }
        }


    }


    //点看按钮
    public void WatchData(List<String> a, List<String> v, List<String> p) {
        // Undefined only when all three lists are empty; otherwise the lists go out as video,
        // audio, picture.
        for (ClickWatchMessageCallBack watchMessageCallBack : clickWatchMessageCallBacks) {
            if (a.size() == 0 && v.size() == 0 && p.size() == 0) {
                watchMessageCallBack.watchMediaCodeUndefined();
            } else {
                watchMessageCallBack.videoDetailUrl(v, a, p);
            }
        }
    }

    private IpAddressCallBack ipAddressCallBack;


    //验证该设备是否有权限的监听方法
    public void setIpAddressCallBack(IpAddressCallBack ipAddressCallBack) {
        // Single listener used by ipAddress; a later call replaces it.
        this.ipAddressCallBack = ipAddressCallBack;
    }

    private SelectLanguageCallBack languageCallBack;

    // 3 选择语言的播放音轨地址
    public void setLanguageCallBack(SelectLanguageCallBack languageCallBack) {
        // LanguageAudio notifies languageCallBackList, and its loop variable shadows this field.
        this.languageCallBack = languageCallBack;
    }


    /**
     * Sends one voice URL to each registered language listener, with no null check on the URL.
     */
    public void LanguageAudio(String audioUrl) {
        for (SelectLanguageCallBack languageCallBack : languageCallBackList) {
            languageCallBack.languageUrl(audioUrl);
        }
    }


    private CurriculumListCallBack curriculumListCallBack;

    //    6 课程列表
    public void setCurriculumListCallBack(CurriculumListCallBack curriculumListCallBack) {
        this.curriculumListCallBack = curriculumListCallBack;
    }

    /**
     * Turns courseJson's "courseList" array into NewCourseList items (name, with id as num) and
     * gives the same list to each listener. It throws if courseJson or the array is missing;
     * courseId catches that.
     */
    public void courseList() throws Exception {
        List<NewCourseList> list = new ArrayList<>();
        list.clear();
        //获取节点JSONObject对象
        JSONArray courseArray = courseJson.getJSONArray("courseList");
        // Items keep the array's order.
        for (int i = 0; i < courseArray.size(); i++) {
            JSONObject course = courseArray.getJSONObject(i);
            NewCourseList dto = new NewCourseList();
            dto.setName(course.getString("name"));
            dto.setNum(course.getInteger("id"));
            list.add(dto);
        }

        // Every listener gets the same list object, so a change one listener makes is seen by the
        // others.
        for (CurriculumListCallBack call : curriculumListCallBackList) {
            //付值一份数据给到 调用者。
            call.courseList(list);
        }
    }


    /**
     * Besides the registered list, this single listener is notified by selectMethod, through
     * courseRuleCallBacks.
     */
    private CourseRuleCallBack courseRuleCallBack;

    //5  规则时间返回
    public void setCourseRuleCallBack(CourseRuleCallBack courseRuleCallBack) {
        this.courseRuleCallBack = courseRuleCallBack;
    }

    /** The registered course-rule listeners, and the one set with setCourseRuleCallBack. */
    private List<CourseRuleCallBack> courseRuleCallBacks() {
        // A copy of the registered list, plus the setter's listener when it is set and not already
        // registered, so no listener is called twice for one action.
        List<CourseRuleCallBack> callBacks = new ArrayList<>(courseRuleCallBackList);
        if (courseRuleCallBack != null && !callBacks.contains(courseRuleCallBack)) {
            callBacks.add(courseRuleCallBack);
        }
        return callBacks;
    }

    /**
     * Selecting a course drops cached rules and the last course's trigger, code and step, and runs
     * the load trigger again with an empty code.
     */
    public void courseNum(int code) {
        // Sets the course id that courseRule sends.
        num = code;
        ruleBeans.clear();
        mC01 = "onload";
        mC02 = "";
        mC04 = "";
        action = "onload";
        // With the cache just cleared, courseRule fetches the new course's rules before running
        // the load event.
        courseRule("");
    }
//================================================

    //  注册 图书的状态的监听
    private List<BookMessageCallBack> bookMessageCallBackList = new ArrayList<>();

    /**
     * Duplicates are ignored. A null listener always throws, because contains(null) is false while
     * no null was added.
     */
    public void registerBookMessageListener(BookMessageCallBack messageCallBack) {
        if (!bookMessageCallBackList.contains(messageCallBack)) {
            if (messageCallBack == null) {
                throw new IllegalArgumentException("传入的消息通知监听为空");
            }
            bookMessageCallBackList.add(messageCallBack);
        }
    }

    /**
     * Removes by equals; removing a listener that is not registered does nothing.
     */
    public void unregisterBookMessageListener(BookMessageCallBack callBack) {
        bookMessageCallBackList.remove(callBack);
    }

    //  注册 点读事件的监听
    private List<ClickReadMessageCallBack> clickReadMessageCallBackList = new ArrayList<>();

    /**
     * Same duplicate and null rules as the book listeners.
     */
    public void registerClickReadListener(ClickReadMessageCallBack messageCallBack) {
        if (!clickReadMessageCallBackList.contains(messageCallBack)) {
            if (messageCallBack == null) {
                throw new IllegalArgumentException("传入的消息通知监听为空");
            }
            clickReadMessageCallBackList.add(messageCallBack);
        }
    }

    public void unregisterClickReadListener(ClickReadMessageCallBack messageCallBack) {
        clickReadMessageCallBackList.remove(messageCallBack);
    }

    //  注册 点看 事件的监听
    private List<ClickWatchMessageCallBack> clickWatchMessageCallBacks = new ArrayList<>();

    /**
     * Same duplicate and null rules as the book listeners.
     */
    public void registerClickWatchListener(ClickWatchMessageCallBack watchMessageCallBack) {
        if (!clickWatchMessageCallBacks.contains(watchMessageCallBack)) {
            if (watchMessageCallBack == null) {
                throw new IllegalArgumentException("传入的消息通知监听为空");
            }
            clickWatchMessageCallBacks.add(watchMessageCallBack);
        }
    }

    public void unregisterClickWatchListener(ClickWatchMessageCallBack watchMessageCallBack) {
        clickWatchMessageCallBacks.remove(watchMessageCallBack);
    }

    //  注册 规则时间 的监听
    private List<CourseRuleCallBack> courseRuleCallBackList = new ArrayList<>();

    /**
     * Same duplicate and null rules as the book listeners.
     */
    public void registerCourseRuleListener(CourseRuleCallBack callBack) {
        if (!courseRuleCallBackList.contains(callBack)) {
            if (callBack == null) {
                throw new IllegalArgumentException("传入的消息通知监听为空");
            }
            courseRuleCallBackList.add(callBack);
        }
    }

    public void unregisterCourseRuleListener(CourseRuleCallBack callBack) {
        courseRuleCallBackList.remove(callBack);
    }

    //  注册 课程列表时间的监听
    private List<CurriculumListCallBack> curriculumListCallBackList = new ArrayList<>();

    /**
     * Same duplicate and null rules as the book listeners.
     */
    public void registerCourseListListener(CurriculumListCallBack callBack) {
        if (!curriculumListCallBackList.contains(callBack)) {
            if (callBack == null) {
                throw new IllegalArgumentException("传入的消息通知监听为空");
            }
            curriculumListCallBackList.add(callBack);
        }
    }

    public void unregisterCourseListListener(CurriculumListCallBack callBack) {
        curriculumListCallBackList.remove(callBack);
    }

    //  注册 语言音轨的监听
    private List<SelectLanguageCallBack> languageCallBackList = new ArrayList<>();

    /**
     * Same duplicate and null rules as the book listeners.
     */
    public void registerLanguageListener(SelectLanguageCallBack callBack) {
        if (!languageCallBackList.contains(callBack)) {
            if (callBack == null) {
                throw new IllegalArgumentException("传入的消息通知监听为空");
            }
            languageCallBackList.add(callBack);
        }
    }

    public void unregisterLanguageListener(SelectLanguageCallBack callBack) {
        languageCallBackList.remove(callBack);
    }


//================================================

    public void deleteDate() {
        // Setting jsonObject to null sends the next oid3SelectBook call back to fetching a book;
        // the read and watch tables and prefixes are not touched.
        jsonObject = null;
        ruleObject = null;
    }

    /**
     * 1 selects read mode and 2 watch mode; each selection and lookup method reads and writes only
     * that mode's fields, and any other value makes them do nothing.
     */
    private int modelType = 1;

    /**
     * Sets the mode and the global selection status: read mode reports "200" if a read table is
     * loaded and "202" if not, and any other mode always reports "200".
     */
    public void switchModel(int model) {
        modelType = model;
        if (model == 1) {
            // Only the read table's size is checked, so a read book selected earlier counts as
            // loaded after switching back.
            if (clickReadRule.size() > 0) {
                CommonConstant.selectStatus = "200";
            } else {
                CommonConstant.selectStatus = "202";
            }
        } else {
            CommonConstant.selectStatus = "200";
        }
    }


}
