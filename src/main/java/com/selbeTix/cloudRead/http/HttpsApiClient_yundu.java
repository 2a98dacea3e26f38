/*
 * Wraps the HTTP endpoints of one reading service behind a single shared client that extends the
 * cloud API SDK's HttpApiClient. A static initializer builds the one instance that getInstance
 * hands out, and init writes HTTPS and the fixed host onto the builder parameters before the
 * parent sets itself up. Every endpoint comes as a pair: the first method builds an ApiRequest and
 * passes it with a callback to sendAsyncRequest, and its _syncMode twin builds the same request
 * and returns the ApiResponse from sendSyncRequest. GET endpoints put their arguments in the query
 * string, and POST_FORM endpoints put them in the form body.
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
 * Subclassing lets every endpoint method call the inherited sendAsyncRequest and sendSyncRequest
 * directly. The class keeps no per-request state: each call creates its own ApiRequest, and the
 * only static data are HOST and instance.
 */
public class HttpsApiClient_yundu extends HttpApiClient {
    /**
     * Bare host name with no scheme or path. init pairs it with Scheme.HTTPS, and every endpoint
     * path below, such as /yd/version, is given relative to it.
     */
    public static final String HOST = "api.reader.example";

    /**
     * Holds the single client built by the static block. The field is package-visible and not
     * final, and the object it holds carries no host or scheme until init runs on it.
     */
    static HttpsApiClient_yundu instance;

    /**
     * Returns the eagerly built object. Class initialization runs the static block before any
     * static method can execute, so the first call already sees a constructed instance.
     */
    static public HttpsApiClient_yundu getInstance() {
        return instance;
    }

    static {
        // Built with the no-argument constructor and no builder parameters. HTTPS and HOST reach
        // this object only when a caller passes HttpClientBuilderParams to its init method.
        instance = new HttpsApiClient_yundu();
    }

    @Override
    public void init(HttpClientBuilderParams clientBuilderParams) {
        // Scheme and host are written onto the caller's builder params and replace any values
        // already there. Every client initialized through this override therefore targets HTTPS on
        // HOST, whatever the caller had set.
        clientBuilderParams.setScheme(Scheme.HTTPS);
        clientBuilderParams.setHost(HOST);
        // Delegation comes after the two setters so the parent initializes with the scheme and
        // host already in place. Moving it above them would hand the parent the caller's original
        // values.
        super.init(clientBuilderParams);
    }



    //
    // 网络请求参数设置和回调处理
    //
    public void yd_book_allBookList(String num, String type,  ApiCallback callback){
        // Async variant: builds a GET to /yd/allBookList and returns without waiting, so the
        // outcome reaches the caller only through the supplied callback. num and type are strings
        // and are added to the request unchanged.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/allBookList");
       
            // The required flag is true here, as it is for every query parameter in this class.
            // type is added in the same way on the next step.
            request.addParam("num", num, ParamPosition.QUERY, true);
       
            request.addParam("type", type, ParamPosition.QUERY, true);
       
        // The method returns void, so both success and failure are reported only through the
        // callback given to sendAsyncRequest.
        sendAsyncRequest(request, callback);
    }

    /**
     * Blocking twin of yd_book_allBookList. It uses the same path and parameters, but the calling
     * thread waits inside sendSyncRequest and receives the ApiResponse directly.
     */
    public ApiResponse yd_book_allBookList_syncMode(String num, String type){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/allBookList");
       
            request.addParam("num", num, ParamPosition.QUERY, true);
       
            request.addParam("type", type, ParamPosition.QUERY, true);
        // Each pair repeats its request-building steps rather than sharing a helper. A change to a
        // path, key or flag must be made in both members of the pair, or the two will send
        // different requests.
        return sendSyncRequest(request);
    }

   
    /**
     * GET /yd/btView with user_id as its only query parameter, which is flagged required.
     */
    public void yd_book_btView(String user_id,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btView");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    /**
     * Synchronous form of btView; it builds the same single-parameter request as the method above.
     */
    public ApiResponse yd_book_btView_syncMode(String user_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btView");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Argument order varies between sibling endpoints. Here book_code comes before user_id, while
     * yd_media_OID3book and yd_other_btCodeCourse take user_id first, so anyone calling these
     * positionally must check each signature.
     */
    public void yd_media_btCodeBook(String book_code, String user_id,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCodeBook");
       
            request.addParam("book_code", book_code, ParamPosition.QUERY, true);
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    /**
     * Keeps the book_code-then-user_id order of its async twin. The keys given to addParam, not
     * the Java argument order, decide what the server receives.
     */
    public ApiResponse yd_media_btCodeBook_syncMode(String book_code, String user_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCodeBook");
       
            request.addParam("book_code", book_code, ParamPosition.QUERY, true);
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Takes user_id first and book_id second. Both values go into the query string as strings, so
     * a numeric id must be converted by the caller before this call.
     */
    public void yd_media_btIdBook(String user_id, String book_id,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btIdBook");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("book_id", book_id, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    /**
     * Synchronous twin of btIdBook with the same two required query parameters.
     */
    public ApiResponse yd_media_btIdBook_syncMode(String user_id, String book_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btIdBook");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("book_id", book_id, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * The ISBN string is passed through exactly as given. This method does no checking or
     * normalizing before adding it to the query string.
     */
    public void yd_media_btISBNBook(String isbn, String user_id,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btISBNBook");
       
            request.addParam("isbn", isbn, ParamPosition.QUERY, true);
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    /**
     * Same lookup as the async ISBN method. Note that the isbn-then-user_id order here is reversed
     * in yd_other_btISBNcourse.
     */
    public ApiResponse yd_media_btISBNBook_syncMode(String isbn, String user_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btISBNBook");
       
            request.addParam("isbn", isbn, ParamPosition.QUERY, true);
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Sends three required query parameters. yd_other_courseLanguage uses the same shape, with
     * course_id in place of book_id.
     */
    public void yd_media_btLanguage(String user_id, String book_id, String language_code,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btLanguage");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("book_id", book_id, ParamPosition.QUERY, true);
       
            request.addParam("language_code", language_code, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    /**
     * Synchronous form; language_code is added last, just as in the async version.
     */
    public ApiResponse yd_media_btLanguage_syncMode(String user_id, String book_id, String language_code){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btLanguage");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("book_id", book_id, ParamPosition.QUERY, true);
       
            request.addParam("language_code", language_code, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * The path is /checkChange, without the /yd prefix that every other endpoint here uses, so it
     * sits directly under HOST.
     */
    public void yd_media_checkChange(String id_version,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/checkChange");
       
            request.addParam("id_version", id_version, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    /**
     * Synchronous twin; it keeps the same prefix-free /checkChange path, and id_version is its
     * only query parameter.
     */
    public ApiResponse yd_media_checkChange_syncMode(String id_version){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/checkChange");
       
            request.addParam("id_version", id_version, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Uses the same pair of values as btCodeBook, user_id and book_code, but in the opposite
     * argument order and against the path /yd/OID3book.
     */
    public void yd_media_OID3book(String user_id, String book_code,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/OID3book");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("book_code", book_code, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    /**
     * Synchronous form of OID3book with user_id first, as in its async twin.
     */
    public ApiResponse yd_media_OID3book_syncMode(String user_id, String book_code){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/OID3book");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("book_code", book_code, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Takes no parameters, so the request is just GET /yd/advertisementImage. ipAddress,
     * purchaseUrl, samePage, settingsPage, typeList and version have the same bare shape and
     * differ only in their path.
     */
    public void yd_other_advertisementImage( ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/advertisementImage");
       
        sendAsyncRequest(request, callback);
    }

    /**
     * Synchronous twin. It adds no parameters, so the request differs from the async one only in
     * how the response is delivered.
     */
    public ApiResponse yd_other_advertisementImage_syncMode(){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/advertisementImage");
       
        return sendSyncRequest(request);
    }

   
    /**
     * The Java name is written allowmac, but the path literal is /yd/allowMac. The string literal,
     * not the method name, is what gets sent.
     */
    public void yd_other_allowmac(String user_id, String mac_address,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/allowMac");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            // mac_address goes into the query string in whatever format the caller supplies. No
            // separators or letter case are adjusted here.
            request.addParam("mac_address", mac_address, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_allowmac_syncMode(String user_id, String mac_address){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/allowMac");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("mac_address", mac_address, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Looks up a course by book_code, as btCodeBook does for a book, but takes user_id as its
     * first argument.
     */
    public void yd_other_btCodeCourse(String user_id, String book_code,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCodeCourse");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("book_code", book_code, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_btCodeCourse_syncMode(String user_id, String book_code){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCodeCourse");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("book_code", book_code, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Its single required query parameter is user_id; nothing else narrows the request.
     */
    public void yd_other_btCourseList(String user_id,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCourseList");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_btCourseList_syncMode(String user_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btCourseList");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Takes user_id then course_id, both as required query parameters, which mirrors the argument
     * order of btIdBook.
     */
    public void yd_other_btIdCourse(String user_id, String course_id,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btIdCourse");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("course_id", course_id, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_btIdCourse_syncMode(String user_id, String course_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btIdCourse");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("course_id", course_id, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * The method name spells btISBNcourse while the path is /yd/btISBNCourse. Here user_id comes
     * before isbn, the reverse of yd_media_btISBNBook.
     */
    public void yd_other_btISBNcourse(String user_id, String isbn,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btISBNCourse");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("isbn", isbn, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_btISBNcourse_syncMode(String user_id, String isbn){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/btISBNCourse");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("isbn", isbn, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Same three-parameter shape as btLanguage, keyed by course_id instead of book_id. All three
     * are flagged required.
     */
    public void yd_other_courseLanguage(String user_id, String course_id, String language_code,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/courseLanguage");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("course_id", course_id, ParamPosition.QUERY, true);
       
            request.addParam("language_code", language_code, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_courseLanguage_syncMode(String user_id, String course_id, String language_code){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/courseLanguage");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
            request.addParam("course_id", course_id, ParamPosition.QUERY, true);
       
            request.addParam("language_code", language_code, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Feedback is sent as POST_FORM, so all nine fields go in the form body rather than the URL.
     * That keeps contact details and image data out of the query string.
     */
    public void yd_other_feedback(String user_id, String phone, String email, String contents, String image_1, String image_2, String image_3, String image_4, String image_5,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/feedback");
       
            // user_id, phone and email carry true as the required flag. contents and the five
            // image fields carry false.
            request.addParam("user_id", user_id, ParamPosition.BODY, true);
       
            request.addParam("phone", phone, ParamPosition.BODY, true);
       
            request.addParam("email", email, ParamPosition.BODY, true);
       
            request.addParam("contents", contents, ParamPosition.BODY, false);
       
            // The Java parameter image_1 is sent under the form key image1, without an underscore,
            // and image_2 to image_5 follow the same pattern. Renaming a Java parameter must not
            // change these keys.
            request.addParam("image1", image_1, ParamPosition.BODY, false);
       
            request.addParam("image2", image_2, ParamPosition.BODY, false);
       
            request.addParam("image3", image_3, ParamPosition.BODY, false);
       
            request.addParam("image4", image_4, ParamPosition.BODY, false);
       
            request.addParam("image5", image_5, ParamPosition.BODY, false);
       
        // Like every async method here, this returns immediately; the feedback result arrives only
        // through the callback.
        sendAsyncRequest(request, callback);
    }

    /**
     * Builds the same nine form fields as the async feedback method, with the same required flags
     * and the same image_N to imageN key mapping.
     */
    public ApiResponse yd_other_feedback_syncMode(String user_id, String phone, String email, String contents, String image_1, String image_2, String image_3, String image_4, String image_5){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/feedback");
       
            request.addParam("user_id", user_id, ParamPosition.BODY, true);
       
            request.addParam("phone", phone, ParamPosition.BODY, true);
       
            request.addParam("email", email, ParamPosition.BODY, true);
       
            request.addParam("contents", contents, ParamPosition.BODY, false);
       
            request.addParam("image1", image_1, ParamPosition.BODY, false);
       
            request.addParam("image2", image_2, ParamPosition.BODY, false);
       
            request.addParam("image3", image_3, ParamPosition.BODY, false);
       
            request.addParam("image4", image_4, ParamPosition.BODY, false);
       
            request.addParam("image5", image_5, ParamPosition.BODY, false);
        return sendSyncRequest(request);
    }

   
    /**
     * Parameterless GET; only the path /yd/ipAddress sets it apart from the other bare endpoints.
     */
    public void yd_other_ipAddress( ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/ipAddress");
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_ipAddress_syncMode(){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/ipAddress");
       
        return sendSyncRequest(request);
    }

   
    /**
     * A single required user_id in the query string, with the same shape as btView and
     * btCourseList.
     */
    public void yd_other_pointView(String user_id,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/pointView");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_pointView_syncMode(String user_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/pointView");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Parameterless GET to /yd/purchaseUrl; everything the caller learns comes from the response
     * or callback.
     */
    public void yd_other_purchaseUrl( ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/purchaseUrl");
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_purchaseUrl_syncMode(){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/purchaseUrl");
       
        return sendSyncRequest(request);
    }

   
    public void yd_other_samePage( ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/samePage");
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_samePage_syncMode(){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/samePage");
       
        return sendSyncRequest(request);
    }

   
    /**
     * Parameterless GET to /yd/settingsPage, built the same way as samePage above.
     */
    public void yd_other_settingsPage( ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/settingsPage");
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_settingsPage_syncMode(){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/settingsPage");
       
        return sendSyncRequest(request);
    }

   
    /**
     * The method name uses type_list, while the path literal is /yd/typeList.
     */
    public void yd_other_type_list( ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/typeList");
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_type_list_syncMode(){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/typeList");
       
        return sendSyncRequest(request);
    }

   
    /**
     * Parameterless GET to /yd/version.
     */
    public void yd_other_version( ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/version");
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_other_version_syncMode(){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/version");
       
        return sendSyncRequest(request);
    }

   
    /**
     * Uses POST_FORM, so user_id and code travel in the form body, and both are flagged required.
     */
    public void yd_user_activateMember(String user_id, String code,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/activateMember");
       
            request.addParam("user_id", user_id, ParamPosition.BODY, true);
       
            request.addParam("code", code, ParamPosition.BODY, true);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_user_activateMember_syncMode(String user_id, String code){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/activateMember");
       
            request.addParam("user_id", user_id, ParamPosition.BODY, true);
       
            request.addParam("code", code, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Login by device: deviceId is the only form field, and its required flag is true.
     */
    public void yd_user_login(String deviceId,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/login");
       
            request.addParam("deviceId", deviceId, ParamPosition.BODY, true);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_user_login_syncMode(String deviceId){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/login");
       
            request.addParam("deviceId", deviceId, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * phone and password travel in the POST form body, not the query string. The password is sent
     * exactly as the caller passes it, because this class applies no hashing or encoding of its
     * own.
     */
    public void yd_user_phoneLogin(String phone, String password,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/phoneLogin");
       
            request.addParam("phone", phone, ParamPosition.BODY, true);
       
            request.addParam("password", password, ParamPosition.BODY, true);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_user_phoneLogin_syncMode(String phone, String password){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/phoneLogin");
       
            request.addParam("phone", phone, ParamPosition.BODY, true);
       
            request.addParam("password", password, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * The path keeps the capital C of readingReCord, and the literal is sent exactly as written.
     */
    public void yd_user_readingReCord(String user_id,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/readingReCord");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_user_readingReCord_syncMode(String user_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/readingReCord");
       
            request.addParam("user_id", user_id, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Sends five form fields. deviceId is the only one flagged false here, whereas yd_user_login
     * flags the same field true.
     */
    public void yd_user_register(String user_id, String phone_code, String phone, String password, String deviceId,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/register");
       
            request.addParam("user_id", user_id, ParamPosition.BODY, true);
       
            request.addParam("phone_code", phone_code, ParamPosition.BODY, true);
       
            request.addParam("phone", phone, ParamPosition.BODY, true);
       
            request.addParam("password", password, ParamPosition.BODY, true);
       
            request.addParam("deviceId", deviceId, ParamPosition.BODY, false);
       
        sendAsyncRequest(request, callback);
    }

    public ApiResponse yd_user_register_syncMode(String user_id, String phone_code, String phone, String password, String deviceId){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/register");
       
            request.addParam("user_id", user_id, ParamPosition.BODY, true);
       
            request.addParam("phone_code", phone_code, ParamPosition.BODY, true);
       
            request.addParam("phone", phone, ParamPosition.BODY, true);
       
            request.addParam("password", password, ParamPosition.BODY, true);
       
            request.addParam("deviceId", deviceId, ParamPosition.BODY, false);
        return sendSyncRequest(request);
    }

   
    /**
     * This endpoint sends the user key as user_Id with a capital I, while every other endpoint
     * uses user_id. The key is sent exactly as written, so changing its case changes the field
     * name the server sees.
     */
    public void yd_user_reset(String user_Id, String phone, String phone_code, String password,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/reset");
       
            request.addParam("user_Id", user_Id, ParamPosition.BODY, true);
       
            request.addParam("phone", phone, ParamPosition.BODY, true);
       
            request.addParam("phone_code", phone_code, ParamPosition.BODY, true);
       
            request.addParam("password", password, ParamPosition.BODY, true);
       
        sendAsyncRequest(request, callback);
    }

    /**
     * Synchronous twin of reset; it repeats the user_Id spelling, and all four form fields are
     * flagged required.
     */
    public ApiResponse yd_user_reset_syncMode(String user_Id, String phone, String phone_code, String password){
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/yd/reset");
       
            request.addParam("user_Id", user_Id, ParamPosition.BODY, true);
       
            request.addParam("phone", phone, ParamPosition.BODY, true);
       
            request.addParam("phone_code", phone_code, ParamPosition.BODY, true);
       
            request.addParam("password", password, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }

   
    /**
     * Unlike the other phone-based calls, this one is a GET, so the phone number appears in the
     * query string rather than in a form body.
     */
    public void yd_user_sendMessage(String phone,  ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/sendMessage");
       
            request.addParam("phone", phone, ParamPosition.QUERY, true);
       
        sendAsyncRequest(request, callback);
    }

    /**
     * Synchronous form of sendMessage; phone is again a required query parameter.
     */
    public ApiResponse yd_user_sendMessage_syncMode(String phone){
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/yd/sendMessage");
       
            request.addParam("phone", phone, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

}
