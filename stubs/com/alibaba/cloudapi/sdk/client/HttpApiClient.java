// Stand-in for the API gateway's Android client class HttpApiClient, which no registry serves.
// It hands every request on to the served sdk-core-java client OkHttp3Client.
package com.alibaba.cloudapi.sdk.client;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

public class HttpApiClient extends OkHttp3Client {

    @Override
    public void init(HttpClientBuilderParams params) {
        super.init(params);
    }

    @Override
    public ApiResponse sendSyncRequest(ApiRequest request) {
        return super.sendSyncRequest(request);
    }

    @Override
    public void sendAsyncRequest(ApiRequest request, ApiCallback callback) {
        super.sendAsyncRequest(request, callback);
    }
}
