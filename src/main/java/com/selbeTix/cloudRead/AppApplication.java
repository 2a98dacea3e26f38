package com.selbeTix.cloudRead;

import android.app.Application;
import android.content.Context;

import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.ixsatra.kernelCyberNorth.KerneltecSDK;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.common.DeviceTypeConstant;
import com.selbeTix.cloudRead.http.HttpApiClient_yundu;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;

import org.litepal.LitePal;

/**
 * The app's start: initialises the libraries, the gateway clients and the pen SDK that every
 * screen uses, and picks the phone or pad layouts.
 */
public class AppApplication extends Application {
    // 网关的 AppKey 和 AppSecret
    private static final String APP_KEY = "APP_KEY_PLACEHOLDER";
    private static final String APP_SECRET = "APP_SECRET_PLACEHOLDER";

    private static Context globalContext;

    public static Context getGlobalContext() {
        return globalContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so any code run by the initialisations below can already reach the context.
        globalContext = this;
        // Hawk and LitePal are initialised before the SDK and the screens read storage.
        Hawk.init(this).build();
        LitePal.initialize(this);

        // The HTTPS and HTTP gateway clients share the same key and secret.
        HttpClientBuilderParams params = new HttpClientBuilderParams();
        params.setAppKey(APP_KEY);
        params.setAppSecret(APP_SECRET);
        HttpsApiClient_yundu.getInstance().init(params);
        HttpApiClient_yundu.getInstance().init(params);
        // 须在 WelcomeActivity 的 initSDK 之前
        KerneltecSDK.mInstance().registerSDK(APP_KEY, APP_SECRET, this);

        // 平板：最小宽度不小于 600dp
        CommonConstant.CURRENT_DEVICE_TYPE = getResources().getConfiguration().smallestScreenWidthDp >= 600
                ? DeviceTypeConstant.DEVICE_TYPE_PAD : DeviceTypeConstant.DEVICE_TYPE_PHONE;
    }
}
