/*
 * Holds app-wide settings as public static fields: user identity, watermark, login and account
 * status, the SDK init flag and the device type. The non-final fields are shared mutable state
 * that start empty, zero or false until other code assigns them, while the final int codes name
 * the values for USER_STATUS and ACCOUNT_STATUS.
 */
package com.selbeTix.cloudRead.common;

/**
 * 公共参数
 */
public class CommonConstant {
    //用户id
    public static String USER_ID = "";
    //用户手机号码
    public static String USER_PHONE = "";

    //应用水印参数
    public static String app_watermark = "";

    public static String pUrl = "";
    public static String sUrl = "";

    //点击某个特定观看时间的次数
    public static int clickWatchValidityDayCount = 0;

    //是否自动播放下一个视频
    public static boolean isAutoPlayVideo = false;

    //用户登录状态标识
    public static final int USER_STATUS_LOGOUT = 0;//退出登录
    public static final int USER_STATUS_LOGIN = 1;//已登录
    /**
     * Unlike the two login codes above, this value is not final and can be reassigned at runtime.
     */
    public static int USER_STATUS_SET = 3;
    //当前用户的登录状态
    public static int USER_STATUS = 0;

    //帐号账户状态
    public static final int ACCOUNT_STATUS_NORMAL = 0;//帐户正常
    public static final int ACCOUNT_STATUS_FREEZE = 1;//帐户被冻结
    //用户帐户状态
    public static int ACCOUNT_STATUS = 0;

    //SDK是否初始化成功
    public static boolean IS_SDK_INIT_SUCCESS = false;
    //当前设备的类型
    public static int CURRENT_DEVICE_TYPE = DeviceTypeConstant.DEVICE_TYPE_PHONE;//默认手机版本
}
