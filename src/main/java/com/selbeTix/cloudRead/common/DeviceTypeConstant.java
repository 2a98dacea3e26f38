package com.selbeTix.cloudRead.common;

/**
 * 设备类型常量
 */
public interface DeviceTypeConstant {
    //Android手机版
    int DEVICE_TYPE_PHONE = 1;
    //Android平板电脑端
    int DEVICE_TYPE_PAD = 2;
}
