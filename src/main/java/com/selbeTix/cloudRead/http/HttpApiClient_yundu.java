/*
 * Wraps a set of HTTP endpoints as one shared client built on the SDK's HttpApiClient. init forces
 * HTTPS and the fixed host onto the caller's builder parameters before handing them to the
 * superclass, so each request built later carries only a method, a path and its parameters. Each
 * endpoint appears twice with the same request construction: the plain method passes the request
 * and the caller's ApiCallback to sendAsyncRequest, and the _syncMode method passes it to
 * sendSyncRequest and returns the ApiResponse. GET endpoints put their arguments in the query
 * string and POST_FORM endpoints put them in the form body, with the boolean on each addParam
 * marking the parameter as required or optional.
 */
package com.selbeTix.cloudRead.http;

import com.alibaba.cloudapi.sdk.client.HttpApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

/**
 * Beyond the static instance and the host constant the class adds no fields, so connection
 * settings live in the superclass once init has run.
 */
public class HttpApiClient_yundu extends HttpApiClient {

    /**
     * Applied in init and combined with every request path below, so changing this one value moves
     * every endpoint at once.
     */
    public final static String HOST = "api.example";
    /**
     * Created eagerly when the class loads and shared by all callers; this class never calls init
     * on it, so whoever first uses it must call init with builder parameters before any request is
     * sent.
     */
    static HttpApiClient_yundu instance = new HttpApiClient_yundu();


    /**
     * 获取单例的 client
     */
    public static HttpApiClient_yundu getInstance() {
        // Returns the same object on every call; no lazy creation or locking is needed because the
        // field is already set during class initialisation.
        return instance;
    }


    /**
     * Overwrites whatever scheme and host the caller put on the parameters, then passes the
     * parameters, with every other setting the caller made, on to the SDK.
     */
    @Override
    public void init(HttpClientBuilderParams httpClientBuilderParams) {

        // 设置scheme
        httpClientBuilderParams.setScheme(Scheme.HTTPS);

        // 设置Host地址
        httpClientBuilderParams.setHost(HOST);

        // Must come after the two setters, because the superclass sets itself up from the
        // parameters it receives; calling it first would leave HTTPS and HOST unapplied.
        super.init(httpClientBuilderParams);
    }


    /**
     * 异步调用 - 查询书籍
     *
     * @param num  每次加载本数
     * @param type 类别id
     */
    public void yd_book_allBookList(java.lang.String num, java.lang.String type, ApiCallback callback) {
        // Both values go into the query as strings, so for example num "10" and type "3" yield a
        // GET on /yd/allBookList carrying num=10 and type=3; num is how many books to load per
        // call and type is the category id.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/allBookList");
        request.addParam("num", num, ParamPosition.QUERY, true);
        request.addParam("type", type, ParamPosition.QUERY, true);

        // Returns at once; the result, success or failure, reaches the caller only through
        // callback.
        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 查询书籍
     *
     * @param num  每次加载本数
     * @param type 类别id
     */
    public ApiResponse yd_book_allBookList_syncMode(java.lang.String num, java.lang.String type) {
        // Builds exactly the same request as the async variant above; when an endpoint's
        // parameters change, both methods of the pair must be edited together.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/allBookList");
        request.addParam("num", num, ParamPosition.QUERY, true);
        request.addParam("type", type, ParamPosition.QUERY, true);

        // Blocks the calling thread until sendSyncRequest produces the response.
        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 蓝牙(划线)
     *
     * @param user_id 用户ID
     */
    public void yd_book_btView(java.lang.String user_id, ApiCallback callback) {
        // Only user_id is sent; this endpoint takes no book or course argument.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btView");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 蓝牙(划线)
     *
     * @param user_id 用户ID
     */
    public ApiResponse yd_book_btView_syncMode(java.lang.String user_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btView");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 蓝牙绑定书籍
     *
     * @param book_code 书籍编码
     * @param user_id   用户ID
     */
    public void yd_media_btCodeBook(java.lang.String book_code, java.lang.String user_id, ApiCallback callback) {
        // book_code is added before user_id here, while btIdBook adds user_id first; only the
        // parameter names and values matter in the query, not the order of the calls.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCodeBook");
        request.addParam("book_code", book_code, ParamPosition.QUERY, true);
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 蓝牙绑定书籍
     *
     * @param book_code 书籍编码
     * @param user_id   用户ID
     */
    public ApiResponse yd_media_btCodeBook_syncMode(java.lang.String book_code, java.lang.String user_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCodeBook");
        request.addParam("book_code", book_code, ParamPosition.QUERY, true);
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 蓝牙获取指定id的书
     *
     * @param user_id 用户ID
     * @param book_id 书籍ID
     */
    public void yd_media_btIdBook(java.lang.String user_id, java.lang.String book_id, ApiCallback callback) {
        // Same shape as the code and ISBN lookups; the three book lookups differ only in path and
        // in the identifying parameter, here book_id.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btIdBook");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("book_id", book_id, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 蓝牙获取指定id的书
     *
     * @param user_id 用户ID
     * @param book_id 书籍ID
     */
    public ApiResponse yd_media_btIdBook_syncMode(java.lang.String user_id, java.lang.String book_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btIdBook");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("book_id", book_id, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 蓝牙扫码获取书籍
     *
     * @param isbn    ISBN
     * @param user_id 用户ID
     */
    public void yd_media_btISBNBook(java.lang.String isbn, java.lang.String user_id, ApiCallback callback) {
        // The isbn string is sent as given; nothing here normalises or checks it, so the caller
        // must pass it in the form the server expects.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btISBNBook");
        request.addParam("isbn", isbn, ParamPosition.QUERY, true);
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 蓝牙扫码获取书籍
     *
     * @param isbn    ISBN
     * @param user_id 用户ID
     */
    public ApiResponse yd_media_btISBNBook_syncMode(java.lang.String isbn, java.lang.String user_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btISBNBook");
        request.addParam("isbn", isbn, ParamPosition.QUERY, true);
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 蓝牙-选择语言
     *
     * @param user_id       用户ID
     * @param book_id       书籍ID
     * @param language_code 语言编号
     */
    public void yd_media_btLanguage(java.lang.String user_id, java.lang.String book_id, java.lang.String language_code, ApiCallback callback) {
        // All three values are required; language_code picks the language for the given user and
        // book.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btLanguage");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("book_id", book_id, ParamPosition.QUERY, true);
        request.addParam("language_code", language_code, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 蓝牙-选择语言
     *
     * @param user_id       用户ID
     * @param book_id       书籍ID
     * @param language_code 语言编号
     */
    public ApiResponse yd_media_btLanguage_syncMode(java.lang.String user_id, java.lang.String book_id, java.lang.String language_code) {
        // Same three required query parameters as the async variant, in the same order.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btLanguage");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("book_id", book_id, ParamPosition.QUERY, true);
        request.addParam("language_code", language_code, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 立即检测语言更新
     *
     * @param id_version 请求唯一ID
     */
    public void yd_media_checkChange(java.lang.String id_version, ApiCallback callback) {
        // Unlike the other endpoints, this path has no /yd prefix, so the request goes to
        // /checkChange directly under HOST.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/checkChange");
        request.addParam("id_version", id_version, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 立即检测语言更新
     *
     * @param id_version 请求唯一ID
     */
    public ApiResponse yd_media_checkChange_syncMode(java.lang.String id_version) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/checkChange");
        request.addParam("id_version", id_version, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - OID3.0-根据book_Code获取书
     *
     * @param user_id   用户Id
     * @param book_code 书码OID
     */
    public void yd_media_OID3book(java.lang.String user_id, java.lang.String book_code, ApiCallback callback) {
        // Fetches a book by its OID code; like btCodeBook it sends book_code and user_id, but to
        // /yd/OID3book.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/OID3book");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("book_code", book_code, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - OID3.0-根据book_Code获取书
     *
     * @param user_id   用户Id
     * @param book_code 书码OID
     */
    public ApiResponse yd_media_OID3book_syncMode(java.lang.String user_id, java.lang.String book_code) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/OID3book");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("book_code", book_code, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 设置广告页面图片
     */
    public void yd_other_advertisementImage(ApiCallback callback) {
        // No parameters are added, so the request is just a GET on the path; the blank lines left
        // before the send are where parameters sit in the other methods.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/advertisementImage");


        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 设置广告页面图片
     */
    public ApiResponse yd_other_advertisementImage_syncMode() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/advertisementImage");


        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 用户匹配MAC地址
     *
     * @param user_id     用户ID
     * @param mac_address MAC地址
     */
    public void yd_other_allowmac(java.lang.String user_id, java.lang.String mac_address, ApiCallback callback) {
        // The method name spells allowmac in lower case but the path is /yd/allowMac, and the path
        // string is what the server receives.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/allowMac");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("mac_address", mac_address, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 用户匹配MAC地址
     *
     * @param user_id     用户ID
     * @param mac_address MAC地址
     */
    public ApiResponse yd_other_allowmac_syncMode(java.lang.String user_id, java.lang.String mac_address) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/allowMac");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("mac_address", mac_address, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 蓝牙扫码获取课程
     *
     * @param user_id   用户ID
     * @param book_code 书码OID
     */
    public void yd_other_btCodeCourse(java.lang.String user_id, java.lang.String book_code, ApiCallback callback) {
        // Course lookup by code; it mirrors the book lookup by code but targets /yd/btCodeCourse.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCodeCourse");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("book_code", book_code, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 蓝牙扫码获取课程
     *
     * @param user_id   用户ID
     * @param book_code 书码OID
     */
    public ApiResponse yd_other_btCodeCourse_syncMode(java.lang.String user_id, java.lang.String book_code) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCodeCourse");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("book_code", book_code, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 获取蓝牙课程列表
     *
     * @param user_id 用户ID
     */
    public void yd_other_btCourseList(java.lang.String user_id, ApiCallback callback) {
        // Lists courses for one user, so user_id is the only parameter.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCourseList");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 获取蓝牙课程列表
     *
     * @param user_id 用户ID
     */
    public ApiResponse yd_other_btCourseList_syncMode(java.lang.String user_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCourseList");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 蓝牙获取指定id的课程
     *
     * @param user_id   用户ID
     * @param course_id 课程ID
     */
    public void yd_other_btIdCourse(java.lang.String user_id, java.lang.String course_id, ApiCallback callback) {
        // Course lookup by course_id; the identifier key is course_id, not book_id.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btIdCourse");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("course_id", course_id, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 蓝牙获取指定id的课程
     *
     * @param user_id   用户ID
     * @param course_id 课程ID
     */
    public ApiResponse yd_other_btIdCourse_syncMode(java.lang.String user_id, java.lang.String course_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btIdCourse");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("course_id", course_id, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 蓝牙获取指定ISBN课程
     *
     * @param user_id 用户ID
     * @param isbn    书籍ISBN
     */
    public void yd_other_btISBNcourse(java.lang.String user_id, java.lang.String isbn, ApiCallback callback) {
        // The path spells btISBNCourse with a capital C although the method name does not; only
        // the path string reaches the server.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btISBNCourse");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("isbn", isbn, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 蓝牙获取指定ISBN课程
     *
     * @param user_id 用户ID
     * @param isbn    书籍ISBN
     */
    public ApiResponse yd_other_btISBNcourse_syncMode(java.lang.String user_id, java.lang.String isbn) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btISBNCourse");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("isbn", isbn, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 蓝牙-课程的语言列表
     *
     * @param user_id       用户ID
     * @param course_id     课程ID
     * @param language_code 语言编号
     */
    public void yd_other_courseLanguage(java.lang.String user_id, java.lang.String course_id, java.lang.String language_code, ApiCallback callback) {
        // Same three-parameter shape as btLanguage, keyed by course_id instead of book_id.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/courseLanguage");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("course_id", course_id, ParamPosition.QUERY, true);
        request.addParam("language_code", language_code, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 蓝牙-课程的语言列表
     *
     * @param user_id       用户ID
     * @param course_id     课程ID
     * @param language_code 语言编号
     */
    public ApiResponse yd_other_courseLanguage_syncMode(java.lang.String user_id, java.lang.String course_id, java.lang.String language_code) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/courseLanguage");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        request.addParam("course_id", course_id, ParamPosition.QUERY, true);
        request.addParam("language_code", language_code, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 意见反馈
     *
     * @param user_id  用户ID
     * @param phone    电话
     * @param email    邮箱
     * @param contents 内容
     * @param image1   图片1
     * @param image2   图片2
     * @param image3   图片3
     * @param image4   图片4
     * @param image5   图片5
     */
    public void yd_other_feedback(java.lang.String user_id, java.lang.String phone, java.lang.String email, java.lang.String contents, java.lang.String image1, java.lang.String image2, java.lang.String image3, java.lang.String image4, java.lang.String image5, ApiCallback callback) {
        // Sent as POST_FORM, so all nine fields travel in the form body rather than the URL;
        // user_id, phone and email are marked required, while contents and the five image fields
        // are marked optional.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/feedback");
        request.addParam("user_id", user_id, ParamPosition.BODY, true);
        request.addParam("phone", phone, ParamPosition.BODY, true);
        request.addParam("email", email, ParamPosition.BODY, true);
        request.addParam("contents", contents, ParamPosition.BODY, false);
        // Images are passed as strings, not files or bytes, so each one must already be in string
        // form before this call.
        request.addParam("image1", image1, ParamPosition.BODY, false);
        request.addParam("image2", image2, ParamPosition.BODY, false);
        request.addParam("image3", image3, ParamPosition.BODY, false);
        request.addParam("image4", image4, ParamPosition.BODY, false);
        request.addParam("image5", image5, ParamPosition.BODY, false);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 意见反馈
     *
     * @param user_id  用户ID
     * @param phone    电话
     * @param email    邮箱
     * @param contents 内容
     * @param image1   图片1
     * @param image2   图片2
     * @param image3   图片3
     * @param image4   图片4
     * @param image5   图片5
     */
    public ApiResponse yd_other_feedback_syncMode(java.lang.String user_id, java.lang.String phone, java.lang.String email, java.lang.String contents, java.lang.String image1, java.lang.String image2, java.lang.String image3, java.lang.String image4, java.lang.String image5) {
        // Same nine body fields with the same required flags as the async variant; keep the two
        // lists identical.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/feedback");
        request.addParam("user_id", user_id, ParamPosition.BODY, true);
        request.addParam("phone", phone, ParamPosition.BODY, true);
        request.addParam("email", email, ParamPosition.BODY, true);
        request.addParam("contents", contents, ParamPosition.BODY, false);
        request.addParam("image1", image1, ParamPosition.BODY, false);
        request.addParam("image2", image2, ParamPosition.BODY, false);
        request.addParam("image3", image3, ParamPosition.BODY, false);
        request.addParam("image4", image4, ParamPosition.BODY, false);
        request.addParam("image5", image5, ParamPosition.BODY, false);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 获取服务器IP地址
     */
    public void yd_other_ipAddress(ApiCallback callback) {
        // Takes no arguments; the server address is returned in the response body.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/ipAddress");


        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 获取服务器IP地址
     */
    public ApiResponse yd_other_ipAddress_syncMode() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/ipAddress");


        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 用户积分记录查询
     *
     * @param user_id 用户ID
     */
    public void yd_other_pointView(java.lang.String user_id, ApiCallback callback) {
        // Points record lookup for one user, so user_id is the only query parameter.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/pointView");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 用户积分记录查询
     *
     * @param user_id 用户ID
     */
    public ApiResponse yd_other_pointView_syncMode(java.lang.String user_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/pointView");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 设置购买版权链接
     */
    public void yd_other_purchaseUrl(ApiCallback callback) {
        // No parameters; a plain GET on /yd/purchaseUrl.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/purchaseUrl");


        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 设置购买版权链接
     */
    public ApiResponse yd_other_purchaseUrl_syncMode() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/purchaseUrl");


        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 设置MMC库同书浏览权限
     */
    public void yd_other_samePage(ApiCallback callback) {
        // No parameters; a plain GET on /yd/samePage.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/samePage");


        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 设置MMC库同书浏览权限
     */
    public ApiResponse yd_other_samePage_syncMode() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/samePage");


        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 设置相关按钮
     */
    public void yd_other_settingsPage(ApiCallback callback) {
        // No parameters; a plain GET on /yd/settingsPage.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/settingsPage");


        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 设置相关按钮
     */
    public ApiResponse yd_other_settingsPage_syncMode() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/settingsPage");


        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 获取类别列表
     */
    public void yd_other_type_list(ApiCallback callback) {
        // The method name uses type_list but the path is /yd/typeList; the categories it returns
        // supply the type argument for allBookList.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/typeList");


        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 获取类别列表
     */
    public ApiResponse yd_other_type_list_syncMode() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/typeList");


        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 应用版本控制
     */
    public void yd_other_version(ApiCallback callback) {
        // No parameters are sent, so the request carries no client version of its own.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/version");


        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 应用版本控制
     */
    public ApiResponse yd_other_version_syncMode() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/version");


        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 激活会员
     *
     * @param user_id 用户ID
     * @param code    激活码
     */
    public void yd_user_activateMember(java.lang.String user_id, java.lang.String code, ApiCallback callback) {
        // POST_FORM keeps the activation code out of the URL; both user_id and code are required.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/activateMember");
        request.addParam("user_id", user_id, ParamPosition.BODY, true);
        request.addParam("code", code, ParamPosition.BODY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 激活会员
     *
     * @param user_id 用户ID
     * @param code    激活码
     */
    public ApiResponse yd_user_activateMember_syncMode(java.lang.String user_id, java.lang.String code) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/activateMember");
        request.addParam("user_id", user_id, ParamPosition.BODY, true);
        request.addParam("code", code, ParamPosition.BODY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 手机设备登录
     *
     * @param deviceId 设备ID
     */
    public void yd_user_login(java.lang.String deviceId, ApiCallback callback) {
        // Device login sends only deviceId, in the form body.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/login");
        request.addParam("deviceId", deviceId, ParamPosition.BODY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 手机设备登录
     *
     * @param deviceId 设备ID
     */
    public ApiResponse yd_user_login_syncMode(java.lang.String deviceId) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/login");
        request.addParam("deviceId", deviceId, ParamPosition.BODY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 登录，电话号码和密码
     *
     * @param phone    手机号码
     * @param password 密码
     */
    public void yd_user_phoneLogin(java.lang.String phone, java.lang.String password, ApiCallback callback) {
        // The password goes in the form body of an HTTPS POST rather than the query string, so it
        // does not appear in the request URL.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/phoneLogin");
        request.addParam("phone", phone, ParamPosition.BODY, true);
        request.addParam("password", password, ParamPosition.BODY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 登录，电话号码和密码
     *
     * @param phone    手机号码
     * @param password 密码
     */
    public ApiResponse yd_user_phoneLogin_syncMode(java.lang.String phone, java.lang.String password) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/phoneLogin");
        request.addParam("phone", phone, ParamPosition.BODY, true);
        request.addParam("password", password, ParamPosition.BODY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 获取阅读记录
     *
     * @param user_id 用户ID
     */
    public void yd_user_readingReCord(java.lang.String user_id, ApiCallback callback) {
        // The path is sent exactly as written, including the capital C in readingReCord.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/readingReCord");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 获取阅读记录
     *
     * @param user_id 用户ID
     */
    public ApiResponse yd_user_readingReCord_syncMode(java.lang.String user_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/readingReCord");
        request.addParam("user_id", user_id, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 会员注册
     *
     * @param user_id    用户Id
     * @param phone_code 电话前缀
     * @param phone      手机号
     * @param password   密码
     * @param deviceId   设备ID
     */
    public void yd_user_register(java.lang.String user_id, java.lang.String phone_code, java.lang.String phone, java.lang.String password, java.lang.String deviceId, ApiCallback callback) {
        // deviceId is the only optional field; user_id, phone_code, phone and password are
        // required and all travel in the form body.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/register");
        request.addParam("user_id", user_id, ParamPosition.BODY, true);
        request.addParam("phone_code", phone_code, ParamPosition.BODY, true);
        request.addParam("phone", phone, ParamPosition.BODY, true);
        request.addParam("password", password, ParamPosition.BODY, true);
        request.addParam("deviceId", deviceId, ParamPosition.BODY, false);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 会员注册
     *
     * @param user_id    用户Id
     * @param phone_code 电话前缀
     * @param phone      手机号
     * @param password   密码
     * @param deviceId   设备ID
     */
    public ApiResponse yd_user_register_syncMode(java.lang.String user_id, java.lang.String phone_code, java.lang.String phone, java.lang.String password, java.lang.String deviceId) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/register");
        request.addParam("user_id", user_id, ParamPosition.BODY, true);
        request.addParam("phone_code", phone_code, ParamPosition.BODY, true);
        request.addParam("phone", phone, ParamPosition.BODY, true);
        request.addParam("password", password, ParamPosition.BODY, true);
        request.addParam("deviceId", deviceId, ParamPosition.BODY, false);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 重置密码
     *
     * @param user_Id    用户ID
     * @param phone      手机号
     * @param phone_code 手机前缀
     * @param password   密码
     */
    public void yd_user_reset(java.lang.String user_Id, java.lang.String phone, java.lang.String phone_code, java.lang.String password, ApiCallback callback) {
        // The user field is keyed user_Id with a capital I, unlike user_id everywhere else in this
        // class, so the server receives that exact key.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/reset");
        request.addParam("user_Id", user_Id, ParamPosition.BODY, true);
        request.addParam("phone", phone, ParamPosition.BODY, true);
        request.addParam("phone_code", phone_code, ParamPosition.BODY, true);
        request.addParam("password", password, ParamPosition.BODY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 重置密码
     *
     * @param user_Id    用户ID
     * @param phone      手机号
     * @param phone_code 手机前缀
     * @param password   密码
     */
    public ApiResponse yd_user_reset_syncMode(java.lang.String user_Id, java.lang.String phone, java.lang.String phone_code, java.lang.String password) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/reset");
        request.addParam("user_Id", user_Id, ParamPosition.BODY, true);
        request.addParam("phone", phone, ParamPosition.BODY, true);
        request.addParam("phone_code", phone_code, ParamPosition.BODY, true);
        request.addParam("password", password, ParamPosition.BODY, true);

        return sendSyncRequest(request);
    }


    /**
     * 异步调用 - 获取短信
     *
     * @param phone 手机号
     */
    public void yd_user_sendMessage(java.lang.String phone, ApiCallback callback) {
        // A GET with the phone number in the query string; each call asks the server to send a
        // text message to that number.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/sendMessage");
        request.addParam("phone", phone, ParamPosition.QUERY, true);

        sendAsyncRequest(request, callback);
    }

    /**
     * 同步调用 - 获取短信
     *
     * @param phone 手机号
     */
    public ApiResponse yd_user_sendMessage_syncMode(java.lang.String phone) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/sendMessage");
        request.addParam("phone", phone, ParamPosition.QUERY, true);

        return sendSyncRequest(request);
    }
}
