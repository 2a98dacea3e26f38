/*
 * Runs on the IntentService worker thread and asks a remote change-check API about the books
 * stored locally. It reads a book id/version string from SqlOpation and sends it through
 * yd_sdk_checkChange. When the AES-decrypted JSON reply has status "200" and a non-empty idStr,
 * that idStr is passed to SqlOpation.deleteChangeBook. In every other case the database is left
 * unchanged.
 */
package com.ixsatra.kernelCyberNorth.server;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixsatra.kernelCyberNorth.db.SqlOpation;
import com.ixsatra.kernelCyberNorth.http.HttpApiClient_yundu_sdk;
import com.ixsatra.kernelCyberNorth.http.HttpByteToString;
import com.ixsatra.kernelCyberNorth.util.AESUtil;

public class CheckChangeServer extends IntentService {

    private String secretKey = "AES_KEY_PLACEHOLDER";

    public CheckChangeServer(){
        super("CheckChangeServer");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        String bookIdAndVersion = SqlOpation.getInstance().getBookIdAndVersion();

        // With nothing stored there is nothing to check, so no request is sent.
        if (TextUtils.isEmpty(bookIdAndVersion) || "".equals(bookIdAndVersion)){
            return;
        }

        HttpApiClient_yundu_sdk.getInstance().yd_sdk_checkChange(bookIdAndVersion, new ApiCallback() {
            @Override
            public void onResponse(ApiRequest request, ApiResponse response)
            {
                String string = HttpByteToString.getResultString(request, response);
                try
                {
                    // The reply body is AES-encrypted with secretKey. Any exception from
                    // decrypting, parsing or reading fields is caught below and only printed.
                    String decodeStr = AESUtil.Decrypt(string, secretKey);
                    JSONObject jsonObject = JSON.parseObject(decodeStr);
                    // Only a status equal to the string "200" counts as success. Any other status
                    // is ignored.
                    if ("200".equals(jsonObject.getString("status"))){
                        String idStr = jsonObject.getString("idStr");
                        if (!TextUtils.isEmpty(idStr) && !"".equals(idStr))
                        {
                            SqlOpation.getInstance().deleteChangeBook(idStr);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            // Transport failures are dropped silently, so nothing is deleted.
            @Override
            public void onFailure(ApiRequest request, Exception e)
            {

            }
        });
    }


}
