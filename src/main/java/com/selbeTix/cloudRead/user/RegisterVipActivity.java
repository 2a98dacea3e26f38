/*
 * Full-screen dialog that registers a phone account and then logs in at once with the same phone
 * number and password. The register button stays disabled until the policy image is toggled on.
 * `initData` and `agreePolicy` keep the button image, its enabled state and the consent flag in
 * step. Registration, SMS-code requests and login each check the phone field locally, then call
 * the shared HTTPS client asynchronously. Each UI change from a callback goes through
 * `runOnUiThread`. A successful login stores the phone number and user id in `Hawk` and
 * `CommonConstant`, posts a `UserLoginStatusEvent` on the default `EventBus` and closes the
 * dialog.
 */
package com.selbeTix.cloudRead.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseDialogActivity;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.event.UserLoginStatusEvent;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.setting.WebViewActivity;
import com.selbeTix.cloudRead.utils.CommonUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;

public class RegisterVipActivity extends BaseDialogActivity {
    private ImageView mBackRegisterVipImg;
    private EditText mPhoneNumEt;
    private EditText mPasswordEt;
    private EditText mVerificationCodeEt;
    private ImageView mSendVerificationCodeImg;
    private ImageView mAgreePolicyImg;
    private TextView mPrivatePolicyTv;
    private TextView mRegisterAgreementTv;
    private RelativeLayout mLoginNowImg;
    private ImageView mRegisterVipImg;
    /**
     * Consent flag. It starts false, so `initData` opens the screen with registration disabled,
     * and only `agreePolicy` flips it.
     */
    private boolean isAgreePolicy=false;
    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_register_vip;
    }

    @Override
    public float dialogWidthP() {
        return 1;
    }

    @Override
    public float dialogHeightP() {
        return 1;
    }

    /**
     * Before returning the same layout as the phone variant, switches AndroidAutoSize density for
     * this activity's resources to a 640 dp design size. Because `isBaseOnWidth` is false, that
     * size is measured against screen height, so the pad layout scales by height.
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
        return R.layout.activity_register_vip;
    }

    @Override
    public void initView() {
        mBackRegisterVipImg = findViewById(R.id.register_vip_close_img);
        mPhoneNumEt = findViewById(R.id.register_vip_phone_num_input_et);
        mPasswordEt = findViewById(R.id.register_vip_password_input_et);
        mVerificationCodeEt = findViewById(R.id.register_vip_sms_input_et);
        mSendVerificationCodeImg = findViewById(R.id.register_vip_get_sms_img);
        mAgreePolicyImg = findViewById(R.id.register_vip_policy_unagree);
        mPrivatePolicyTv = findViewById(R.id.register_vip_private_policy);
        mRegisterAgreementTv = findViewById(R.id.register_vip_register_agreement);
        mLoginNowImg = findViewById(R.id.register_vip_login_now_img);
        mRegisterVipImg = findViewById(R.id.register_vip_register_img);
    }

    /**
     * Each control calls one private handler. The register button's listener only fires while the
     * button is enabled, and `agreePolicy` controls that.
     */
    @Override
    public void initEvent() {
        mBackRegisterVipImg.setOnClickListener(view->finish());
        mSendVerificationCodeImg.setOnClickListener(view->sendVerificationCode());
        mAgreePolicyImg.setOnClickListener(view->agreePolicy());
        mPrivatePolicyTv.setOnClickListener(view->checkPrivatePolicy());
        mRegisterAgreementTv.setOnClickListener(view->checkRegisterAgreement());
        mLoginNowImg.setOnClickListener(view->loginVipAtOnce());
        mRegisterVipImg.setOnClickListener(view->registerVip());
    }

    /**
     * Sets the register button and policy images from `isAgreePolicy`. With the field's default of
     * false, this branch always disables registration when the screen opens.
     */
    @Override
    public void initData() {
        if(!isAgreePolicy){
            mRegisterVipImg.setImageResource(R.drawable.phone_register_vip_register_unenable);
            mRegisterVipImg.setEnabled(false);
            mAgreePolicyImg.setImageResource(R.drawable.phone_register_vip_policy_unagree);
        }else{
            mRegisterVipImg.setImageResource(R.drawable.phone_register_vip_selector);
            mRegisterVipImg.setEnabled(true);
            mAgreePolicyImg.setImageResource(R.drawable.phone_register_vip_policy_agree);
        }
    }
    /**
     * Checks fields in a fixed order and stops at the first failure with a single toast: empty
     * phone, empty password, empty code, then phone format. For example, a blank password with a
     * malformed phone reports the missing password, not the bad number.
     */
    private void registerVip() {
        String phoneNum = mPhoneNumEt.getText().toString();
        String password = mPasswordEt.getText().toString();
        String verificationCode =  mVerificationCodeEt.getText().toString();
        // The uuid is read from `Hawk` and passed on as-is; it is not checked like the typed
        // fields.
        String uuid = Hawk.get("uuid");
        if (TextUtils.isEmpty(phoneNum) || "".equals(phoneNum)){
            Toast.makeText(RegisterVipActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password) || "".equals(password)){
            Toast.makeText(RegisterVipActivity.this,"请输入密码",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verificationCode) || "".equals(verificationCode)){
            Toast.makeText(RegisterVipActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isChinaPhoneLegal(phoneNum)) {
            Toast.makeText(RegisterVipActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Arguments go in this order: current `CommonConstant.USER_ID`, code, phone, password,
        // uuid.
        HttpsApiClient_yundu.getInstance().yd_user_register(CommonConstant.USER_ID,verificationCode, phoneNum, password, uuid, new ApiCallback() {
            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String resultString = HttpByteToString.getResultString(response);
                RegisterBean registerBean = new Gson().fromJson(resultString,RegisterBean.class);
                // An answer other than 200 ("") gives no bean: shown as a failed request.
                if (registerBean == null) {
                    // Routes a missing bean to this callback's own `onFailure`, which never reads
                    // the exception, so passing null is fine.
                    onFailure(request, null);
                    return;
                }
                // Status is checked on the UI thread. "200" chains straight into `userLogin` with
                // the same phone and password, so a new account is logged in without retyping.
                // "201" reports the number as already used, and any other status is shown as an
                // invalid phone number.
                runOnUiThread(() -> {
                    if (registerBean.getStatus().equals("200")){
                        userLogin(phoneNum, password);
                    }else if(registerBean.getStatus().equals("201")){
                        Toast.makeText(RegisterVipActivity.this,"此手机号已被使用",Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        Toast.makeText(RegisterVipActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                });
            }

            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                runOnUiThread(() -> Toast.makeText(RegisterVipActivity.this,"网络异常，请稍后再试",Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Second request of the registration path. It is only called after a "200" register status and
     * takes the credentials the user just entered.
     */
    private void userLogin(String phoneNum, String password) {
        HttpsApiClient_yundu.getInstance().yd_user_phoneLogin(phoneNum, password, new ApiCallback() {
            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String resultString = HttpByteToString.getResultString(request, response);
                JSONObject jsonObject = JSON.parseObject(resultString);
                // fastjson returns null for a blank body, and that case is shown as a network
                // error, like a real failure.
                if (jsonObject == null) {
                    onFailure(request, null);
                    return;
                }
                // Only "200" and "500" are handled; any other status leaves the dialog open with no
                // message.
                if ("200".equals(jsonObject.getString("status"))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegisterVipActivity.this, "登入成功", Toast.LENGTH_SHORT).show();
                            // `Hawk` keeps the phone number and user id across launches, while
                            // `CommonConstant` holds them for the running process. Both are set
                            // before the post, so subscribers that read them see the new login.
                            Hawk.put("phoneNum", phoneNum);
                            Hawk.put("user_id", jsonObject.getString("user_id"));
                            CommonConstant.USER_ID = jsonObject.getString("user_id");
                            CommonConstant.USER_STATUS = CommonConstant.USER_STATUS_LOGIN;
                            UserLoginStatusEvent userLoginStatusEvent = new UserLoginStatusEvent();
                            userLoginStatusEvent.setLoginStatus(CommonConstant.USER_STATUS_LOGIN);
                            userLoginStatusEvent.setPhoneNum(phoneNum);
                            // The event carries the logged-in status and the phone number but not
                            // the user id.
                            EventBus.getDefault().post(userLoginStatusEvent);
                            // The dialog closes only on a "200" login. After a "500", it stays
                            // open with the fields intact.
                            finish();
                        }
                    });
                } else if ("500".equals(jsonObject.getString("status"))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegisterVipActivity.this, "登入失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                runOnUiThread(() -> Toast.makeText(RegisterVipActivity.this,"网络异常，请稍后再试",Toast.LENGTH_SHORT).show());
            }

        });

    }

    /**
     * Opens the login dialog and finishes this one, so going back from login does not return to
     * registration.
     */
    private void loginVipAtOnce() {
        startActivity(new Intent(this,LoginVipActivity.class));
        finish();
    }

    /**
     * Toggles consent by updating the button image, the enabled state, the policy image and the
     * flag together. Its branches repeat `initData`'s, so any drawable change must be made in both
     * places.
     */
    private void agreePolicy(){
        if (isAgreePolicy){
            mRegisterVipImg.setImageResource(R.drawable.phone_register_vip_register_unenable);
            mRegisterVipImg.setEnabled(false);
            mAgreePolicyImg.setImageResource(R.drawable.phone_register_vip_policy_unagree);
            isAgreePolicy=false;
        }else{
            mRegisterVipImg.setImageResource(R.drawable.phone_register_vip_selector);
            mRegisterVipImg.setEnabled(true);
            mAgreePolicyImg.setImageResource(R.drawable.phone_register_vip_policy_agree);
            isAgreePolicy=true;
        }

    }
    /**
     * Checks only the phone number, not the password or consent, so a code can be requested before
     * the policy is accepted.
     */
    private void sendVerificationCode(){
        String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || "".equals(phoneNum)){
            Toast.makeText(RegisterVipActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isChinaPhoneLegal(phoneNum)) {
            Toast.makeText(RegisterVipActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpsApiClient_yundu.getInstance().yd_user_sendMessage(phoneNum,new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RegisterVipActivity.this,"网络异常，请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String resultString = HttpByteToString.getResultString(request, response);
                JSONObject jsonObject = JSON.parseObject(resultString);
                // A blank or unparseable body falls back to the network-error toast through
                // `onFailure`.
                if (jsonObject == null) {
                    onFailure(request, null);
                    return;
                }
                // Status "505" is shown as a 30-minute wait; any other status is reported as
                // "SMS sent".
                if ("505".equals(jsonObject.getString("status"))){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegisterVipActivity.this,"请30分钟之后再试",Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegisterVipActivity.this,"短信已发送",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
    /**
     * Opens the privacy page in `WebViewActivity` by passing its address in the "url" extra. This
     * dialog stays open underneath.
     */
    private void checkPrivatePolicy(){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url","https://portal.example/privacy");
        startActivity(intent);
    }

    /**
     * Same mechanism as `checkPrivatePolicy`, with the service-agreement address.
     */
    private void checkRegisterAgreement(){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url","https://portal.example/service");
        startActivity(intent);
    }
}
