/*
 * Singleton facade through which an app sets up the SDK and then drives its Bluetooth pen, book
 * lookup, course and audio features. registerSDK hands over the app credentials and gives
 * SharedUtils its context. initSDK prepares the HTTPS client, database, background service and
 * Bluetooth, then asks ApiMethod to check the IP address. That check's callback writes the shared
 * global CommonConstant.IP_STATUS, which scanBleAndConnect and bookForIsbn read before doing
 * anything. Most other methods forward straight to the ApiMethod or BleUtil singletons, mostly
 * adding or removing listeners in register/unregister pairs.
 */
package com.ixsatra.kernelCyberNorth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixsatra.kernelCyberNorth.apidata.ApiMethod;
import com.ixsatra.kernelCyberNorth.apidata.BookMessageCallBack;
import com.ixsatra.kernelCyberNorth.apidata.ClickReadMessageCallBack;
import com.ixsatra.kernelCyberNorth.apidata.ClickWatchMessageCallBack;
import com.ixsatra.kernelCyberNorth.apidata.CourseRuleCallBack;
import com.ixsatra.kernelCyberNorth.apidata.CurriculumListCallBack;
import com.ixsatra.kernelCyberNorth.apidata.IpAddressCallBack;
import com.ixsatra.kernelCyberNorth.apidata.SelectLanguageCallBack;
import com.ixsatra.kernelCyberNorth.callback.InitSDKCallBack;
import com.ixsatra.kernelCyberNorth.db.SqlOpation;
import com.ixsatra.kernelCyberNorth.server.CheckChangeServer;
import com.ixsatra.kernelCyberNorth.util.BleUtil;
import com.ixsatra.kernelCyberNorth.util.CheckUUID;
import com.ixsatra.kernelCyberNorth.util.CommonConstant;
import com.ixsatra.kernelCyberNorth.util.LogUtil;
import com.ixsatra.kernelCyberNorth.util.SharedUtils;

public class KerneltecSDK {
    /**
     * Shared by both LogUtil and android.util.Log calls below.
     */
    private static final String TAG = "KerenltecSDK";
    /**
     * Created lazily on the first call to mInstance().
     */
    private static KerneltecSDK mInstance;
    /**
     * Holds the last status string delivered by the IP check; it is written only inside the
     * callback in initSDK.
     */
    private String ipStatus;

    /**
     * Private, so the only instance comes from mInstance().
     */
    private KerneltecSDK() {

    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static KerneltecSDK mInstance() {
        if (mInstance == null) {
            synchronized (KerneltecSDK.class) {
                if (mInstance == null) {
                    mInstance = new KerneltecSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * Like every synchronized method here, this locks the singleton, so these calls run one at a
     * time. SharedUtils gets its context here, so getDeviceId reads through SharedUtils only after
     * this has run.
     */
    public synchronized void registerSDK(String appId, String appKey, Context context) {
        ApiMethod.getInstance().getAppData(appId, appKey);
        SharedUtils.mInstance().init(context);
        CheckUUID.checkUUID();
    }

    /**
     * Success or failure is reported only through initSDKCallBack, not a return value. The
     * Application is stored in CommonConstant.globalApp before the client, database, service and
     * Bluetooth are set up.
     */
    public synchronized void initSDK(final Application globalApp, final InitSDKCallBack initSDKCallBack) {
        LogUtil.d(TAG, "开始验证ip地址");
        CommonConstant.globalApp = globalApp;
        ApiMethod.getInstance().initHttpsClientApi();
        SqlOpation.getInstance().initSQLiteDatabase(globalApp);
        globalApp.startService(new Intent(globalApp, CheckChangeServer.class));

        LogUtil.d(TAG, "开始初始化蓝牙");

        BleUtil.getInstance().init(globalApp);

        Log.d(TAG, "开始验证设备的uuid");
        // The callback is installed before ipAddress() is called below, so the reply from that
        // request has a listener to reach.
        ApiMethod.getInstance().setIpAddressCallBack(new IpAddressCallBack() {
            @Override
            public void mStatus(String status) {
                Log.d(TAG, "获取到设备的状态码---" + status);
                ipStatus = status;
                // Only the exact string "200" counts as success; any other status, including null,
                // sets IP_STATUS to 0 and reports code 10002.
                if ("200".equals(ipStatus)) {
                    CommonConstant.IP_STATUS = 1;
                    initSDKCallBack.initSDKSuccess();
                } else {
                    CommonConstant.IP_STATUS = 0;
                    initSDKCallBack.initSDKFail(10002);
                }
            }

            @Override
            public void error() {
                Log.d(TAG, "验证设备uuid 失败");
                LogUtil.e(TAG, "error code 10004");
                CommonConstant.IP_STATUS = 0;
                initSDKCallBack.initSDKFail(10003);
            }
        });
        ApiMethod.getInstance().ipAddress();


    }


    /**
     * When IP_STATUS is 0 this returns at once, and the listener is never told. The listener is
     * set before the scan starts, so connection events from that scan reach it. Exceptions are
     * logged and swallowed, so callers never see them.
     */
    public synchronized void scanBleAndConnect(BleUtil.BleConnectStateListener bleConnectStateListener) {
        if (CommonConstant.IP_STATUS == 0) {
            LogUtil.e(TAG, "ip地址验证失败，无法使用蓝牙功能");
            return;
        }
        LogUtil.d(TAG, "Scan ble and Connect");
        try {
            BleUtil.getInstance().setBleConnectStateListener(bleConnectStateListener);
            BleUtil.getInstance().scanBleAndConnect();
        } catch (Exception e) {
            LogUtil.d(TAG, "scan ble and connect exception----" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Listeners are kept by BleUtil; pass the same instance to unregisterPenPowerNotify to remove
     * one.
     */
    public synchronized void registerPenPowerNotify(BleUtil.BlePowerNotifyListener listener) {
        LogUtil.d(TAG, "register ble-pen power notify");
        BleUtil.getInstance().registerBleNotifyListener(listener);

    }

    public synchronized void unregisterPenPowerNotify(BleUtil.BlePowerNotifyListener listener) {
        BleUtil.getInstance().unregisterBleNotifyListener(listener);
    }

    public synchronized void disconnectBle() {
        BleUtil.getInstance().bleDisconnect();
    }

    public synchronized void openBle() {
        BleUtil.getInstance().openBluetooth();
    }

    /**
     * Guarded by the same IP_STATUS check as scanBleAndConnect. A rejected call returns silently,
     * and nothing is returned to the caller here.
     */
    public synchronized void bookForIsbn(String isbn,String type) {
        if (CommonConstant.IP_STATUS == 0) {
            LogUtil.e(TAG, "ip地址验证失败，无法使用isbn选书功能");
            return;
        }
        ApiMethod.getInstance().isbnBook(isbn,type);
    }

    public synchronized void registerBookInfo(BookMessageCallBack bookMessageCallBack) {

        //监听请求isbn图书信息状态
        LogUtil.d(TAG, "register ble-pen power notify");
        ApiMethod.getInstance().registerBookMessageListener(bookMessageCallBack);
    }

    public synchronized void unregisterBookInfo(BookMessageCallBack bookMessageCallBack) {
        ApiMethod.getInstance().unregisterBookMessageListener(bookMessageCallBack);
    }

    /**
     * Passes the callback to a setter instead of the register/unregister pair above, so this class
     * offers no call that removes it.
     */
    public synchronized void BookInfo(BookMessageCallBack bookMessageCallBack) {
        ApiMethod.getInstance().setMessageCallBack(bookMessageCallBack);
    }

    public synchronized void registerClickRead(ClickReadMessageCallBack clickReadMessageCallBack) {
        LogUtil.d(TAG, "register ble-pen power notify");
        ApiMethod.getInstance().registerClickReadListener(clickReadMessageCallBack);
    }

    public synchronized void unregisterClickRead(ClickReadMessageCallBack clickReadMessageCallBack) {
        ApiMethod.getInstance().unregisterClickReadListener(clickReadMessageCallBack);
    }

    public synchronized void registerClickWatch(ClickWatchMessageCallBack clickWatchMessageCallBack) {
        LogUtil.d(TAG, "register ble-pen power notify");
        ApiMethod.getInstance().registerClickWatchListener(clickWatchMessageCallBack);

    }

    public synchronized void unregisterClickWatch(ClickWatchMessageCallBack clickWatchMessageCallBack) {
        ApiMethod.getInstance().unregisterClickWatchListener(clickWatchMessageCallBack);
    }

    /**
     * Setter counterpart of registerClickRead, with no matching removal method here.
     */
    public synchronized void ReadInfo(ClickReadMessageCallBack clickReadMessageCallBack) {
        ApiMethod.getInstance().setReadMessageCallBack(clickReadMessageCallBack);
    }

    public synchronized void registerLanguage(SelectLanguageCallBack selectLanguageCallBack) {
        ApiMethod.getInstance().registerLanguageListener(selectLanguageCallBack);
    }

    public synchronized void unregisterLanguage(SelectLanguageCallBack selectLanguageCallBack) {
        ApiMethod.getInstance().unregisterLanguageListener(selectLanguageCallBack);
    }

    /**
     * Setter counterpart of registerLanguage.
     */
    public synchronized void LanguageVoice(SelectLanguageCallBack selectLanguageCallBack) {
        ApiMethod.getInstance().setLanguageCallBack(selectLanguageCallBack);
    }

    /**
     * Forwards the string unchanged to BleUtil.mStatus.
     */
    public synchronized void setMold(String mold) {
        BleUtil.getInstance().mStatus(mold);
    }

    public synchronized void registerCourseList(CurriculumListCallBack curriculumListCallBack) {
        ApiMethod.getInstance().registerCourseListListener(curriculumListCallBack);
    }

    public synchronized void unregisterCourseList(CurriculumListCallBack curriculumListCallBack) {
        ApiMethod.getInstance().unregisterCourseListListener(curriculumListCallBack);
    }

    /**
     * Setter counterpart of registerCourseList.
     */
    public synchronized void CourseList(CurriculumListCallBack curriculumListCallBack) {
        ApiMethod.getInstance().setCurriculumListCallBack(curriculumListCallBack);
    }

    public synchronized void registerCourseRule(CourseRuleCallBack courseRuleCallBack) {
        LogUtil.d(TAG, "register ble-pen power notify");
        ApiMethod.getInstance().registerCourseRuleListener(courseRuleCallBack);
    }

    public synchronized void unregisterCourseRule(CourseRuleCallBack courseRuleCallBack) {
        ApiMethod.getInstance().unregisterCourseRuleListener(courseRuleCallBack);
    }

    /**
     * Setter counterpart of registerCourseRule.
     */
    public synchronized void CourseRule(CourseRuleCallBack courseRuleCallBack) {
        ApiMethod.getInstance().setCourseRuleCallBack(courseRuleCallBack);

    }

    /**
     * Forwards the number unchanged to ApiMethod.courseNum.
     */
    public synchronized void CourseNum(int courseNum) {
        ApiMethod.getInstance().courseNum(courseNum);

    }

    /**
     * Playback is driven by BleUtil, not ApiMethod.
     */
    public synchronized void mediaPlayerStart() {
        BleUtil.getInstance().mediaPlayerStart();

    }

    public synchronized void mediaPlayerStop() {
        BleUtil.getInstance().mediaPlayerStop();

    }


    /**
     * Calls ApiMethod.deleteDate, with no IP_STATUS check.
     */
    public synchronized void resetSelectBook() {
        ApiMethod.getInstance().deleteDate();
    }


    public synchronized void setModelType(String modelType) {
        BleUtil.getInstance().setModelType(modelType);
    }

    /**
     * Not synchronized, unlike setModelType, so it reads BleUtil without taking the singleton
     * lock.
     */
    public String getModelType() {
        return BleUtil.getInstance().getModelType();
    }

    /**
     * Returns an empty string when no "uuid" entry is stored; SharedUtils needs the context from
     * registerSDK first.
     */
    public String getDeviceId(){
        return SharedUtils.mInstance().getString("uuid", "");
    }
}
