package com.ixsatra.kernelCyberNorth.ble.callback;

import com.ixsatra.kernelCyberNorth.ble.exception.BleException;

/**
 * Notification events of one characteristic, on the main thread.
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
