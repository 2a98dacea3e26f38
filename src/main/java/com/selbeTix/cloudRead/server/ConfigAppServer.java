/*
 * Requests the shared page configuration on the IntentService worker thread each time the service
 * is started, and stores the Android watermark value from the answer in the global
 * CommonConstant.app_watermark, where other screens read it. The request answers through a
 * callback, so onHandleIntent returns before the field is written. A failed request is ignored and
 * leaves the previous watermark value in place.
 */
package com.selbeTix.cloudRead.server;

import android.app.IntentService;
import android.content.Intent;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.google.gson.Gson;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.instructions.ManualBean;

/**
 * 返回配置信息的方法类
 * 获取水印配置
 */
public class ConfigAppServer extends IntentService {

    public ConfigAppServer() {
        super("ConfigAppServer");
    }

    //检查app配置参数的方法
    @Override
    protected void onHandleIntent(Intent intent) {
        HttpsApiClient_yundu.getInstance().yd_other_samePage(new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                String resultString = HttpByteToString.getResultString(apiResponse);
                Gson gson = new Gson();
                ManualBean manualBean = gson.fromJson(resultString, ManualBean.class);
                // Overwrites the global value on every successful answer, so the latest response
                // wins.
                CommonConstant.app_watermark = manualBean.getWatermark_android();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
