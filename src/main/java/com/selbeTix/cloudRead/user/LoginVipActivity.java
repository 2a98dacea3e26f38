/*
 * Logs a user in by phone number and password in a dialog-style activity. loginVip checks the
 * input locally and then calls yd_user_phoneLogin. On status "200" it saves the phone number and
 * user id to Hawk and to CommonConstant, posts a UserLoginStatusEvent on EventBus, and closes. On
 * "500" it only shows a failure toast. The register and retrieve buttons open their own screens
 * and close this one. The close button sets result 100.
 */
package com.selbeTix.cloudRead.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class LoginVipActivity extends BaseDialogActivity {
    private EditText mPasswordEt, mPhoneNumEt;
    private RelativeLayout mRetrievePasswordImg, mRegisterVipImg;
    private ImageView mLoginImg, mBackImg;

    @Override
    protected int bindPadLayout() {
        // Screen density is adapted only in the pad layout path, and it happens before the layout
        // id is returned. The 640 dp size is applied along the height, because isBaseOnWidth
        // returns false.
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
        return R.layout.activity_vip_login;
    }

    @Override
    public void initView() {
        mPasswordEt = findViewById(R.id.login_vip_password_input_et);
        mPhoneNumEt = findViewById(R.id.login_vip_phone_num_input_et);
        mRetrievePasswordImg = findViewById(R.id.login_vip_find_password);
        mRegisterVipImg = findViewById(R.id.login_vip_register_vip);
        mLoginImg = findViewById(R.id.login_vip_login_img);
        mBackImg = findViewById(R.id.vip_login_close_img);
    }

    @Override
    public void initEvent() {
        mBackImg.setOnClickListener(view -> {
            // Result code 100 with an empty intent is set only on this close path. A successful
            // login finishes without setting any result.
            setResult(100, new Intent());
            finish();
        });
        mRetrievePasswordImg.setOnClickListener(view -> retrievePassword());
        mRegisterVipImg.setOnClickListener(view -> registerVip());
        mLoginImg.setOnClickListener(view -> loginVip());
    }

    @Override
    public void initData() {

    }

    private void loginVip() {
        String phoneNum = mPhoneNumEt.getText().toString();
        String password = mPasswordEt.getText().toString();

        // The checks run in order: empty phone, empty password, then phone format. The first one
        // that fails shows its toast and stops, so no request is sent.
        if (TextUtils.isEmpty(phoneNum) || "".equals(phoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password) || "".equals(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CommonUtils.isChinaPhoneLegal(phoneNum)) { //手机号码校验
            Toast.makeText(this, "请输入正确得手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpsApiClient_yundu.getInstance().yd_user_phoneLogin(phoneNum, password, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                // SDK callbacks are not on the UI thread, so each toast is posted with
                // runOnUiThread.
                runOnUiThread(() -> Toast.makeText(LoginVipActivity.this, "网络异常，请稍后再试",
                        Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse resp) {
                String resultString = HttpByteToString.getResultString(request, resp);
                // An answer other than 200 ("") leaves jsonObject null: shown as a failed request.
                JSONObject jsonObject = JSON.parseObject(resultString);
                if (jsonObject == null) {
                    // The network-error toast is reused by passing a null exception, which is fine
                    // because onFailure ignores it.
                    onFailure(request, null);
                    return;
                }
                // Only "200" and "500" get a reaction. Any other status shows nothing and leaves
                // the dialog open.
                if ("200".equals(jsonObject.getString("status"))) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginVipActivity.this, "登入成功",
                                    Toast.LENGTH_SHORT).show();
                            // Hawk keeps the phone number and user id across launches, while
                            // CommonConstant holds them for this process. Both are written before
                            // the event is posted, so subscribers that read CommonConstant already
                            // see the logged-in state.
                            Hawk.put("phoneNum", phoneNum);
                            Hawk.put("user_id", jsonObject.getString("user_id"));
                            CommonConstant.USER_ID = jsonObject.getString("user_id");
                            CommonConstant.USER_STATUS = CommonConstant.USER_STATUS_LOGIN;
                            UserLoginStatusEvent userLoginStatusEvent = new UserLoginStatusEvent();
                            userLoginStatusEvent.setLoginStatus(CommonConstant.USER_STATUS_LOGIN);
                            userLoginStatusEvent.setPhoneNum(phoneNum);
                            EventBus.getDefault().post(userLoginStatusEvent);
                            // The dialog closes only after the event has been posted.
                            finish();
                        }
                    });
                } else if ("500".equals(jsonObject.getString("status"))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginVipActivity.this, "登入失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void registerVip() {
        // This dialog is finished so it does not stay beneath the registration screen.
        startActivity(new Intent(LoginVipActivity.this, RegisterVipActivity.class));
        finish();
    }

    private void retrievePassword() {
        startActivity(new Intent(LoginVipActivity.this, VerificationCodeActivity.class));
        finish();
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_vip_login;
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
