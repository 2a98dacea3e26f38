/*
 * Sets a new password after a verification code step, then logs the user in with it. initData
 * takes the phone number and smsCode from the launching intent and prefills the phone field.
 * restPassword validates the fields and calls yd_user_reset. On "200" it calls userLogin with the
 * same phone and password. On "200" userLogin stores the user the way the login dialog does, posts
 * UserLoginStatusEvent and closes. The back button returns to VerificationCodeActivity.
 */
package com.selbeTix.cloudRead.user;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseDialogActivity;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.event.UserLoginStatusEvent;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.utils.CommonUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;

public class ModifyPasswordActivity extends BaseDialogActivity {
    private ImageView mBackPreImg, mRestPasswordImg, mCloseImg;
    private EditText mPasswordEt, mPhoneNumEt, mConfirmPasswordEt;
    /**
     * This field only prefills the phone input. restPassword sends whatever number is in the field
     * at the time.
     */
    private String phoneNum;
    /**
     * The code is taken from the intent and sent unchanged. It stays null if the extra is absent.
     */
    private String smsCode;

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
                // 屏幕适配方式选择 - true-按照宽度适配；false-按照高度适配
            }
        });
        return R.layout.activity_modify_password;
    }

    @Override
    public void initView() {
        mPhoneNumEt = findViewById(R.id.modify_password_phone_num_input_et);
        mPasswordEt = findViewById(R.id.modify_password_password_input_et);
        mConfirmPasswordEt = findViewById(R.id.modify_password_confirm_password_input_et);
        mBackPreImg = findViewById(R.id.modify_password_pre);
        mRestPasswordImg = findViewById(R.id.modify_password_reset_password_img);
        mCloseImg = findViewById(R.id.modify_password_close_img);
    }

    @Override
    public void initEvent() {
        mBackPreImg.setOnClickListener(view -> backPre());
        mRestPasswordImg.setOnClickListener(view -> restPassword());
        mCloseImg.setOnClickListener(view -> finish());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            smsCode = intent.getStringExtra("smsCode");
            phoneNum = intent.getStringExtra("phoneNum");
        }
        // The prefilled number can still be edited before the reset is sent.
        mPhoneNumEt.setText(phoneNum);
    }

    //重置密码
    private void restPassword() {
        // This local variable shadows the field, so the number that is sent is the typed text.
        String phoneNum = mPhoneNumEt.getText().toString();
        String password = mPasswordEt.getText().toString();
        String confirmPassword = mConfirmPasswordEt.getText().toString();
        // The checks run in order: empty phone, empty password, empty confirmation, phone format,
        // then a match. The first one that fails shows a toast and sends nothing.
        if (TextUtils.isEmpty(phoneNum) || "".equals(phoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password) || "".equals(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(confirmPassword) || "".equals(confirmPassword)) {
            Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isChinaPhoneLegal(phoneNum)) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // This is an exact string comparison, so "abc " and "abc" count as different and are
        // rejected.
        if (!password.equals(confirmPassword)) {
            Toast.makeText(this, "两次密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        // The user id is an empty string. The smsCode proves the user owns the number.
        HttpsApiClient_yundu.getInstance().yd_user_reset("", phoneNum, smsCode, password, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                runOnUiThread(() -> Toast.makeText(ModifyPasswordActivity.this, "网络异常，请稍后再试",
                        Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse resp) {
                // An answer other than 200 ("") leaves jsonObject null: shown as a failed request.
                String resultString = HttpByteToString.getResultString(request, resp);
                JSONObject jsonObject = JSON.parseObject(resultString);
                if (jsonObject == null) {
                    onFailure(request, null);
                    return;
                }
                Log.d("dsad5234", "onResponse: ----" + jsonObject.getString("status"));
                if ("200".equals(jsonObject.getString("status"))) {
                    // A successful reset immediately logs in with the same phone and new password,
                    // so the user never submits a separate login.
                    userLogin(phoneNum, password);
                } else if ("500".equals(jsonObject.getString("status"))) {
                    // A "500" status is reported as an unregistered number. Any other status shows
                    // nothing.
                    runOnUiThread(() -> Toast.makeText(ModifyPasswordActivity.this,
                            "该手机号未注册", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    private void userLogin(final String phoneNum, String password) {
        HttpsApiClient_yundu.getInstance().yd_user_phoneLogin(phoneNum, password, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                runOnUiThread(() -> Toast.makeText(ModifyPasswordActivity.this, "网络异常，请稍后再试",
                        Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse resp) {
                String resultString = HttpByteToString.getResultString(request, resp);
                JSONObject jsonObject = JSON.parseObject(resultString);
                if (jsonObject == null) {
                    onFailure(request, null);
                    return;
                }
                // The whole status check runs on the UI thread. As a result, both the success and
                // the failure branch can touch views and call finish directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(jsonObject.getString("status"))) {
                            Toast.makeText(ModifyPasswordActivity.this, "登入成功",
                                    Toast.LENGTH_SHORT).show();
                            // Every state update happens before the event is posted, so
                            // subscribers see USER_STATUS, USER_ID and the Hawk values already
                            // set.
                            CommonConstant.USER_STATUS = CommonConstant.USER_STATUS_LOGIN;
                            Hawk.put("phoneNum", phoneNum);
                            Hawk.put("user_id", jsonObject.getString("user_id"));
                            CommonConstant.USER_ID = jsonObject.getString("user_id");
                            UserLoginStatusEvent userLoginStatusEvent = new UserLoginStatusEvent();
                            userLoginStatusEvent.setLoginStatus(CommonConstant.USER_STATUS_LOGIN);
                            userLoginStatusEvent.setPhoneNum(phoneNum);
                            EventBus.getDefault().post(userLoginStatusEvent);
                            finish();
                        } else if ("500".equals(jsonObject.getString("status"))) {
                            Toast.makeText(ModifyPasswordActivity.this, "登入失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void backPre() {
        // Going back opens the code screen again and closes this one. The phone number and code
        // are not passed back.
        startActivity(new Intent(ModifyPasswordActivity.this, VerificationCodeActivity.class));
        finish();
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_modify_password;
    }

    @Override
    public float dialogHeightP() {
        return 1.0f;
    }

    @Override
    public float dialogWidthP() {
        return 1.0f;
    }
}
