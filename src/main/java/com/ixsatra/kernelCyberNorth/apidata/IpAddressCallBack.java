/*
 * Receives a device check's result string, or an error without details.
 */
package com.ixsatra.kernelCyberNorth.apidata;

public interface IpAddressCallBack {
    // 设备验证的状态
    void mStatus(String status);

    void error();
}
