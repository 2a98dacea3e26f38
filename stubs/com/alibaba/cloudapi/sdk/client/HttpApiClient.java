// Stand-in for the API gateway's Android client class HttpApiClient, which no registry serves.
// It hands every request on to the served sdk-core-java client OkHttp3Client.
// Setting: the system property cloudapi.endpoint (for example http://127.0.0.1:8080, where the
// stand-in server standin.ReadingServer listens) replaces the scheme and host that each client
// sets; without it the code's own scheme and host stay. It is read at each request, so it also
// reaches clients initialised before it was set.
package com.alibaba.cloudapi.sdk.client;

import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

import java.net.URI;

public class HttpApiClient extends OkHttp3Client {
    private Scheme ownScheme;
    private String ownHost;

    @Override
    public void init(HttpClientBuilderParams params) {
        super.init(params);
        ownScheme = scheme;
        ownHost = host;
    }

    @Override
    public ApiResponse sendSyncRequest(ApiRequest request) {
        useEndpoint();
        return super.sendSyncRequest(request);
    }

    @Override
    public void sendAsyncRequest(ApiRequest request, ApiCallback callback) {
        useEndpoint();
        super.sendAsyncRequest(request, callback);
    }

    /** The parent builds each request's URL as scheme + host + path, so host:port is taken as it is. */
    private void useEndpoint() {
        String endpoint = System.getProperty("cloudapi.endpoint");
        if (endpoint == null || endpoint.isEmpty()) {
            scheme = ownScheme;
            host = ownHost;
        } else {
            URI uri = URI.create(endpoint);
            scheme = "https".equalsIgnoreCase(uri.getScheme()) ? Scheme.HTTPS : Scheme.HTTP;
            host = uri.getRawAuthority();
        }
    }
}
