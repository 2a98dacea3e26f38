/*
 * Numeric result codes; BleUtil logs the Bluetooth ones, such as 10008 on a failed connection.
 */
package com.ixsatra.kernelCyberNorth.util;

public interface ErrorCode {
    int INIT_SDK_SUCCESS = 1;
    int INIT_SDK_ERROR_IP_ERR = 10002;//IP解析失败
    int INIT_SDK_ERROR_IP_UNKNOWN = 10003;//无法解析的国家
    int INIT_SDK_FAIL = 10004;//SDK初始化失败
    int NOT_SUPPORT_BLE=10005;//当前设备不支持bluetooth
    int BLE_CLODED=10006;//蓝牙未打开
    int BLE_PEN_UNKNOWN=10007;//无法连接蓝牙设备
    int BLE_CONNECT_FAIL=10008;//蓝牙连接失败
}
