package com.ixsatra.kernelCyberNorth.http;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.ixsatra.kernelCyberNorth.util.LogUtil;

/**
 * Turns an ApiResponse into its body string, logging the request and response details along the
 * way.
 */
public class HttpByteToString {
    
    /**
     * Returns the body decoded with the SDK encoding when the code is 200, and "" for any other
     * code, whose code and reason are logged. Callers therefore cannot tell an error from an empty
     * body.
     */
    public static String getResultString(ApiResponse response){
        StringBuilder resultInfo = new StringBuilder();
        resultInfo.append("【服务器返回结果为】").append("\n")
                .append("\n")
                .append("ResultCode:").append("\n")
                .append(response.getCode()).append("\n")
                .append("\n");
        if (response.getCode() != 200){
            // On error the reason comes from the X-Ca-Error-Message header, which may be absent
            // and append as "null". This text is logged, not returned.
            String returnHeader = response.getFirstHeaderValue("X-Ca-Error-Message");
            resultInfo.append("错误原因：").append(returnHeader).append("\n")
                    .append("\n");
            LogUtil.e("http",resultInfo.toString());
        }
        else if (response.getCode() == 200){
            // The body is decoded only on 200, so error bodies are never read.
            String responseStr = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
            resultInfo.append("ResultBody:").append("\n")
                    .append(responseStr);
            // Logged at error level even when the call succeeds.
            LogUtil.e("http",resultInfo.toString());
            return responseStr;
        }
        return "";
    }
    /**
     * Same result as the single-argument form, but it first logs the request's method, query, form
     * params and url.
     */
    public static String getResultString(ApiRequest request,ApiResponse response){
        LogUtil.e("http", "【请求服务器得Request】"  + "\n" +
                "\n"  +
                "方法名：" + request.getMethod() + "\n" +
                "Query" + (request.getQuerys() == null ? "" : request.getQuerys().toString()) + "\n" +
                "formParams：" + request.getFormParams() + "\n" +
                "url：" + request.getUrl()

        );
        StringBuilder resultInfo = new StringBuilder();
        resultInfo.append("【服务器返回结果为】").append("\n")
                .append("\n")
                .append("ResultCode:").append("\n")
                .append(response.getCode()).append("\n")
                .append("\n");
        if (response.getCode() != 200){
            String returnHeader = response.getFirstHeaderValue("X-Ca-Error-Message");
            resultInfo.append("错误原因：").append(returnHeader).append("\n")
                    .append("\n");
            LogUtil.e("http",resultInfo.toString());
        }else if (response.getCode() == 200){
            String responseStr = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
            resultInfo.append("ResultBody:").append("\n")
                    .append(responseStr);
            LogUtil.e("http",resultInfo.toString());
            return responseStr;
        }
        return "";
    }
}
