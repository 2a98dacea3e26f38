/*
 * Shows one of two web pages whose addresses come from a server request. initData reads the
 * "mType" extra, configures the WebView and hands it the two client objects, then calls getData.
 * The parsed ManualBean supplies either the privacy URL or the service URL, and the load is posted
 * to the UI thread. Links tapped in the page open in the same WebView, and pages with certificate
 * errors are cancelled. onDestroy tears the WebView down and nulls the field, which the posted
 * load checks first. initData uses webView as set in initView, so initView must run before it.
 */
package com.selbeTix.cloudRead.setting;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.google.gson.Gson;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseActivity;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.instructions.ManualBean;

public class WebView2Activity extends BaseActivity {
    private ImageView webBack2;
    private WebView webView;
    private String mType;

    @Override
    protected void initView() {
        // The padding target is looked up in the decor view. Its top padding is set to the status
        // bar height so the content starts below the bar. If the id is not found, no padding is
        // applied.
        ViewGroup group = this.getWindow().getDecorView().findViewById(R.id.web_view_2);
        if (group != null) {
            group.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        webBack2 = findViewById(R.id.web_iv_back2);
        webView = findViewById(R.id.web_view2);
    }

    @Override
    protected void initEvent() {
        webBack2.setOnClickListener(view -> finish());

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The value is read now but used only when the response arrives. The string "y" picks the
        // privacy URL, and any other string picks the service URL.
        mType = getIntent().getStringExtra("mType");
        //获取WebView设置, 可动态设定参数
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//允许使用js代码
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(true); //设置可以支持缩放
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setAppCacheEnabled(true);//设置缓存
        settings.setDomStorageEnabled(true);//开启DOM存储
        //设置WebView的代理
        webView.setWebChromeClient(webChromeClient);
        //设置WebClient
        webView.setWebViewClient(webViewClient);
        // The request is sent last, after both clients are attached. This way the URL loaded from
        // the response already goes through webViewClient.
        getData();
    }

    private void getData() {
        // A failed request does nothing here, so the WebView stays blank and the user sees no
        // message.
        HttpsApiClient_yundu.getInstance().yd_other_samePage(new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse resp) {
                String resultString = HttpByteToString.getResultString(resp);
                // A response that isn't a JSON object for ManualBean fails here. An empty body
                // leaves bean null, and nothing is loaded.
                ManualBean bean = new Gson().fromJson(resultString, ManualBean.class);
                if (bean == null) {
                    return;
                }
                Log.d("mBean", "onResponse: ---隐私---" + bean.getPrivacy());
                Log.d("mBean", "onResponse: ---协议---" + bean.getService());

                // The SDK callback thread can't touch the WebView, so loadUrl is posted to the UI
                // thread. A page closed before the answer (webView cleared in onDestroy) loads
                // nothing.
                runOnUiThread(() -> {
                    // Only a status of exactly "200" loads a page.
                    if (webView != null && "200".equals(bean.getStatus())) {
                        if (mType.equals("y")) {
                            webView.loadUrl(bean.getPrivacy());
                        } else {
                            webView.loadUrl(bean.getService());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int bindPadLayout() {
        // The pad and phone variants use the same layout.
        return R.layout.activity_webview_2;
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_webview_2;
    }

    /**
     * The field initializer runs when the activity object is constructed. The client therefore
     * exists before initData attaches it.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        /**
         * 是否拦截当前url
         * @param webView
         * @param url
         * @return true拦截，false不拦截
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The URL is loaded into this same view and true is returned. Every navigation
            // therefore stays inside this WebView rather than being handed to another app.
            webView.loadUrl(url);
            return true;
        }

        /**
         * 加载url的开始时调用
         * @param webView
         * @param url
         * @param favicon
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        /**
         * 加载url的结束时调用
         * @param webView
         * @param url
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        /**
         * 报告web资源加载错误
         * @param view
         * @param request
         * @param error
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * 报告http错误
         * @param view
         * @param request
         * @param errorResponse
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * 处理SSL证书错误, 遇到错误的证书时取消加载
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled without asking the user, so a page with a bad certificate is
            // never shown.
            handler.cancel();
        }
    };

    /**
     * Both callbacks are empty, so load progress and page titles are ignored.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        /**
         * 显示加载进度
         * @param webView
         * @param newProgress 进度0-100
         */
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
        }

        /**
         * 获取页面的Title
         */
        @Override
        public void onReceivedTitle(WebView webView, String s) {
        }
    };

    /**
     * 清理WebView, 避免内存泄露
     */
    @Override
    protected void onDestroy() {
        // Teardown order matters. The view is detached from its parent and blanked to stop the
        // current page, then its history is cleared and it is destroyed. The field is nulled last
        // so that a response arriving afterwards finds null and loads nothing.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Changes in network state have no effect on this screen.
     */
    @Override
    protected void netConnected() {
    }

    @Override
    protected void netDisconnected() {
    }
}
