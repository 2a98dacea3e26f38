/*
 * First step of password change: collects a phone number and SMS code and can ask the server to
 * send a code. It passes both on to `ModifyPasswordActivity` without checking the code itself. All
 * four controls share one `onClick` that dispatches on view id, and the login shortcut depends on
 * the process-wide `CommonConstant.USER_STATUS`. `getSmsCode` sends the same request as the
 * registration screen and handles the reply the same way.
 */
package com.selbeTix.cloudRead.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseDialogActivity;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.utils.CommonUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class VerificationCodeActivity extends BaseDialogActivity implements View.OnClickListener {
    private ImageView mCloseImg;
    private EditText mPhoneNumEt;
    private EditText mSmsCodeEt;
    private ImageView mSendSmsCodeImg;
    private ImageView mLoginNowImg;
    private ImageView mNextImg;
    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_verification_code;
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
     * Same height-based 640 dp AutoSize setup as the other dialogs, applied before the shared
     * layout is returned.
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
        return R.layout.activity_verification_code;
    }

    @Override
    public void initView() {
        mCloseImg = findViewById(R.id.verification_code_close_img);
        mPhoneNumEt = findViewById(R.id.verification_code_phone_num_input_et);
        mSmsCodeEt = findViewById(R.id.verification_code_sms_input_et);
        mSendSmsCodeImg = findViewById(R.id.verification_code_get_sms_img);
        mLoginNowImg = findViewById(R.id.verification_code_login_now_img);
        mNextImg = findViewById(R.id.verification_code_next_img);
    }
    /**
     * Nothing to load; the fields start empty.
     */
    @Override
    public void initData() {

    }

    /**
     * The activity itself is the listener for every control, so each new clickable view also needs
     * a case in `onClick`.
     */
    @Override
    public void initEvent() {
        mCloseImg.setOnClickListener(this);
        mSendSmsCodeImg.setOnClickListener(this);
        mNextImg.setOnClickListener(this);
        mLoginNowImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.verification_code_close_img:
                finish();
                break;
            case R.id.verification_code_get_sms_img:
                getSmsCode();
                break;
            case R.id.verification_code_next_img:
                nextStep();
                break;
            case R.id.verification_code_login_now_img:
                // While logged out, opens the login dialog without finishing this one, so closing
                // login returns here. Otherwise it only shows an already-logged-in toast.
                if(CommonConstant.USER_STATUS==CommonConstant.USER_STATUS_LOGOUT){
                    startActivity(new Intent(this,LoginVipActivity.class));
                }else{
                    Toast.makeText(this,"用户已登入",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Checks for an empty phone first, then the format, so a blank field gets the enter-phone
     * message rather than the invalid-number one.
     */
    private void getSmsCode(){
        String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || "".equals(phoneNum)){
            Toast.makeText(VerificationCodeActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isChinaPhoneLegal(phoneNum)) {
            Toast.makeText(VerificationCodeActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpsApiClient_yundu.getInstance().yd_user_sendMessage(phoneNum,new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VerificationCodeActivity.this,"网络异常，请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String resultString = HttpByteToString.getResultString(request, response);
                JSONObject jsonObject = JSON.parseObject(resultString);
                // A null parse result, such as an empty body, is reported as a network error
                // through `onFailure`.
                if (jsonObject == null) {
                    onFailure(request, null);
                    return;
                }
                // "505" gets the 30-minute wait message; every other status, including error
                // codes, is reported as sent.
                if ("505".equals(jsonObject.getString("status"))){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VerificationCodeActivity.this,"请30分钟之后再试",Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VerificationCodeActivity.this,"短信已发送",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks the phone, then the code, then the phone format. The code only has to be non-empty
     * here; it is forwarded unverified for the next screen's request.
     */
    private void nextStep(){
        String phoneNum = mPhoneNumEt.getText().toString();
        String smsCode = mSmsCodeEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || "".equals(phoneNum)){
            Toast.makeText(VerificationCodeActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(smsCode) || "".equals(smsCode)){
            Toast.makeText(VerificationCodeActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isChinaPhoneLegal(phoneNum)) {
            Toast.makeText(VerificationCodeActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        // Reads the field again rather than reusing `phoneNum`; both hold the same text because
        // nothing runs between them.
        intent.putExtra("phoneNum",mPhoneNumEt.getText().toString());
        intent.putExtra("smsCode",smsCode);
        startActivity(intent);
        // Finishes after starting the next screen, so back from there skips this step.
        finish();
    }
}
