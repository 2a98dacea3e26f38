package com.ixsatra.kernelCyberNorth.callback;

/**
 * Result of SDK initialisation; exactly one method reports the outcome.
 */
public interface InitSDKCallBack {

    void initSDKSuccess();//初始化SDK 成功的回调

    /**
     * The meaning of errorCode is set by the caller.
     */
    void initSDKFail(int errorCode);//初始化Sdk 失败回调
}
