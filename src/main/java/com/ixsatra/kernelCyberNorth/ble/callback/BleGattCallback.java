package com.ixsatra.kernelCyberNorth.ble.callback;

import android.bluetooth.BluetoothGatt;

import com.ixsatra.kernelCyberNorth.ble.data.BleDevice;
import com.ixsatra.kernelCyberNorth.ble.exception.BleException;

/**
 * Connection events, on the main thread. isActiveDisConnected is true when the app asked for the
 * disconnection, false when the link was lost.
 */
public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
