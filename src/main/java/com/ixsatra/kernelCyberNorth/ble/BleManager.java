/*
 * A single BleManager wraps Android's Bluetooth LE scanning, GATT connections and notifications;
 * init must run first to set the application, main-looper Handler and adapter. A scan records each
 * advertising device once by address until cancelScan, a scan failure or the rule's timeout stops
 * it. Each connect builds a Connection, that device's GATT callback, which times out, retries and
 * enters the connections map only once services are discovered. notify enables a characteristic's
 * notifications, writing its configuration descriptor when present, and routes later value changes
 * to a callback kept per characteristic UUID. System callbacks touch state only from the main
 * looper.
 */
package com.ixsatra.kernelCyberNorth.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ixsatra.kernelCyberNorth.ble.callback.BleGattCallback;
import com.ixsatra.kernelCyberNorth.ble.callback.BleNotifyCallback;
import com.ixsatra.kernelCyberNorth.ble.callback.BleScanCallback;
import com.ixsatra.kernelCyberNorth.ble.data.BleDevice;
import com.ixsatra.kernelCyberNorth.ble.data.BleScanState;
import com.ixsatra.kernelCyberNorth.ble.exception.BleException;
import com.ixsatra.kernelCyberNorth.ble.exception.OtherException;
import com.ixsatra.kernelCyberNorth.ble.exception.TimeoutException;
import com.ixsatra.kernelCyberNorth.ble.scan.BleScanRuleConfig;
import com.ixsatra.kernelCyberNorth.ble.utils.BleLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Scans for, connects to and listens to Bluetooth LE devices over Android's API. Every callback
 * reaches the caller on the main thread.
 */
public class BleManager {
    /**
     * Standard Client Characteristic Configuration descriptor; notify writes
     * ENABLE_NOTIFICATION_VALUE to it.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleManager instance;

    /**
     * These three stay null until init runs, and every method posting to main or reading the
     * adapter needs them.
     */
    private Application context;
    private BluetoothAdapter adapter;
    private Handler main;
    /**
     * The default rule has timeout 0, so a scan runs until cancelScan.
     */
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    /**
     * Copied into each Connection when it is built, so changes affect later connects only; the
     * default 0 means no retry.
     */
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    /**
     * Blocks a second concurrent scan and lets late results be dropped.
     */
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private BleScanCallback scanCallback;
    private List<BleDevice> scanned = new ArrayList<>();
    /**
     * One Runnable, so cancelScan removes exactly the stop that scan posted.
     */
    private final Runnable scanTimeout = this::cancelScan;
    /** Connected devices by address. */
    private final Map<String, Connection> connections = new LinkedHashMap<>();

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application app) {
        context = app;
        main = new Handler(Looper.getMainLooper());
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        // With no BluetoothManager the adapter stays null, and isSupportBle and isBlueEnable then
        // return false.
        adapter = manager == null ? null : manager.getAdapter();
        scanState = BleScanState.STATE_IDLE;
        connections.clear();
    }

    public BleManager enableLog(boolean enable) {
        BleLog.isPrint = enable;
        return this;
    }

    /** A failed connection is tried again count times, interval ms apart. */
    public BleManager setReConnectCount(int count, long interval) {
        // Example: count 2 allows three attempts; retries-- > 0 in fail passes at 2 and at 1, then
        // reports the failure at 0.
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    /** An attempt that has not connected and discovered the services within this time fails. */
    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /** Enabling a notification fails when the device does not confirm it within this time. */
    public void setOperateTimeout(int time) {
        operateTimeout = time;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public boolean isSupportBle() {
        return adapter != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    /** Where the app may no longer switch Bluetooth on itself, the system asks the user. */
    public void enableBluetooth() {
        if (adapter != null && !adapter.enable()) {
            // An Application context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void disableBluetooth() {
        if (adapter != null) {
            adapter.disable();
        }
    }

    public void scan(BleScanCallback callback) {
        // Bluetooth off, no scanner or a running scan posts onScanStarted(false); the running scan
        // keeps its callback.
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            main.post(() -> callback.onScanStarted(false));
            return;
        }
        scanState = BleScanState.STATE_SCANNING;
        scanCallback = callback;
        // A fresh list, so the one handed to an earlier onScanFinished never changes.
        scanned = new ArrayList<>();
        // Posted before startScan, and results are posted too, so onScanStarted(true) precedes any
        // onLeScan.
        main.post(() -> callback.onScanStarted(true));
        scanner.startScan(leScanCallback);
        if (scanRule.getScanTimeOut() > 0) {
            main.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        }
    }

    public void cancelScan() {
        // Makes repeated cancels and a late timeout do nothing.
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        scanState = BleScanState.STATE_IDLE;
        main.removeCallbacks(scanTimeout);
        // May be null if Bluetooth was switched off meanwhile.
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(leScanCallback);
        }
        // Captured now, so a scan started before the post runs cannot swap them.
        BleScanCallback callback = scanCallback;
        List<BleDevice> found = scanned;
        main.post(() -> callback.onScanFinished(found));
    }

    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            main.post(() -> {
                // Results queued before cancelScan may run after it and are dropped here.
                if (scanState != BleScanState.STATE_SCANNING) {
                    return;
                }
                BleDevice device = new BleDevice(result.getDevice());
                boolean isNew = true;
                // Example: device A advertising three times gives three onLeScan calls, one
                // onScanning call and one entry in scanned.
                for (BleDevice seen : scanned) {
                    isNew = isNew && !seen.getMac().equals(device.getMac());
                }
                if (isNew) {
                    scanned.add(device);
                }
                BleScanCallback callback = scanCallback;
                callback.onLeScan(device);
                // Re-checked because onLeScan may call cancelScan.
                if (isNew && scanState == BleScanState.STATE_SCANNING) {
                    callback.onScanning(device);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            BleLog.e("scan failed, error " + errorCode);
            // Ends the scan and reports the devices found so far.
            main.post(BleManager.this::cancelScan);
        }
    };

    public void connect(String mac, BleGattCallback callback) {
        // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
        // Bluetooth address.
        connect(new BleDevice(adapter.getRemoteDevice(mac)), callback);
    }

    public void connect(BleDevice device, BleGattCallback callback) {
        main.post(callback::onStartConnect);
        new Connection(device, callback).open();
    }

    /**
     * Turns on the notifications of a characteristic of a connected device: the device is told
     * through the characteristic's client configuration descriptor.
     */
    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        // Only devices whose services were discovered are in connections; any null lookup leads to
        // the failure below.
        Connection connection = connections.get(device.getMac());
        BluetoothGattService service = connection == null ? null : connection.gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(UUID.fromString(characteristicUuid));
        // This enables local delivery only; the device is told by the descriptor write below.
        if (characteristic == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            main.post(() -> callback.onNotifyFailure(new OtherException("this characteristic does not support notify")));
            return;
        }
        // Stored before the write so early changes still reach it; a second notify on this UUID
        // replaces it.
        connection.notifies.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            main.post(callback::onNotifySuccess);
            return;
        }
        // Settled by notified from onDescriptorWrite or notifyTimeout, whichever comes first.
        connection.pendingNotify = callback;
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (connection.gatt.writeDescriptor(descriptor)) {
            // Example: with the default 5000 ms and no onDescriptorWrite, a TimeoutException is
            // reported.
            main.postDelayed(connection.notifyTimeout, operateTimeout);
        } else {
            // Cleared so a later onDescriptorWrite reports nothing.
            connection.pendingNotify = null;
            main.post(() -> callback.onNotifyFailure(new OtherException("gatt writeDescriptor fail")));
        }
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Connection connection : connections.values()) {
            devices.add(connection.device);
        }
        return devices;
    }

    public void disconnect(BleDevice device) {
        Connection connection = connections.get(device.getMac());
        if (connection != null) {
            // Makes onDisConnected report isActiveDisConnected true; removal from connections
            // waits for the state callback.
            connection.active = true;
            connection.gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            disconnect(connection.device);
        }
    }

    /** One connection to a device, from the first attempt to its end. */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifies = new HashMap<>();
        /**
         * Replaced by each open; the g != gatt checks ignore callbacks of earlier attempts.
         */
        BluetoothGatt gatt;
        int retries = reConnectCount;
        /**
         * True only after discovery succeeds; it separates a lost link from a failed attempt.
         */
        boolean connected;
        boolean active;
        BleNotifyCallback pendingNotify;
        final Runnable connectTimeout = () -> fail(new TimeoutException());
        final Runnable notifyTimeout = () -> notified(new TimeoutException());

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void open() {
            // autoConnect false makes a direct attempt, and each call schedules its own timeout.
            gatt = device.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            main.postDelayed(connectTimeout, connectOverTime);
        }

        void fail(BleException exception) {
            main.removeCallbacks(connectTimeout);
            gatt.close();
            // Post-decrement: retries equal to n gives n more attempts after the first.
            if (retries-- > 0) {
                main.postDelayed(this::open, reConnectInterval);
            } else {
                callback.onConnectFail(device, exception);
            }
        }

        void notified(BleException exception) {
            // Cleared first, so a notify called from within the callback keeps its own pending
            // entry; nothing is reported once a timeout has already settled it.
            main.removeCallbacks(notifyTimeout);
            BleNotifyCallback notifyCallback = pendingNotify;
            pendingNotify = null;
            if (notifyCallback != null && exception == null) {
                notifyCallback.onNotifySuccess();
            } else if (notifyCallback != null) {
                notifyCallback.onNotifyFailure(exception);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (g != gatt) {
                    return;
                }
                // Starts discovery on the first connect; later connected events are ignored.
                if (newState == BluetoothProfile.STATE_CONNECTED && !connected) {
                    if (!g.discoverServices()) {
                        fail(new OtherException("GATT discover services exception occurred!"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && connected) {
                    // Link lost after success: the device leaves connections, the gatt is closed,
                    // and active tells whether the app asked for it.
                    connected = false;
                    connections.remove(device.getMac());
                    g.close();
                    callback.onDisConnected(active, device, g, status);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A disconnect before discovery finished is a failed attempt and may retry.
                    fail(new OtherException("Gatt Exception Occurred! status " + status));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (g != gatt || connected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(new OtherException("GATT discover services exception occurred! status " + status));
                    return;
                }
                // The attempt succeeds only here, so notify and getAllConnectedDevice see the
                // device only after discovery.
                main.removeCallbacks(connectTimeout);
                connected = true;
                connections.put(device.getMac(), this);
                callback.onConnectSuccess(device, g, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // GATT_SUCCESS passes null, which notified reports as success.
            main.post(() -> notified(status == BluetoothGatt.GATT_SUCCESS ? null
                    : new OtherException("gatt writeDescriptor fail, status " + status)));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Copied before posting so the runnable keeps this notification's bytes.
            byte[] data = characteristic.getValue().clone();
            main.post(() -> {
                BleNotifyCallback notifyCallback = notifies.get(characteristic.getUuid());
                // Changes on characteristics without a registered callback are dropped.
                if (notifyCallback != null) {
                    notifyCallback.onCharacteristicChanged(data);
                }
            });
        }
    }
}
