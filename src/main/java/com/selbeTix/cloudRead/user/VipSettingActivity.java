/*
 * Account settings dialog. It shows the stored phone number or a not-logged-in label and fetches a
 * remaining-day count for the current user id. It also links to the policy pages. Password change
 * and logout appear only when the shared status is logged in, and that status is read once when
 * the views are bound. Logout is handled locally: it resets the shared status and user id, removes
 * the stored phone number, posts a `UserLoginStatusEvent` and closes the dialog. The fetched day
 * count is also cached in `CommonConstant` for use elsewhere.
 */
package com.selbeTix.cloudRead.user;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseDialogActivity;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.event.UserLoginStatusEvent;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.read.clickwatch.entity.ClickWatchRecordResponse;
import com.selbeTix.cloudRead.setting.WebViewActivity;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;

public class VipSettingActivity extends BaseDialogActivity implements View.OnClickListener {
    private ImageView mCloseImg;
    private TextView mAccountTv;
    private TextView mValidityTv;
    private ImageView mPrivatePolicyImg;
    private ImageView mUserRegistrationAgreementImg;
    private ImageView mModifyPasswordImg;
    private ImageView mLogoutImg;

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_vip_setting;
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
     * Same height-based 640 dp AutoSize density setup as the phone layout's sibling dialogs, done
     * before returning the layout.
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
        return R.layout.activity_vip_setting;
    }

    @Override
    public void initView() {
        mCloseImg = findViewById(R.id.vip_setting_close_img);
        mAccountTv = findViewById(R.id.vip_setting_vip_account);
        mValidityTv = findViewById(R.id.vip_setting_watch_click_validity_time);
        mPrivatePolicyImg = findViewById(R.id.vip_setting_y_s_z_c_img);
        mUserRegistrationAgreementImg = findViewById(R.id.vip_setting_user_z_c_x_y_img);
        mModifyPasswordImg = findViewById(R.id.vip_setting_modify_password);
        mLogoutImg = findViewById(R.id.vip_setting_logout);
        // Visibility is set once from the status at creation. Logging in elsewhere while this
        // dialog is open does not reveal the two buttons.
        if (CommonConstant.USER_STATUS == CommonConstant.USER_STATUS_LOGIN) {
            mLogoutImg.setVisibility(View.VISIBLE);
            mModifyPasswordImg.setVisibility(View.VISIBLE);

        }else {
            mLogoutImg.setVisibility(View.GONE);
            mModifyPasswordImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        // The account and validity texts get this listener too, but `onClick` has no case for
        // their ids, so taps on them do nothing.
        mCloseImg.setOnClickListener(this);
        mAccountTv.setOnClickListener(this);
        mValidityTv.setOnClickListener(this);
        mPrivatePolicyImg.setOnClickListener(this);
        mUserRegistrationAgreementImg.setOnClickListener(this);
        mModifyPasswordImg.setOnClickListener(this);
        mLogoutImg.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showUserData();
    }

    private void showUserData(){
        int status = CommonConstant.USER_STATUS;
        // Compares the shared status with the raw value 1. Only then is the phone number read from
        // `Hawk`; any other value shows the not-logged-in label.
        if (status ==1) {
            String phoneNum = Hawk.get("phoneNum");
            mAccountTv.setText(phoneNum);

        } else {
            mAccountTv.setText("(未登录)");
        }
        Log.d("dayCount11", "onResponse: --uu--" + CommonConstant.USER_ID);
        // Uses whatever `USER_ID` holds now. After logout, that is the visitor id set by
        // `userLogout`.
        HttpsApiClient_yundu.getInstance().yd_other_pointView(CommonConstant.USER_ID, new ApiCallback() {
            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String resultString = HttpByteToString.getResultString(request, response);
                Log.d("dayCount11", "onResponse: --dayCount--" + resultString);
                ClickWatchRecordResponse clickWatchRecordResponse = JSON.parseObject(resultString,ClickWatchRecordResponse.class);
                // The `expiration_date` string is parsed as a whole day count. For example, "12"
                // stores 12 and shows the remaining-days label with 12. An empty value leaves both
                // the cache and the label unchanged.
                if (!TextUtils.isEmpty(clickWatchRecordResponse.getExpiration_date())&&!"".equals(clickWatchRecordResponse.getExpiration_date())){
                    int dayCount = Integer.parseInt(clickWatchRecordResponse.getExpiration_date());
                    // The cache is written on the callback thread before the label update is
                    // queued to the UI thread.
                    CommonConstant.clickWatchValidityDayCount = dayCount;
                    runOnUiThread(()->mValidityTv.setText("剩余" + dayCount + "天"));
                }

            }

            // A failed request is ignored; the validity label keeps its layout default.
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.vip_setting_close_img:
                finish();
                break;
            case R.id.vip_setting_y_s_z_c_img:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url","https://portal.example/privacy");
                startActivity(intent);
                break;
            case R.id.vip_setting_user_z_c_x_y_img:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("url","https://portal.example/service");
                startActivity(intent1);
                break;
            // Opens the code-verification step of password change and closes settings, so this
            // dialog is rebuilt if reopened later.
            case R.id.vip_setting_modify_password:
                startActivity(new Intent(this,VerificationCodeActivity.class));
                finish();
                break;
            case R.id.vip_setting_logout:
                userLogout();
                break;
        }
    }

    /**
     * The status is set to logout first, so the event built below carries the logout value. The
     * user id falls back to the visitor id kept in `Hawk`.
     */
    private void userLogout(){
        CommonConstant.USER_STATUS = CommonConstant.USER_STATUS_LOGOUT;
        Hawk.delete("phoneNum");
        CommonConstant.USER_ID = Hawk.get("visitor_id");

        UserLoginStatusEvent userLoginStatusEvent = new UserLoginStatusEvent();
        // Unlike the login event, no phone number is set on this event.
        userLoginStatusEvent.setLoginStatus(CommonConstant.USER_STATUS);
        EventBus.getDefault().post(userLoginStatusEvent);
        Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
