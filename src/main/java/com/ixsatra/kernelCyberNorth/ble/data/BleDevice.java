package com.ixsatra.kernelCyberNorth.ble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth LE device found by a scan or connected by its address.
 */
public class BleDevice {
    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        // getMac is the key BleManager uses to spot repeated scan results and to look up
        // connections.
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        // May return null when the device has not given a name.
        return device.getName();
    }

    public String getMac() {
        return device.getAddress();
    }
}
