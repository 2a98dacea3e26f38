/*
 * Runs the start screen. On creation it initialises the device SDK, starts ConfigAppServer and
 * makes sure a uuid and a user id exist, logging in as a visitor through userIdCallBack when no id
 * is cached. It then shows the privacy dialog, or fetches the start image once the policy flag is
 * stored in Hawk. Each outcome of the image request ends by showing the skip control and starting
 * a WelCountDownTimer of about three seconds. When the timer finishes or skip is tapped, the
 * activity opens DownloadActivity or ReadActivity and finishes itself.
 */
package com.selbeTix.cloudRead;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.luck.picture.lib.tools.ToastUtils;
import com.ixsatra.kernelCyberNorth.KerneltecSDK;
import com.ixsatra.kernelCyberNorth.callback.InitSDKCallBack;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.cloudRead.base.BaseActivity;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.read.ReadActivity;
import com.selbeTix.cloudRead.server.ConfigAppServer;
import com.selbeTix.cloudRead.setting.WebView2Activity;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to initSDK in initData as the InitSDKCallBack, so initSDKSuccess and initSDKFail
 * record the outcome in CommonConstant.
 */
public class WelcomeActivity extends BaseActivity implements InitSDKCallBack {

    /**
     * Holds only the current timer. Each creation site replaces it on the UI thread, and onPause,
     * onDestroy and the skip button cancel whichever one is current.
     */
    private WelCountDownTimer mCountDownTimer;

    private ImageView adImg;
    private TextView timeTv;
    private WebView mWebView;
    private LinearLayout skipLl;

    private Dialog privateDialog;
    /**
     * Reuses one Dialog across calls but inflates a fresh view each time, so setContentView
     * replaces the earlier view together with its listeners.
     */
    final void showPrivatePolicyDialog() {

        if (privateDialog == null) {
            privateDialog = new Dialog(this);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.activity_privacypolicy, null);

        ImageView selectTrueIv = view.findViewById(R.id.select_true);
        ImageView selectFalseIv = view.findViewById(R.id.select_false);
        ImageView viewImage1 = view.findViewById(R.id.view_image_1);
        ImageView viewImage2 = view.findViewById(R.id.view_image_2);
        TextView layout1Tv = view.findViewById(R.id.layout_1);

        // Starts in the unchecked state: selectFalseIv and viewImage2 stay visible, and the accept
        // control selectTrueIv stays hidden until viewImage2 is tapped.
        selectTrueIv.setVisibility(View.GONE);
        viewImage1.setVisibility(View.GONE);

        // Tapping viewImage1 goes back to the unchecked state and hides the accept control again.
        // selectFalseIv has no listener, so tapping it does nothing.
        viewImage1.setOnClickListener(v -> {
            selectTrueIv.setVisibility(View.GONE);
            selectFalseIv.setVisibility(View.VISIBLE);
            viewImage1.setVisibility(View.GONE);
            viewImage2.setVisibility(View.VISIBLE);
        });

        viewImage2.setOnClickListener(v -> {
            selectTrueIv.setVisibility(View.VISIBLE);
            selectFalseIv.setVisibility(View.GONE);
            viewImage1.setVisibility(View.VISIBLE);
            viewImage2.setVisibility(View.GONE);
        });

        // This is the dialog's only exit, because it can't be cancelled. The flag is stored before
        // the fetch, so onRestart and later launches skip the dialog.
        selectTrueIv.setOnClickListener(v -> {

            Hawk.put("isPrivatePolicy", true);
            getAdShowFromServer();
            privateDialog.dismiss();
        });

        SpannableString spannableString = new SpannableString("已同意《用户协议》及《隐私政策》");
        ClickableSpan privacySpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the first document with mType "n"; the second span passes "y".
                Intent intent = new Intent(WelcomeActivity.this, WebView2Activity.class);
                intent.putExtra("mType", "n");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link text black and underlined instead of in the paint's default link
                // colour.
                ds.setColor(ContextCompat.getColor(WelcomeActivity.this, R.color.black));
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan privacySpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(WelcomeActivity.this, WebView2Activity.class);
                intent.putExtra("mType", "y");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(WelcomeActivity.this, R.color.black));
                ds.setUnderlineText(true);
            }
        };

        // The end index is exclusive, so 3 to 9 covers the six characters of the first bracketed
        // title 《用户协议》, and 10 to 16 covers 《隐私政策》. Any change to the text means recounting both
        // ranges.
        spannableString.setSpan(privacySpan1,3,9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan2,10,16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the spans never receive taps. The transparent highlight hides
        // the press colour.
        layout1Tv.setMovementMethod(LinkMovementMethod.getInstance());
        layout1Tv.setText(spannableString);
        layout1Tv.setHighlightColor(Color.TRANSPARENT);

        // With both switched off, neither the back key nor an outside tap can close the dialog, so
        // the flow waits on the accept control.
        privateDialog.setCanceledOnTouchOutside(false);
        privateDialog.setCancelable(false);
        privateDialog.setContentView(view);

        Window window = privateDialog.getWindow();
        // The transparent window background leaves only the inflated layout visible, without the
        // dialog's default frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        privateDialog.getWindow().setAttributes(layoutParams);
        privateDialog.show();
    }

    /**
     * Requests the start image. Both callbacks post to the UI thread because they touch views and
     * the timer. Every outcome shows skipLl and starts the countdown, but for a .jpg or .png URL
     * that waits until Glide delivers the image or fails.
     */
    final void getAdShowFromServer() {
        HttpsApiClient_yundu.getInstance().yd_other_advertisementImage(new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a network failure the default start page stays in place and the
                        // countdown runs as usual.
                        ToastUtils.s(WelcomeActivity.this, "网络异常，请检查网络设置");
                        skipLl.setVisibility(View.VISIBLE);
                        mCountDownTimer = new WelCountDownTimer(3050, 1000, WelcomeActivity.this);
                        mCountDownTimer.start();
                    }
                });
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The whole body runs on the UI thread, so parsing happens there too. On a
                        // JSONException the countdown starts over the default start page.
                        String resultString = HttpByteToString.getResultString(apiResponse);
                        try {
                            JSONObject resultStringObject = new JSONObject(resultString);
                            // getString throws if either key is absent, which means a response
                            // lacking "android_url" also skips the image.
                            String androidUrl = resultStringObject.getString("android");
                            String android_url = resultStringObject.getString("android_url");
                            Log.d("androidUrl", "run: ---"+android_url);

                            // An empty android_url leaves adImg without a click listener, so
                            // tapping the image does nothing.
                            if(!android_url.equals(""))
                            {
                                // The listener captures android_url and hands it to the system
                                // with ACTION_VIEW, which picks an app to open it.
                                adImg.setOnClickListener(view -> {
                                    Intent goToUrl = new Intent();
                                    goToUrl.setAction(Intent.ACTION_VIEW);
                                    goToUrl.setData(Uri.parse(android_url));
                                    startActivity(goToUrl);
                                });
                            }


                            // Only URLs containing .jpg or .png are loaded. Any other value leaves
                            // the default start page, and the countdown starts at once.
                            if (androidUrl.contains(".jpg") || androidUrl.contains(".png")) {
                                // A SimpleTarget receives the drawable itself instead of binding
                                // to the ImageView, so the countdown can wait until the load
                                // settles.
                                Glide.with(WelcomeActivity.this).load(androidUrl).into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        // Shows the default start page while the image is still
                                        // loading.
                                        adImg.setImageResource(R.drawable.phone_start_page);
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        // The skip control and the countdown appear only once the
                                        // image is on screen.
                                        skipLl.setVisibility(View.VISIBLE);
                                        adImg.setImageDrawable(resource);
                                        mCountDownTimer = new WelCountDownTimer(3050, 1000, WelcomeActivity.this);
                                        mCountDownTimer.start();
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        skipLl.setVisibility(View.VISIBLE);
                                        adImg.setImageResource(R.drawable.phone_start_page);
                                        mCountDownTimer = new WelCountDownTimer(3050, 1000, WelcomeActivity.this);
                                        mCountDownTimer.start();
                                    }
                                });
                            } else {
                                skipLl.setVisibility(View.VISIBLE);
                                mCountDownTimer = new WelCountDownTimer(3050, 1000, WelcomeActivity.this);
                                mCountDownTimer.start();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            skipLl.setVisibility(View.VISIBLE);
                            mCountDownTimer = new WelCountDownTimer(3050, 1000, WelcomeActivity.this);
                            mCountDownTimer.start();
                        }
                    }
                });
            }
        });
    }

    /**
     * Coming back to this screen, for example from a policy page or the ad link, replaces the
     * timer that onPause cancelled with a new full-length one. This happens only once the policy
     * is accepted, since before that the dialog is still waiting.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (Hawk.get("isPrivatePolicy", false)) {
            mCountDownTimer = new WelCountDownTimer(3050, 1000, WelcomeActivity.this);
            mCountDownTimer.start();
        }
    }

    /**
     * Keeps the activity only through a WeakReference, so a pending timer doesn't hold a closed
     * activity. Each callback checks for null first. Its 3050 ms at 1000 ms ticks displays 3, 2,
     * 1.
     */
    private static class WelCountDownTimer extends CountDownTimer {

        private WeakReference<WelcomeActivity> weakReference;

        public WelCountDownTimer(long millisInFuture, long countDownInterval, WelcomeActivity activity) {
            super(millisInFuture, countDownInterval);
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("WelcomeActivity", "onTick-----" + millisUntilFinished);
            // Integer division rounds down: a tick at 3050 ms gives 3 and one at 1050 ms gives 1.
            // With exactly 3000, a first tick at 2999 would already show 2.
            String secondsLeft = String.valueOf(millisUntilFinished / 1000L);
            WelcomeActivity activity = weakReference.get();
            if (activity != null) {
                activity.timeTv.setText(secondsLeft);
            }
        }

        @Override
        public void onFinish() {
            Log.d("WelcomeActivity", "onFinish-----");
            WelcomeActivity activity = weakReference.get();
            if (activity != null) {

                // needDownload defaults to true when it was never stored, so a first launch goes
                // to DownloadActivity.
                if (Hawk.get("needDownload", true)) {
                    activity.startActivity(new Intent(activity, DownloadActivity.class));
                    // Finishing here keeps the back key from returning to the start screen.
                    activity.finish();
                } else {
                    activity.startActivity(new Intent(activity, ReadActivity.class));
                    activity.finish();
                }
            }
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            skipLl.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);


        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }
    };

    private String url = "";

    private void initWebView(String url) {
        this.url = url;
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        mWebView.loadUrl(url);
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_welcome_page;
    }

    @Override
    protected void initView() {

        // welcome_view is padded by getStatusBarHeight() when present, so its content starts below
        // the status bar.
        ViewGroup viewGroup = getWindow().getDecorView().findViewById(R.id.welcome_view);
        if (viewGroup != null) {
            viewGroup.setPadding(0, getStatusBarHeight(), 0, 0);
        }

        // Built in code and not added to the layout here. onStop detaches it if it has a parent
        // and destroys it.
        mWebView = new WebView(this);
        timeTv = findViewById(R.id.welcome_page_time_tv);
        skipLl = findViewById(R.id.welcome_page_skip_ll);
        adImg = findViewById(R.id.welcome_page_ad_img);
        // Hidden until the countdown starts, so it can't be tapped earlier.
        skipLl.setVisibility(View.GONE);
        // In each path of getAdShowFromServer mCountDownTimer is set before skipLl is made
        // visible, so cancel has a timer to stop. The routing that follows matches onFinish.
        skipLl.setOnClickListener(view -> {
            mCountDownTimer.cancel();
            if (Hawk.get("needDownload", true)) {
                startActivity(new Intent(WelcomeActivity.this, DownloadActivity.class));
                finish();
            } else {
                startActivity(new Intent(WelcomeActivity.this, ReadActivity.class));
                finish();
            }
        });
    }

    public void initLogCat() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int bindPadLayout() {
        // isBaseOnWidth false with 640 makes the screen height count as 640 dp; a 1280 px tall
        // screen gets density 2. After that the same layout as the phone variant is returned.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(getResources(), new CustomAdapt() {
            @Override
            public boolean isBaseOnWidth() {
                return false;
            }

            @Override
            public float getSizeInDp() {
                return 640;
            }
        });
        return R.layout.activity_welcome_page;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The SDK reports back through initSDKSuccess or initSDKFail, and ConfigAppServer is
        // started alongside without waiting for that result.
        KerneltecSDK.mInstance().initSDK(getApplication(), this);
        Intent serviceIntent = new Intent(this, ConfigAppServer.class);

        startService(serviceIntent);

        // A missing or empty uuid is replaced by the SDK's device id and kept in Hawk, so later
        // launches reuse it.
        String uuid = Hawk.get("uuid");
        if (TextUtils.isEmpty(uuid) || "".equals(uuid)) {
            Hawk.put("uuid", KerneltecSDK.mInstance().getDeviceId());
            String uuidAfter = Hawk.get("uuid");
            Log.d("Md5uuid23", "34323:--" + uuidAfter);
        }

        // A stored phone number is the only sign of a logged-in user; without one the user is
        // treated as a visitor.
        String phoneNum = Hawk.get("phoneNum");
        if (TextUtils.isEmpty(phoneNum) || "".equals(phoneNum)) {
            CommonConstant.USER_STATUS = CommonConstant.USER_STATUS_LOGOUT;
        } else {
            CommonConstant.USER_STATUS = CommonConstant.USER_STATUS_LOGIN;
        }
        // Reset to false on every launch of this screen.
        Hawk.put("5G", false);

        if (CommonConstant.USER_STATUS == CommonConstant.USER_STATUS_LOGOUT) {
            String visitor_id = Hawk.get("visitor_id");
            if (TextUtils.isEmpty(visitor_id) || "".equals(visitor_id)) {
                // A visitor without a cached id logs in first, and userIdCallBack continues the
                // flow. If that login fails, the flow goes on without an id.
                HttpsApiClient_yundu.getInstance().yd_user_login(Hawk.get("uuid"), userIdCallBack);
            } else {
                // A cached visitor id is reused without asking the server again.
                CommonConstant.USER_ID = visitor_id;
                if (Hawk.get("isPrivatePolicy", false)) {
                    getAdShowFromServer();
                } else {
                    showPrivatePolicyDialog();
                }
            }

        } else {
            // Logged-in users take their id from the stored user_id.
            CommonConstant.USER_ID = Hawk.get("user_id");
            if (Hawk.get("isPrivatePolicy", false)) {
                getAdShowFromServer();
            } else {
                showPrivatePolicyDialog();
            }
        }
    }

    /**
     * Handles the visitor login started in initData. onResponse parses on the callback's thread
     * and posts only the UI work. onFailure posts its own work, so onResponse can call it
     * directly.
     */
    private ApiCallback userIdCallBack = new ApiCallback() {
        @Override
        public void onFailure(ApiRequest apiRequest, Exception e) {
            // No visitor id is cached, so the next start asks again.
            runOnUiThread(() -> {
                if (Hawk.get("isPrivatePolicy", false)) {
                    getAdShowFromServer();
                } else {
                    showPrivatePolicyDialog();
                }
            });
        }

        @Override
        public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
            final String resultString = HttpByteToString.getResultString(apiResponse);
            final LoginBean bean;
            try {
                // Malformed JSON is sent down the failure path, so the flow still moves on.
                bean = new Gson().fromJson(resultString, LoginBean.class);
            } catch (JsonParseException e) {
                onFailure(apiRequest, e);
                return;
            }
            // An error answer ("" for any code but 200) is taken as no answer.
            if (bean == null) {
                onFailure(apiRequest, null);
                return;
            }
            runOnUiThread(() -> {
                // A status of "300" marks a frozen account, and the id is cached only after the
                // user confirms the dialog.
                if ("300".equals(bean.getStatus())) {

                    //账号被冻结
                    AlertDialog alertDialog = new AlertDialog.Builder(WelcomeActivity.this)
                            .setMessage("账号已被冻结")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    // The id is cached and the account marked frozen before the
                                    // flow continues.
                                    Hawk.put("visitor_id", bean.getUser_id());
                                    CommonConstant.ACCOUNT_STATUS = CommonConstant.ACCOUNT_STATUS_FREEZE;
                                    if (Hawk.get("isPrivatePolicy", false)) {
                                        getAdShowFromServer();
                                    } else {
                                        showPrivatePolicyDialog();
                                    }
                                }
                            }).create();
                    alertDialog.show();

                    Window dialogWindow = alertDialog.getWindow();
                    Display display = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // On a 1080 px wide display this gives 864 px.
                    lp.width = (int) (display.getWidth() * 0.8); //宽度为屏幕的0.8
                    lp.gravity = Gravity.CENTER;
                    dialogWindow.setAttributes(lp);
                } else {
                    // For any status other than "300" the account is marked normal, and the id is
                    // both cached and used for this session.
                    CommonConstant.ACCOUNT_STATUS = CommonConstant.ACCOUNT_STATUS_NORMAL;
                    Hawk.put("visitor_id", bean.getUser_id());
                    CommonConstant.USER_ID = bean.getUser_id();
                    if (Hawk.get("isPrivatePolicy", false)) {
                        getAdShowFromServer();
                    } else {
                        showPrivatePolicyDialog();
                    }
                }

            });
        }
    };

    private static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void netConnected() {

    }

    @Override
    protected void netDisconnected() {

    }

    @Override
    public void initSDKSuccess() {
        CommonConstant.IS_SDK_INIT_SUCCESS = true;
    }

    @Override
    public void initSDKFail(int i) {
        CommonConstant.IS_SDK_INIT_SUCCESS = false;
        // The SDK calls back on its HTTP thread; a toast needs the UI thread.
        runOnUiThread(() -> ToastUtils.s(WelcomeActivity.this, "初始化SDK失败"));
    }

    /**
     * Cancelling here stops the timer from navigating while the screen is in the background;
     * onRestart starts a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebView != null) {
            // The WebView is detached from any parent before destroy, as WebView expects. A blank
            // page is loaded first to clear its content.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
            // Setting the field to null makes the guard above skip the teardown on later stops.
            mWebView = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Setting the field to null lets onPause and later checks see that no timer is left.
            mCountDownTimer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that the dispatcher can run initLogCat for its own request code.
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
