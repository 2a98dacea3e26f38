/*
 * Builds a settings screen whose rows open other screens or URLs, toggle a stored 5G flag, and
 * start key activation. The init hooks look up the views, wire their clicks, and fill in login
 * state, user ID and version. They also fetch remote settings, whose callback stores the purchase
 * and website URLs and then runs a version check that may set updateUrl. Login changes arrive as
 * EventBus events while the activity is registered, from initData until onDestroy. The key row
 * asks the permissions dispatcher for camera access and starts the scanner under request code 1.
 * onActivityResult then sends the scanned key to the activation endpoint.
 */
package com.selbeTix.cloudRead.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseActivity;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.event.UserLoginStatusEvent;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.instructions.ManualActivity;
import com.selbeTix.cloudRead.setting.bean.KeyBean;
import com.selbeTix.cloudRead.setting.bean.SystemSetBean;
import com.selbeTix.cloudRead.user.LoginVipActivity;
import com.selbeTix.cloudRead.user.VipSettingActivity;
import com.selbeTix.cloudRead.utils.CommonUtils;
import com.selbeTix.cloudRead.utils.LogUtil;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class SystemSettingActivity extends BaseActivity {
    /**
     * Stays empty until checkAppVersion sees a server version that differs from the installed one,
     * so the update row opens nothing before then.
     */
    private String updateUrl = "";
    private TextView  register_user,setUserId,businessEmail,currentVersion,newVersion,newLog,website,serviceAgreement;
    /**
     * guanwangUrl and buyUrl are filled only from the settings response and read by the website
     * and buy-card click handlers.
     */
    private String guanwangUrl,buyUrl,sUrl,pUrl;
    private String uId;
    private ImageView systemIvBack,open5g,close5g;

    //setting
    private RelativeLayout manual, feedback, updateVersion,buyCard,button5g,buyKey,toGuanWang,viewLogin,viewRegister;

    /**
     * Pad layouts are scaled through AutoSize against a 640 dp design height, since isBaseOnWidth
     * returns false, before returning the same layout the phone path uses.
     */
    @Override
    protected int bindPadLayout() {
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(getResources(), new CustomAdapt() {
            @Override
            public float getSizeInDp() {
                return 640;
            }

            @Override
            public boolean isBaseOnWidth() {
                return false;
            }
        });
        return R.layout.activity_system_setting;
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void initView() {
        // Pads the root below the status bar so content is not drawn under it; the null check
        // skips this when the layout has no view with that id.
        ViewGroup relativeLayout = getWindow().getDecorView().findViewById(R.id.setting_view);
        if (relativeLayout!=null){
            relativeLayout.setPadding(0,getStatusBarHeight(),0,0);
        }
        systemIvBack = findViewById(R.id.system_iv_back);
        //setting
        manual = findViewById(R.id.view_set_2);
        feedback = findViewById(R.id.view_set_3);
        setUserId = findViewById(R.id.set_user_id);
        updateVersion = findViewById(R.id.view_set_4);
        buyCard = findViewById(R.id.set_buy_card);
        website = findViewById(R.id.set_web_url);
        businessEmail = findViewById(R.id.set_email);
        currentVersion = findViewById(R.id.version_code);
        open5g = findViewById(R.id.set_open_5g);
        close5g = findViewById(R.id.set_close_5g);
        buyKey = findViewById(R.id.view_buy_1);
        newVersion = findViewById(R.id.news_version_code);
        newLog = findViewById(R.id.new_view);
        button5g = findViewById(R.id.view_set_1);
        toGuanWang = findViewById(R.id.view_web_1);
        serviceAgreement = findViewById(R.id.fwxy);
        viewRegister = findViewById(R.id.view_register);
        viewLogin = findViewById(R.id.set_wifi_view);
        register_user = findViewById(R.id.register_user);
    }

    @Override
    protected void netConnected() {

    }

    @Override
    protected void netDisconnected() {

    }

    @Override
    protected void initEvent() {
        systemIvBack.setOnClickListener(v -> onBackPressed());

        this.viewRegister.setOnClickListener(v -> {
            // The login screen opens only when CommonUtils.isFastClick() returns true; repeated
            // taps that it rejects do nothing.
            if (CommonUtils.isFastClick()) {
                startActivity(new Intent(this, LoginVipActivity.class));
            }
        });

        this.viewLogin.setOnClickListener(v -> startActivity(new Intent(this, VipSettingActivity.class)));

        //使用说明
        this.manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SystemSettingActivity.this, ManualActivity.class));
            }
        });
        this.buyKey.setOnClickListener(v -> {
            // Scanning for a key needs USER_STATUS equal to 1, otherwise a "log in first" toast
            // appears; the request code 1 passed on is the one onActivityResult checks.
            if (CommonConstant.USER_STATUS == 1)
                SystemSettingActivityPermissionsDispatcher.scanQrWithPermissionCheck(SystemSettingActivity.this,1);
            else
                ToastUtils.s(SystemSettingActivity.this, "请先登录");
        });
        // The buy-card and website rows open nothing until the settings request has answered.
        this.buyCard.setOnClickListener(v -> {
            if (TextUtils.isEmpty(buyUrl)) {
                return;
            }
            Uri uri = Uri.parse(buyUrl);
            startActivity(new Intent(Intent.ACTION_VIEW,uri));
        });
        //反馈
        this.feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SystemSettingActivity.this, FeedBackActivity.class));
            }
        });
        //5G外屏
        this.button5g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The persisted Hawk flag "5G" defaults to false; each tap flips the stored value
                // and swaps which icon is visible, matching the state initData shows on entry.
                Boolean _5g = Hawk.get("5G",false);
                if (_5g){
                    close5g.setVisibility(View.VISIBLE);
                    open5g.setVisibility(View.GONE);
                    Hawk.put("5G",false);
                }else {
                    open5g.setVisibility(View.VISIBLE);
                    close5g.setVisibility(View.GONE);
                    Hawk.put("5G",true);
                }
            }
        });
        //版本更新
        this.updateVersion.setOnClickListener(v -> checkAppVersionWeb());
        //官方网址
        this.toGuanWang.setOnClickListener(v -> {
            if (TextUtils.isEmpty(guanwangUrl)) {
                return;
            }
            Uri uri = Uri.parse(guanwangUrl);
            startActivity(new Intent(Intent.ACTION_VIEW,uri));
        });

        //服务协议
        SpannableString spannableString = new SpannableString("《用户协议》及《隐私政策》");
        //点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {//用户协议
                // Both spans open WebView2Activity and differ only in the "mType" extra: "n" for
                // the user agreement here, "y" for the privacy policy below.
                Intent intent = new Intent(SystemSettingActivity.this, WebView2Activity.class);
                intent.putExtra("mType","n");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link colour with white and keeps the underline so the span
                // still reads as a link.
                ds.setColor(ContextCompat.getColor(SystemSettingActivity.this, R.color.white));
                // 给文字添加下划线
                ds.setUnderlineText(true);
            }
        },0,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text has 13 characters: 《用户协议》 fills indices 0 to 5, 及 is 6, and 《隐私政策》 fills 7 to
        // 12. The spans use exclusive ends, so 0–6 and 7–13 cover exactly the two bracketed
        // titles.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {//隐私协议
                Intent intent = new Intent(SystemSettingActivity.this, WebView2Activity.class);
                intent.putExtra("mType","y");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(SystemSettingActivity.this, R.color.white));
                ds.setUnderlineText(true);
            }
        },7,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans receive no taps; the transparent highlight
        // hides the background flash on press.
        serviceAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        serviceAgreement.setText(spannableString);
        serviceAgreement.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 进入浏览器下载安装包
     */
    private void checkAppVersionWeb() {
        // Opens the browser on the download URL only once checkAppVersion has stored one; until
        // then the tap is ignored.
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
//        app更新地址
        Uri uri = Uri.parse(updateUrl);
        startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // initData runs again on a registered instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // On entry the phone number comes from the Hawk key "phoneNum", while later login events
        // take it from the event itself. The login row is disabled while logged in so it cannot be
        // reopened.
        if (CommonConstant.USER_STATUS == CommonConstant.USER_STATUS_LOGIN) {
            register_user.setText("会员:" + Hawk.get("phoneNum", "") + "(已登录)");
            viewRegister.setEnabled(false);
        } else {
            register_user.setText("会员:  (未登录)");
            viewRegister.setEnabled(true);
        }

        if (Hawk.get("5G",false)){
            open5g.setVisibility(View.VISIBLE);
            close5g.setVisibility(View.GONE);
        }else {
            open5g.setVisibility(View.GONE);
            close5g.setVisibility(View.VISIBLE);
        }


        setUserId.setText("用户ID：" + CommonConstant.USER_ID);

        String versionName = getVersionName(this);
        currentVersion.setText("(当前版本" + versionName + ")");


        // A failed settings request is ignored, leaving the URLs unset, the labels as laid out,
        // and the version check never started. Gson returns null for an empty body, which is why
        // the bean is checked before use.
        HttpsApiClient_yundu.getInstance().yd_other_settingsPage(new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String result = HttpByteToString.getResultString(response);
                Log.d("dsadsads211","onResponse: ----"+result);
                Gson gson = new Gson();
                SystemSetBean systemSetBean = gson.fromJson(result, SystemSetBean.class);
                if (systemSetBean == null) {
                    return;
                }
                // The parsed bean is read on the UI thread, and the URLs for the buy and website
                // buttons stay null until this callback runs, so those buttons open nothing before.
                SystemSettingActivity.this.runOnUiThread(() -> {
                    buyUrl = systemSetBean.getToBuy();
                    guanwangUrl = systemSetBean.getOfficialWebsite();
                    website.setText(systemSetBean.getOfficialWebsite());
                    businessEmail.setText(systemSetBean.getMerchantCooperation());

                    // The version check is chained here, so it runs only after a settings response
                    // that parsed to a non-null bean.
                    checkAppVersion();
                });
            }
        });

    }


    /**
     * Runs on the main thread, so it can touch views directly. It also updates the global
     * CommonConstant login state that other screens read. Statuses other than login or logout are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginStatusEvent(UserLoginStatusEvent event) {
        if (event.getLoginStatus() == CommonConstant.USER_STATUS_LOGIN) {
            CommonConstant.USER_STATUS = CommonConstant.USER_STATUS_LOGIN;
            CommonConstant.USER_PHONE = event.getPhoneNum();

            register_user.setText("会员:" + CommonConstant.USER_PHONE + "(已登录)");
            viewRegister.setEnabled(false);
        } else if (event.getLoginStatus() == CommonConstant.USER_STATUS_LOGOUT){
            CommonConstant.USER_STATUS = CommonConstant.USER_STATUS_LOGOUT;
            register_user.setText("会员:  (未登录)");
            viewRegister.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initData, so events stop reaching this instance once it
        // is destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取版本号
     */
    public static String getVersionName(Context context){
        // Reads versionName of this app's own package and returns null if the package lookup
        // throws NameNotFoundException.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo=null;
        try {
            packageInfo=packageManager.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        return packageInfo.versionName;
    }

    private void checkAppVersion() {
        // On failure, a "version check failed" toast is posted to the UI thread. On success, all
        // parsing and view updates run on the UI thread.
        HttpsApiClient_yundu.getInstance().yd_other_version(new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                SystemSettingActivity.this.runOnUiThread(() -> Toast.makeText(SystemSettingActivity.this,"版本检测失败",Toast.LENGTH_SHORT).show());
            }
            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                SystemSettingActivity.this.runOnUiThread(() -> {
                    try {
                        String result = HttpByteToString.getResultString(response);
                        Log.d("886dsaj","onResponse: ---"+result);

                        JSONObject jsonObject = new JSONObject(result);

                        // The installed version is compared to the server's "android" field by
                        // plain string equality, so any difference counts as a new version. For
                        // example, installed "1.2.0" and server "1.2.1" store the "url" field,
                        // show "(最新版本1.2.1)" and reveal newLog. Equal strings clear the text and
                        // make newLog INVISIBLE, which keeps its space.
                        String androidVersionStr = getPackageManager()
                                .getPackageInfo(getPackageName(),0).versionName;
                        String serverVersion = jsonObject.getString("android");

                        // Both version strings must be non-empty before any comparison; otherwise
                        // the labels and updateUrl keep their current values.
                        if (!TextUtils.isEmpty(androidVersionStr) && !"".equals(androidVersionStr)
                                && !TextUtils.isEmpty(serverVersion) && !"".equals(serverVersion)) {

                            if (!androidVersionStr.equals(serverVersion)) {//有新版
                                SystemSettingActivity.this.updateUrl = jsonObject.getString("url");

                                newVersion.setText("(最新版本"+jsonObject.getString("android")+")");
                                newLog.setVisibility(View.VISIBLE);
                            } else{
                                newVersion.setText("");
                                newLog.setVisibility(View.INVISIBLE);
                            }

                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results from the scanner started with request code 1 are handled; the scanner
        // returns the key in the "codeKey" extra.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            getKeyData(data.getStringExtra("codeKey"));
        }
    }

    private void getKeyData(String key) {
        Log.d("erweimacode", "getKeyData: ---"+key);
        // Failures are silent. A status of "200" parses expiration_date as an int into the global
        // clickWatchValidityDayCount, so "30" stores 30 and shows "activation succeeded". Any
        // other status shows "activation failed".
        HttpsApiClient_yundu.getInstance().yd_user_activateMember(CommonConstant.USER_ID, key, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {

            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String result = HttpByteToString.getResultString(response);
                Gson gson = new Gson();
                SystemSettingActivity.this.runOnUiThread(() -> {
                    KeyBean keyBean = gson.fromJson(result, KeyBean.class);
                    if (keyBean.getStatus().equals("200")){
                        CommonConstant.clickWatchValidityDayCount = Integer.parseInt(keyBean.getExpiration_date());
                        Toast.makeText(SystemSettingActivity.this, "激活成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(SystemSettingActivity.this, "激活失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * Reached either directly when the camera permission is already held or through the pending
     * request's grant after the user allows it.
     */
    public void scanQr(int requestCode) {
        startActivityForResult(new Intent(this, ClickLookKeyActivity.class),requestCode);
    }

    /**
     * Shown when the dispatcher reports that a rationale is due. The positive button calls
     * proceed, which asks the system for the permission again. The negative button calls cancel,
     * which ends in cameraPermissionDenied.
     */
    public void showRationaleForLocal(PermissionRequest request) {
        Window dialogWindow = new AlertDialog.Builder(this)
                .setMessage("避免搜索不到蓝牙设备，需要开启手机的定位权限")
                .setPositiveButton("开启权限", (dialog, which) -> {
                    request.proceed();
                })
                .setNegativeButton("取消", (dialog,which) -> {
                    request.cancel();
                })
                .show().getWindow();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        assert dialogWindow != null;
        // The dialog is resized after show(), once its window exists, to 80% of the screen width,
        // for example 864 px on a 1080 px wide display, and centred.
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    /**
     * Called after a denial while the system would still show a rationale, and when the rationale
     * dialog is cancelled.
     */
    public void cameraPermissionDenied() {
        LogUtil.d("TAG", "相机权限被拒绝");
        Toast.makeText(this, "扫描二维码，需要获取相机权限", Toast.LENGTH_SHORT).show();
    }


    /**
     * Called after a denial for which the system no longer offers a rationale; it shows the same
     * toast as cameraPermissionDenied.
     */
    public void neverAsk() {
        LogUtil.d("TAG", "相机权限被拒绝");
        Toast.makeText(this, "扫描二维码，需要获取相机权限", Toast.LENGTH_SHORT).show();
    }



    /**
     * Forwards results to the dispatcher, which handles only its own request code and ignores the
     * rest.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SystemSettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
