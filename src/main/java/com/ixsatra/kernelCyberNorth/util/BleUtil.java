/*
 * Singleton that sets up the Bluetooth LE manager, scans for a device named "MP-BLE", connects to
 * it and subscribes to the characteristic whose short UUID contains "fff1". Each notification
 * becomes a hex string that ClassifyBleCode classifies and sends back through this class's
 * BleCodeClassifyCallBack methods. Those methods drop repeated codes while media plays and forward
 * the rest to ApiMethod. init must run first: it registers the adapter-state receiver and loads
 * the code ranges the classifier needs. The connection listener must be set before scanning. The
 * code callbacks share currCode, mediaStop, mold and modelType.
 */
package com.ixsatra.kernelCyberNorth.util;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.ixsatra.kernelCyberNorth.apidata.ApiMethod;
import com.ixsatra.kernelCyberNorth.bean.MacAddressBean;
import com.ixsatra.kernelCyberNorth.ble.BleManager;
import com.ixsatra.kernelCyberNorth.ble.callback.BleGattCallback;
import com.ixsatra.kernelCyberNorth.ble.callback.BleNotifyCallback;
import com.ixsatra.kernelCyberNorth.ble.callback.BleScanCallback;
import com.ixsatra.kernelCyberNorth.ble.data.BleDevice;
import com.ixsatra.kernelCyberNorth.ble.data.ClassifyBleCode;
import com.ixsatra.kernelCyberNorth.ble.data.CodeLimitEntity;
import com.ixsatra.kernelCyberNorth.ble.exception.BleException;
import com.ixsatra.kernelCyberNorth.ble.scan.BleScanRuleConfig;
import com.ixsatra.kernelCyberNorth.ble.utils.BleLog;
import com.ixsatra.kernelCyberNorth.callback.BleCodeClassifyCallBack;
import com.ixsatra.kernelCyberNorth.http.HttpApiClient_yundu_sdk;
import com.ixsatra.kernelCyberNorth.http.HttpByteToString;

import java.util.ArrayList;
import java.util.List;

public class BleUtil implements BleCodeClassifyCallBack {

    private static final String TAG = "BleUtil";
    /**
     * Created lazily by getInstance and reused for the life of the process.
     */
    private static BleUtil instance;
    /**
     * Set in onConnectSuccess to the service that holds the subscribed characteristic. If nothing
     * matches "fff1", it keeps whatever service the loop visited last.
     */
    private String uuid_service;
    /**
     * The characteristic UUID that notify subscribes to. It is chosen by the same loop as
     * uuid_service.
     */
    private String uuid_chara;
    /**
     * The broadcast receiver and the GATT callback call this directly. scanBleAndConnect throws
     * when it is null, so set it before scanning.
     */
    private BleConnectStateListener bleConnectStateListener;
    /**
     * Recorded on each successful connection and never cleared. bleDisconnect uses it, and falls
     * back to disconnecting every device while it is null.
     */
    private BleDevice currDevice;
    /**
     * Listeners get battery levels. Registering the same listener twice adds it once, and a
     * null listener is rejected.
     */
    private List<BlePowerNotifyListener> notifyRegisters = new ArrayList<>();
    /**
     * While "no", media codes are routed by book type. Any other value set through mStatus sends
     * them to courseRule instead.
     */
    private String mold = "no";
    /**
     * While true, a code equal to the previous one is forwarded again. While false, consecutive
     * duplicates are dropped.
     */
    private boolean mediaStop = true;
    /**
     * Recomputed at the start of every code callback and only read right after that.
     */
    private boolean isSameCode = false;
    /**
     * Last code forwarded by any code callback. Because it is shared, a language code and a media
     * code with the same number count as a repeat of each other.
     */
    private int currCode = -1;

    /**
     * "1" or "2". It is passed to the classifier with every notification and chooses how media
     * codes are routed.
     */
    private String modelType = "1";

    private BleUtil() {
    }

    /**
     * Expects the Application so the receiver stays registered for the whole process. The
     * code-range request is asynchronous, so classification only works once its response has been
     * parsed.
     */
    public void init(Application mContext) {
        LogUtil.d(TAG, "蓝牙初始化中。。。。。");
        BleManager.getInstance().init(mContext);

        Log.d(TAG, "设置蓝牙链接规则");
        // Passes a reconnect count of 10 with 1000, and 100 * 1000 = 100000 ms for both the
        // connect and the operation timeouts.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(10, 1000)
                .setConnectOverTime(100 * 1000)
                .setOperateTimeout(100 * 1000);

        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(0)              // 扫描超时时间
                .build();

        Log.d(TAG, "初始化蓝牙扫描规则");
        BleManager.getInstance().initScanRule(scanRuleConfig);

        // Sends the identifier that CheckUUID stored. If none has been created yet, an empty
        // string is sent.
        HttpApiClient_yundu_sdk.getInstance().yd_sdk_codeInterval(SharedUtils.mInstance().getString("uuid", "")
                , new ApiCallback() {
                    @Override
                    public void onFailure(ApiRequest apiRequest, Exception e) {
                        Log.d(TAG, "获取选书码范围失败");
                    }

                    @Override
                    public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                        Log.d(TAG, "获取选书码范围  返回成功");
                        String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                        try {
                            List<CodeLimitEntity> codeList = new ArrayList<>();
                            // The response body is AES-encrypted with ApiMethod's key and must be
                            // decrypted before JSON parsing.
                            result = AESUtil.Decrypt(result, ApiMethod.getInstance().getSKey());

                            JSONObject jsonObject = JSON.parseObject(result);
                            // "data" is an array of triples [type, start, end]. For example,
                            // [[1,100,200]] yields one entity with type 1, start 100 and end 200.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                CodeLimitEntity entity = new CodeLimitEntity();
                                JSONArray array = jsonArray.getJSONArray(i);

                                entity.setType(array.getInteger(0));
                                entity.setStartCode(array.getInteger(1));
                                entity.setEndCode(array.getInteger(2));
                                codeList.add(entity);
                            }

                            // Passes this instance as the callback so classified codes return
                            // through the methods below. A missing field or a decrypt error lands
                            // in the catch, and then the classifier is not initialised.
                            ClassifyBleCode.getmInstance().init(codeList,BleUtil.this);
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }
                });

        IntentFilter filter = new IntentFilter();
        // The literal string is the adapter state-change broadcast action.
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");

        Log.d(TAG, "注册蓝牙状态广播");
        mContext.registerReceiver(bleStatusReceiver, filter);
    }

    private BroadcastReceiver bleStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as STATE_OFF. The turning-on and turning-off states match
            // neither branch and are ignored.
            int bleState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE",
                    BluetoothAdapter.STATE_OFF);
            if (bleState == BluetoothAdapter.STATE_ON) {
                LogUtil.e(TAG, "蓝牙已打开");
                bleConnectStateListener.bleEnable();
            } else if (bleState == BluetoothAdapter.STATE_OFF) {
                LogUtil.e(TAG, "蓝牙已关闭");
                bleConnectStateListener.bleUnEnable();
            }
        }
    };

    public void mediaPlayerStop() {
        mediaStop = true;
    }


    public void mediaPlayerStart() {
        mediaStop = false;
    }

    public void setBleConnectStateListener(BleConnectStateListener bleConnectStateListener) {
        this.bleConnectStateListener = bleConnectStateListener;
    }

    /**
     * The contains check runs first. A null that is not already in the list then reaches the
     * throw.
     */
    public void registerBleNotifyListener(BlePowerNotifyListener listener) {
        if (notifyRegisters.contains(listener)) {
            return;
        }
        if (listener != null) {
            notifyRegisters.add(listener);
        } else {
            throw new IllegalArgumentException("传入的消息通知监听为空");
        }

    }

    public void unregisterBleNotifyListener(BlePowerNotifyListener listener) {
        // Removing a listener that was never registered does nothing.
        notifyRegisters.remove(listener);
    }


    /**
     * Double-checked locking, so concurrent first calls still create one instance.
     */
    public static BleUtil getInstance() {
        if (instance == null) {
            synchronized (BleUtil.class) {
                if (instance == null) {
                    instance = new BleUtil();
                }
            }
        }
        return instance;
    }


    public synchronized void openBluetooth() {
        BleManager.getInstance().enableBluetooth();
    }

    public synchronized void closeBluetooth() {
        BleManager.getInstance().disableBluetooth();
    }

    /**
     * True when the manager reports any connected device, not only one named "MP-BLE".
     */
    public synchronized boolean bleIsConnect() {
        List<BleDevice> connectDevList = new ArrayList<>();
        connectDevList = BleManager.getInstance().getAllConnectedDevice();
        if (connectDevList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean bleIsEnable() {
        return BleManager.getInstance().isBlueEnable();
    }

    /**
     * Branches on the adapter state. When it is off, the listener is told through bleUnEnable.
     * When it is on, a scan starts and every device found goes to connectBleByMac.
     */
    public void scanBleAndConnect() throws Exception {
        Log.d(TAG, "scanBleAndConnect: --tttt--" + !BleManager.getInstance().isBlueEnable());
        // Missing BLE support is only logged, and the method carries on.
        if (!BleManager.getInstance().isSupportBle()) {
            LogUtil.e(TAG, "ERROR CODE " + ErrorCode.NOT_SUPPORT_BLE);
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            LogUtil.e(TAG, "ERROR CODE " + ErrorCode.BLE_CLODED);
            if (bleConnectStateListener == null) {
                Log.d(TAG, "scanBleAndConnect: --2--");
                throw new Exception("BleConnectStateListener is null");
            } else {
                Log.d(TAG, "scanBleAndConnect: --3--");
                bleConnectStateListener.bleUnEnable();
            }
        } else {
            Log.d(TAG, "scanBleAndConnect: --4--");
            if (bleConnectStateListener == null) {
                throw new Exception("BleConnectStateListener is null");
            }
            Log.d(TAG, "scanBleAndConnect: --5--");
            // Uses the scan rule from init. The scan is cancelled as soon as a matching device is
            // found.
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    BleLog.d("蓝牙扫描开始");
                    bleConnectStateListener.bleSearching();
                }

                @Override
                public void onLeScan(BleDevice bleDevice) {
                    super.onLeScan(bleDevice);
                    BleLog.d("扫描到的蓝牙设备   " + bleDevice.getName());
                    connectBleByMac(bleDevice);
                }

                @Override
                public void onScanning(BleDevice result) {

                }

                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    BleLog.d("蓝牙扫描结束");
                }
            });
        }
    }

    /**
     * Returns the MAC of the first connected device named exactly "MP-BLE". Returns null when
     * there is none.
     */
    public synchronized String getMac() {
        List<BleDevice> connectDevList = new ArrayList<>();
        connectDevList = BleManager.getInstance().getAllConnectedDevice();
        if (connectDevList != null) {
            if (connectDevList.size() > 0) {
                for (BleDevice bleDevice : connectDevList) {
                    if ("MP-BLE".equals(bleDevice.getName())) {
                        return bleDevice.getMac();
                    }
                }
            }
        }

        return null;
    }

    public void bleDisconnect() {
        if (currDevice != null) {
            BleManager.getInstance().disconnect(currDevice);
        } else {
            BleManager.getInstance().disconnectAllDevice();
        }
    }

    /**
     * Ignores every other name. The first match stops the scan. If its MAC equals the saved
     * "ble-mac", the connection uses that MAC string. Otherwise the new MAC replaces the saved
     * one; on a first run the saved value is "", so the device's MAC is stored.
     */
    private void connectBleByMac(BleDevice bleDevice) {
        if ("MP-BLE".equals(bleDevice.getName())) {
            BleLog.d("匹配本地的蓝牙mac地址  " + bleDevice.getMac());
            BleManager.getInstance().cancelScan();
            String mac = SharedUtils.mInstance().getString("ble-mac", "");
            if (mac.equals(bleDevice.getMac())) {
                BleLog.d("已匹配到 开始连接mac地址");
                BleManager.getInstance().connect(mac, bleGattCallback);
            } else {
                BleLog.d("未匹配到，使用搜索的设备的mac地址，并保存本地");
                SharedUtils.mInstance().saveString("ble-mac", bleDevice.getMac());
                BleManager.getInstance().connect(bleDevice, bleGattCallback);
            }
        }
    }

    private BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            BleLog.d("蓝牙开始连接");
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            BleLog.d("ERROR CODE " + ErrorCode.BLE_CONNECT_FAIL + "  " + exception.getDescription());
            // Forwards the exception's numeric code to the listener.
            bleConnectStateListener.bleConnectFail(exception.getCode());
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            BleLog.d("蓝牙连接成功");
            // Runs before currDevice is set. It finds the MAC through the manager's
            // connected-device list.
            checkBluetoothMac();
            bleConnectStateListener.bleConnected();
            currDevice = bleDevice;
            BleManager.getInstance().cancelScan();

            // Looks for the first characteristic whose characters 4 to 8 contain "fff1", breaking
            // out of both loops. For "0000fff1-0000-1000-8000-00805f9b34fb", substring(4, 8) is
            // "fff1".
            for (BluetoothGattService service : gatt.getServices()) {
                uuid_service = service.getUuid().toString();
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    uuid_chara = characteristic.getUuid().toString();
                    if (uuid_chara.substring(4, 8).toLowerCase().contains("fff1")) {
                        break;
                    }
                }
                if (uuid_chara.substring(4, 8).toLowerCase().contains("fff1")) {
                    break;
                }

            }
            BleManager.getInstance().notify(bleDevice,
                    uuid_service,
                    uuid_chara,
                    new BleNotifyCallback() {

                        @Override
                        public void onNotifySuccess() {

                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {

                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            // Every notification payload is turned into a hex string and
                            // classified with the current modelType. The classifier then calls
                            // batteryLevel or one of the code methods.
                            String str = CommonUtils.byteArrayToHexStr(data);
                            ClassifyBleCode.getmInstance().classifyCode(str, modelType);
                        }

                    });
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            // Active and passive disconnects are reported the same way.
            bleConnectStateListener.bleDisconnect();

        }
    };

    /**
     * Stores any value, but only "1" and "2" switch ApiMethod's model.
     */
    public synchronized void setModelType(String modelType) {
        this.modelType = modelType;
        if ("1".equals(modelType)) {
            ApiMethod.getInstance().switchModel(1);
        } else if ("2".equals(modelType)) {
            ApiMethod.getInstance().switchModel(2);
        }
    }

    public String getModelType() {
        return modelType;
    }

    /**
     * Calls every registered listener in the order they were registered.
     */
    @Override
    public void batteryLevel(int level) {
        for (BlePowerNotifyListener listener : this.notifyRegisters) {
            listener.blePenPower(level);
        }
    }

    /**
     * A code is forwarded when media is stopped or when it differs from currCode. For example,
     * with mediaStop false, a second 5 in a row is dropped; after mediaPlayerStop, 5 is forwarded
     * again.
     */
    @Override
    public void oid3LanguageCode(int code) {
        if (code != currCode) {
            isSameCode = false;
        } else {
            isSameCode = true;
        }
        if (mediaStop || !isSameCode) {
            currCode = code;
            ApiMethod.getInstance().selectLanguage(String.valueOf(code));
        }
    }

    @Override
    public void oid3Code(int code) {
        if (code != currCode) {
            isSameCode = false;
        } else {
            isSameCode = true;
        }
        if (mediaStop || !isSameCode) {
            currCode = code;
            ApiMethod.getInstance().oid3SelectBook(String.valueOf(code));
        }
    }

    /**
     * Same duplicate rule. The second argument to oid2SelectBook is always an empty string.
     */
    @Override
    public void oid2SelectBookCode(int code, String type) {
        if (code != currCode) {
            isSameCode = false;
        } else {
            isSameCode = true;
        }
        if (mediaStop || !isSameCode) {
            currCode = code;
            ApiMethod.getInstance().oid2SelectBook(String.valueOf(code), "", type);
        }
    }

    @Override
    public void oid2LanguageCode(int code) {
        if (code != currCode) {
            isSameCode = false;
        } else {
            isSameCode = true;
        }
        if (mediaStop || !isSameCode) {
            currCode = code;
            ApiMethod.getInstance().selectLanguage(String.valueOf(code));
        }
    }

    /**
     * Same duplicate rule. currCode is updated even when the branches below send nothing.
     */
    @Override
    public void oid2MediaCode(int code, String type) {
        if (code != currCode) {
            isSameCode = false;
        } else {
            isSameCode = true;
        }
        if (mediaStop || !isSameCode) {
            currCode = code;
            if (mold.equals("no")) {
                // Only book types 1 and 3 are handled. With the default -1, nothing is sent.
                switch (CommonConstant.bookType) {
                    case 1:
                        // With model "1", the request depends on selectStatus: "200" sends a plain
                        // media request, "202" a request that uses jmCode, and any other status
                        // sends nothing. Model "2" ignores selectStatus.
                        if ("1".equals(modelType)) {
                            if ("200".equals(CommonConstant.selectStatus)) {
                                ApiMethod.getInstance().MediaCode(String.valueOf(code));
                            } else if ("202".equals(CommonConstant.selectStatus)) {
                                ApiMethod.getInstance().JMMediaCode(CommonConstant.jmCode, String.valueOf(code), type);
                            }
                        } else if ("2".equals(modelType)) {
                            ApiMethod.getInstance().MediaCode(String.valueOf(code));
                        }
                        break;
                    case 3:
                        Log.d(TAG, "oid2MediaCode: ---noBook");
                        //无书  播放码 保存起来逻辑再写
                        break;
                }
            } else {
                ApiMethod.getInstance().courseRule(String.valueOf(code));
            }

        }
    }

    public interface BleConnectStateListener {
        void bleUnEnable();//未打开蓝牙

        void bleEnable();//打开蓝牙

        void bleSearching();//正在搜索中

        void bleConnected();//已连接

        void bleDisconnect();//连接断开

        void bleConnectFail(int code);//连接失败
    }

    public interface BlePowerNotifyListener {
        void blePenPower(int level);
    }

    /**
     * Sends the connected MAC and the stored identifier to the server. An empty MAC is only
     * logged, and the request is still sent.
     */
    private void checkBluetoothMac() {
        String macStr = getInstance().getMac();
        String uuidStr = SharedUtils.mInstance().getString("uuid", "");
        if (TextUtils.isEmpty(macStr) || "".equals(macStr)) {
            LogUtil.d(TAG, "再验证蓝牙mac地址是否合法的方法里面 ，蓝牙的mac地址没有获取到！！！！");
        }
        HttpApiClient_yundu_sdk.getInstance().yd_sdk_checkMacAddress(macStr, uuidStr, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {

            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                String resultStr = HttpByteToString.getResultString(apiRequest, apiResponse);
                try {
                    resultStr = AESUtil.Decrypt(resultStr, ApiMethod.getInstance().getSKey());
                    Gson gson = new Gson();
                    MacAddressBean macAddressBean = gson.fromJson(resultStr, MacAddressBean.class);
                    String status = macAddressBean.getStatus();
                    // A null status makes this switch throw, and the catch below only prints it.
                    switch (status) {
                        case "200":

                            break;
                        case "500":
                            // Status "500" disconnects after 2 * 60 * 1000 ms, i.e. 2 minutes, on
                            // the main thread. Any other status, or a failed request, keeps the
                            // connection.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    getInstance().bleDisconnect();
                                    LogUtil.e(TAG, "ERROR CODE " + ErrorCode.BLE_PEN_UNKNOWN);
                                }
                            }, 2 * 60 * 1000);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the value that oid2MediaCode compares with "no".
     */
    public void mStatus(String mStatus) {
        mold = mStatus;
    }
}
