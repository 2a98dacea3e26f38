/*
 * Turns an ApiResponse into its body text and logs a readable report under the "http" tag. For
 * status 200 the body bytes are decoded with the SDK's CLOUDAPI_ENCODING, logged and returned. For
 * any other status the X-Ca-Error-Message header is logged and an empty string is returned. The
 * two-argument overload first logs the request's method, query, form parameters and URL, then
 * handles the response the same way.
 */
package com.selbeTix.cloudRead.http;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.selbeTix.cloudRead.utils.LogUtil;

public class HttpByteToString {

    public static String getResultString(ApiResponse response)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("【服务器返回结果为】");
        sb.append("\n");
        sb.append("\n");

        sb.append("ResultCode:");
        sb.append("\n");
        sb.append(response.getCode());
        sb.append("\n");
        sb.append("\n");
        // Only exactly 200 counts as success, so a 201 or 204 goes to the error branch and returns
        // "".
        if(response.getCode() == 200)
        {
            String body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
            sb.append("ResultBody:");
            sb.append("\n");
            sb.append(body);
            LogUtil.e("http",sb.toString());
            return body;
        }
        else{
            sb.append("错误原因：");
            sb.append(response.getFirstHeaderValue("X-Ca-Error-Message")).append("\n").append("\n");
            LogUtil.e("http",sb.toString());
            // An empty string here cannot be told apart from a 200 response with an empty body, so
            // callers that need the difference must check the code themselves.
            return "";
        }


    }

    /**
     * The response handling below duplicates the one-argument overload, so a change to one should
     * be copied to the other.
     */
    public static String getResultString(ApiRequest request,ApiResponse response)
    {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("【请求服务器得Request】");
        sb2.append("\n");
        sb2.append("\n");

        sb2.append("方法名：").append(request.getMethod()).append("\n");
        // A null query map logs as an empty string, while getFormParams is appended directly, so a
        // null value there logs as "null".
        sb2.append("Query").append(request.getQuerys() != null ? request.getQuerys().toString() : "").append("\n");
        sb2.append("formParams：").append(request.getFormParams()).append("\n");
        sb2.append("url：").append(request.getUrl());
        LogUtil.e("http",sb2.toString());

        StringBuilder sb = new StringBuilder();
        sb.append("【服务器返回结果为】");
        sb.append("\n");
        sb.append("\n");

        sb.append("ResultCode:");
        sb.append("\n");
        sb.append(response.getCode());
        sb.append("\n");
        sb.append("\n");
        if(response.getCode() == 200)
        {
            String body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
            sb.append("ResultBody:");
            sb.append("\n");
            sb.append(body);
            LogUtil.e("http",sb.toString());
            return body;
        }
        else{
            sb.append("错误原因：");
            sb.append(response.getFirstHeaderValue("X-Ca-Error-Message")).append("\n").append("\n");
            LogUtil.e("http",sb.toString());
            return "";
        }


    }
}
