package com.selbeTix.cloudRead.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseActivity;

/**
 * Shows the page whose address the "url" extra holds, such as the privacy policy or the user
 * agreement, with a back button.
 */
public class WebViewActivity extends BaseActivity {
    private ImageView webBack;
    private WebView webView;

    @Override
    protected void initView() {
        webBack = findViewById(R.id.web_iv_back);
        webView = findViewById(R.id.web_view);
    }

    @Override
    protected void initEvent() {
        // Closes the page rather than stepping back through the WebView's history.
        webBack.setOnClickListener(view -> finish());
    }

    @Override
    protected void initData(Bundle bundle) {
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Whatever address the "url" extra holds is loaded. JavaScript stays off, the WebView
        // default, as nothing here enables it.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int bindPadLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void netConnected() {
    }

    @Override
    protected void netDisconnected() {
    }
}
