/*
 * Wraps a fixed set of GET endpoints of one API host behind the cloud API SDK's HttpApiClient.
 * Each endpoint comes as a pair: an asynchronous method that takes an ApiCallback, and a _syncMode
 * method that returns the ApiResponse. Callers reach one shared instance through getInstance, and
 * init is meant to run on it before any request, since only init sets the HTTPS scheme and HOST
 * that relative paths such as /yd/checkBook are sent against. Each endpoint method builds a new
 * ApiRequest, adds any arguments as query parameters and passes it to the base client's send
 * methods, so calls share no request state.
 */
package com.ixsatra.kernelCyberNorth.http;

import com.alibaba.cloudapi.sdk.client.HttpApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

/**
 * Extends the SDK client so the endpoint methods can call its inherited sendAsyncRequest and
 * sendSyncRequest directly, with the connection settings fixed once by init.
 */
public class HttpApiClient_yundu_sdk extends HttpApiClient {
    /**
     * Read only by init, so changing it takes effect for requests sent after the next init call,
     * not for a client that was already initialised.
     */
    public static final String HOST = "api.vendor.example";
    /**
     * Created eagerly when the class loads; getInstance hands back this same object rather than a
     * new client, so init settings apply to every caller that uses it.
     */
    static HttpApiClient_yundu_sdk instance = new HttpApiClient_yundu_sdk();
    public static HttpApiClient_yundu_sdk getInstance(){
        return instance;
    }
    /**
     * 初始化客户端的默认参数，参数为每个请求必须添加的参数
     */
    @Override
    public void init(HttpClientBuilderParams httpClientBuilderParams){
        // Scheme and host are written into the caller's builder params before super.init runs, so
        // the base client is built with them; setting them after super.init would leave the built
        // client without them.
        httpClientBuilderParams.setScheme(Scheme.HTTPS);
        httpClientBuilderParams.setHost(HOST);
        super.init(httpClientBuilderParams);
    }
    /**
    * @param book_code 书码
    * @param device_id 设备号
    * @param common_code 校验码
    */
    public void yd_sdk_btCodeBookV1(String book_code, String device_id, String common_code, String type, ApiCallback apiCallback) {
        // The last addParam argument is the SDK's required flag. Here book_code and device_id are
        // flagged true, while common_code and type are flagged false.
        String path = "/yd/btCodeBookV1";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("book_code", book_code, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, true);
        request.addParam("common_code", common_code, ParamPosition.QUERY, false);
        request.addParam("type", type, ParamPosition.QUERY, false);
        // Returns without waiting. The response or failure arrives later through apiCallback, so
        // the caller must not expect a result when this method returns.
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Same request as the async version, but it blocks the calling thread until the response comes
     * back. A caller can pass the result to HttpByteToString.getResultString, which yields the
     * body only for code 200 and "" otherwise.
     */
    public ApiResponse yd_sdk_btCodeBookV1_syncMode(String book_code, String device_id, String common_code, String type) {
        String path = "/yd/btCodeBookV1";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("book_code", book_code, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, true);
        request.addParam("common_code", common_code, ParamPosition.QUERY, false);
        request.addParam("type", type, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
    * @param isbn isbn
    * @param device_id 设备号
    * @param common_code 校验码
    */
    public void yd_sdk_btISBNBookV1(String isbn, String device_id, String common_code, String type, ApiCallback apiCallback) {
        // Same shape as the book-code lookup, but keyed by isbn on /yd/btISBNBookV1. isbn and
        // device_id are flagged required; common_code and type are not.
        String path = "/yd/btISBNBookV1";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("isbn", isbn, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, true);
        request.addParam("common_code", common_code, ParamPosition.QUERY, false);
        request.addParam("type", type, ParamPosition.QUERY, false);
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Blocking form of the ISBN lookup, built with exactly the same four query parameters.
     */
    public ApiResponse yd_sdk_btISBNBookV1_syncMode(String isbn, String device_id, String common_code, String type) {
        String path = "/yd/btISBNBookV1";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("isbn", isbn, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, true);
        request.addParam("common_code", common_code, ParamPosition.QUERY, false);
        request.addParam("type", type, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
    *请求蓝牙语言
    * @param book_id 书籍ID
    * @param language_code 语言代码
    * @param device_id 设备号
    */
    public void yd_sdk_btLanguage(String book_id, String language_code, String device_id, ApiCallback apiCallback) {
        // The path is /yd/bluetoothLanguage even though the method is named btLanguage, so search
        // for this string, not the method name, when tracing the endpoint. book_id and
        // language_code are flagged required; device_id is optional.
        String path = "/yd/bluetoothLanguage";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("book_id", book_id, ParamPosition.QUERY, true);
        request.addParam("language_code", language_code, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, false);
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Blocking counterpart; the parameter order book_id, language_code, device_id matches the
     * async method minus the callback.
     */
    public ApiResponse yd_sdk_btLanguage_syncMode(String book_id, String language_code, String device_id) {
        String path = "/yd/bluetoothLanguage";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("book_id", book_id, ParamPosition.QUERY, true);
        request.addParam("language_code", language_code, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
    *检测书籍是否有效
    * @param book_id 书籍ID
    */
    public void yd_sdk_checkBook(String book_id, ApiCallback apiCallback) {
        // book_id, the only parameter, is flagged required.
        String path = "/yd/checkBook";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("book_id", book_id, ParamPosition.QUERY, true);
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Blocking check on the same path; returns the raw ApiResponse without looking at its code.
     */
    public ApiResponse yd_sdk_checkBook_syncMode(String book_id) {
        String path = "/yd/checkBook";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("book_id", book_id, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
    *检测ID和版本变更
    * @param id_version ID和版本号
    */
    public void yd_sdk_checkChange(String id_version, ApiCallback apiCallback) {
        // id_version is sent as a single query value, so any combining of id and version into one
        // string is up to the caller.
        String path = "/yd/checkChange";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("id_version", id_version, ParamPosition.QUERY, true);
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Blocking form; like every _syncMode method here, it leaves status handling to the caller.
     */
    public ApiResponse yd_sdk_checkChange_syncMode(String id_version) {
        String path = "/yd/checkChange";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("id_version", id_version, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
    *蓝牙检测MAC是否有效
    * @param mac_address 蓝牙MAC地址
    */
    public void yd_sdk_checkMacAddress(String mac_address, String device_id, ApiCallback apiCallback) {
        // Both mac_address and device_id are flagged required, although the doc comment above
        // lists only mac_address.
        String path = "/yd/checkMacAddress";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("mac_address", mac_address, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, true);
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Blocking form; takes the same two required parameters.
     */
    public ApiResponse yd_sdk_checkMacAddress_syncMode(String mac_address, String device_id) {
        String path = "/yd/checkMacAddress";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("mac_address", mac_address, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
    *取码间隔
    */
    public void yd_sdk_codeInterval(String device_id, ApiCallback apiCallback) {
        // device_id is the only parameter and is flagged optional.
        String path = "/yd/codeInterval";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("device_id", device_id, ParamPosition.QUERY, false);
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Blocking form of the interval request, with the same single optional device_id.
     */
    public ApiResponse yd_sdk_codeInterval_syncMode(String device_id) {
        String path = "/yd/codeInterval";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("device_id", device_id, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
    *取课程列表
    * @param book_id 书籍ID
    * @param device_id 设备号
    */
    public void yd_sdk_course(String book_id, String device_id, ApiCallback apiCallback) {
        // book_id is flagged required and device_id optional.
        String path = "/yd/course";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("book_id", book_id, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, false);
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Blocking counterpart of the course list request.
     */
    public ApiResponse yd_sdk_course_syncMode(String book_id, String device_id) {
        String path = "/yd/course";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("book_id", book_id, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
    *取课程规则
    * @param course_id 课程ID
    * @param device_id 设备号
    */
    public void yd_sdk_courseRule(String course_id, String device_id, ApiCallback apiCallback) {
        // Keyed by course_id, flagged required; device_id is flagged optional.
        String path = "/yd/courseRule";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("course_id", course_id, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, false);
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Blocking form of the course rule request.
     */
    public ApiResponse yd_sdk_courseRule_syncMode(String course_id, String device_id) {
        String path = "/yd/courseRule";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("course_id", course_id, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
    *请求IP地址
    * @param device_id 设备的ID号
    * @param device_type 设备类型
    */
    public void yd_sdk_ipAddress(String device_id, String device_type, ApiCallback apiCallback) {
        // Unlike most endpoints here, device_id is flagged required, along with device_type.
        String path = "/yd/ipAddress";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("device_id", device_id, ParamPosition.QUERY, true);
        request.addParam("device_type", device_type, ParamPosition.QUERY, true);
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Blocking counterpart; both parameters stay flagged required.
     */
    public ApiResponse yd_sdk_ipAddress_syncMode(String device_id, String device_type) {
        String path = "/yd/ipAddress";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("device_id", device_id, ParamPosition.QUERY, true);
        request.addParam("device_type", device_type, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
    *查询OID3书籍
    * @param book_code 书码
    * @param device_id 设备号
    */
    public void yd_sdk_OID3book(String book_code, String device_id, ApiCallback apiCallback) {
        // book_code is flagged required and device_id optional, the reverse of the btCodeBookV1
        // lookup, where device_id is required.
        String path = "/yd/OID3book";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("book_code", book_code, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, false);
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Blocking form of the OID3 lookup.
     */
    public ApiResponse yd_sdk_OID3book_syncMode(String book_code, String device_id) {
        String path = "/yd/OID3book";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        request.addParam("book_code", book_code, ParamPosition.QUERY, true);
        request.addParam("device_id", device_id, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
    *取资源列表
    * 无参数
    */
    public void yd_sdk_resources(ApiCallback apiCallback) {
        // Adds no parameters at all; the request is just a GET of the path on the configured host.
        String path = "/yd/resources";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        sendAsyncRequest(request, apiCallback);
    }


    /**
     * Blocking form; because no arguments are taken, every call sends an identical request.
     */
    public ApiResponse yd_sdk_resources_syncMode() {
        String path = "/yd/resources";
        ApiRequest request = new ApiRequest(HttpMethod.GET, path);
        return sendSyncRequest(request);
    }


}
