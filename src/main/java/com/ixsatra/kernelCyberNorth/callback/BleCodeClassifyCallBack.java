package com.ixsatra.kernelCyberNorth.callback;

/**
 * 蓝牙设备的数据回调
 */

public interface BleCodeClassifyCallBack {
    // 电池的电量
    void batteryLevel(int level);

    // OID3对应的语言识别码，通用的，和是用什么教材无关
    void oid3LanguageCode(int code);

    // 具体的OID3的点读的内容，与教材和语言都有关系了
    void oid3Code(int code);

    // OID2对应的语言识别码，通用的，和是用什么教材无关
    void oid2LanguageCode(int code);

    // 教材选择码
    void oid2SelectBookCode(int code, String modelType);

    // 分区点读
    void oid2MediaCode(int code, String modelType);
}
