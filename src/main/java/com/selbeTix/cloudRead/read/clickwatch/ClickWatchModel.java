/*
 * Implements IClickWatchModel's network calls for the click-watch feature. Most methods call the
 * singleton HttpsApiClient_yundu with CommonConstant.USER_ID plus the given code. They turn the
 * reply into a string with HttpByteToString.getResultString and pass it to the caller's callback.
 * A request failure passes the exception message to error. switchLanguage and getBuyCardWebUrl
 * also treat any status other than 200 as an error; the other API calls pass the body on whatever
 * the status. getRuleBySelectBook instead performs a plain GET on a given URL with OkHttp.
 */
package com.selbeTix.cloudRead.read.clickwatch;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.utils.LogUtil;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ClickWatchModel implements IClickWatchModel {
    private static final String TAG = "ClickWatchModel";

    @Override
    public void getSelectCourseInfoByBleCode(String bleCode, SelectCourseByBleCodeCallBack back) {
        LogUtil.d(TAG, "click watch select course by ble code");
        // The bleCode is handed back with the response, so the caller can pair the reply with the
        // code that was scanned.
        HttpsApiClient_yundu.getInstance().yd_other_btCodeCourse(CommonConstant.USER_ID, bleCode, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                LogUtil.d(TAG, "click watch select course by ble code response error-----" + e.getMessage());
                back.error(e.getMessage());
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                LogUtil.d(TAG, "click watch select course by ble code response success-----" + apiResponse.getCode());
                // The status code is only logged; an error status still reaches response with
                // whatever body came back.
                back.response(HttpByteToString.getResultString(apiRequest, apiResponse), bleCode);
            }
        });
    }

    @Override
    public void getSelectCourseInfoByBleCodeOID3(String bleCode, SelectCourseByBleCodeCallBack back) {
    }

    @Override
    public void getSelectCourseByISBN(String isbnCode, SelectCourseByISBNCallBack callBack) {
        LogUtil.d(TAG, "click watch select course by isbn");
        // Same pattern as the BLE lookup, keyed by ISBN; the isbnCode is echoed back in response.
        HttpsApiClient_yundu.getInstance().yd_other_btISBNcourse(CommonConstant.USER_ID, isbnCode, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                LogUtil.d(TAG, "click watch select course by isbn response error-----" + e.getMessage());
                callBack.error(e.getMessage());
            }
            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                LogUtil.d(TAG, "click watch select course by isbn response success----" + apiResponse.getCode());
                callBack.response(HttpByteToString.getResultString(apiRequest, apiResponse), isbnCode);
            }
        });
    }

    @Override
    public void getRuleBySelectBook(String url, RuleBySelectBookCallBack ruleBySelectBookCallBack) {
        // A new client is built for each call. OkHttp runs the enqueue callbacks on a background
        // thread, so receivers must switch threads before touching views.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ruleBySelectBookCallBack.error(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx replies still go to response. requireNonNull throws NullPointerException
                // if there is no body. string() reads the whole body into memory.
                ruleBySelectBookCallBack.response(Objects.requireNonNull(response.body()).string());
            }
        });
    }

    @Override
    public void selectCourseByBookId(String bookId, SelectCourseByBookIdCallBack callBack) {
        LogUtil.d(TAG, "课程ID 获取选择得课程，在点视记录中选择可能是用到得");
        // Unlike the BLE and ISBN lookups, the response does not echo the id back.
        HttpsApiClient_yundu.getInstance().yd_other_btIdCourse(CommonConstant.USER_ID, bookId, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                LogUtil.d(TAG, "课程ID 获取选择得课程，服务器请求失败----" + e.getMessage());
                callBack.error(e.getMessage());
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                LogUtil.d(TAG, "课程ID 获取选择得课程，服务器响应成功-----" + apiResponse.getCode());
                callBack.response(HttpByteToString.getResultString(apiRequest, apiResponse));
            }
        });
    }

    @Override
    public void switchLanguage(String courseId, String code, SwitchLanguageCallBack callBack) {
        // The course id and language code are sent as strings, together with the user id.
        HttpsApiClient_yundu.getInstance().yd_other_courseLanguage(CommonConstant.USER_ID, courseId, code, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                LogUtil.d(TAG, "点视切换语言失败-----" + e.getMessage());
                callBack.error(e.getMessage());
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                // A status other than 200 is reported through error with the response message.
                if (apiResponse.getCode() == 200) {
                    LogUtil.d(TAG, "点视切换语言成功");
                    callBack.response(HttpByteToString.getResultString(apiRequest, apiResponse));
                } else {
                    // The server's status message is forwarded, not the body.
                    callBack.error(apiResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void getNearlyWatchBook(NearlyWatchBookCallBack callBack) {
        LogUtil.d(TAG, "获取最近点视的书，包括用户的剩余有效期");
        // Only the user id is sent, so the result depends on who is logged in.
        HttpsApiClient_yundu.getInstance().yd_other_pointView(CommonConstant.USER_ID, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                LogUtil.d(TAG, "获取最近的书失败");
                callBack.error(e.getMessage());
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                LogUtil.d(TAG, "获取最近点视的书成功");
                callBack.response(HttpByteToString.getResultString(apiRequest, apiResponse));
            }
        });
    }

    @Override
    public void getBuyCardWebUrl(BuyCardUrlCallBack buyCardUrlCallBack) {
        // No user id is sent; the purchase URL does not depend on the user.
        HttpsApiClient_yundu.getInstance().yd_other_purchaseUrl(new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                LogUtil.d(TAG, "获取购卡的web地址失败");
                buyCardUrlCallBack.error(e.getMessage());
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                if (response.getCode() == 200){
                    LogUtil.d(TAG, "获取购卡的web地址成功");
                    buyCardUrlCallBack.response(HttpByteToString.getResultString(request, response));
                }else {
                    LogUtil.d(TAG, "获取购卡的web地址失败");
                    // Unlike switchLanguage, the caller gets a fixed message here rather than the
                    // server's status message.
                    buyCardUrlCallBack.error("获取购买网址失败");
                }
            }
        });
    }

    @Override
    public void activateCard(String cardNo, ActivateCardCallBack activateCardCallBack) {
        // The body is passed on for any status, so the caller has to read it to know whether
        // activation succeeded.
        HttpsApiClient_yundu.getInstance().yd_user_activateMember(CommonConstant.USER_ID, cardNo, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                LogUtil.d(TAG, "激活卡片失败");
                activateCardCallBack.error(e.getMessage());
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                LogUtil.d(TAG, "激活卡片成功");
                activateCardCallBack.response(HttpByteToString.getResultString(request, response));
            }
        });
    }

    @Override
    public void verifyBleMac(String mac, VerifyBleMackCallBack back) {

    }
}
