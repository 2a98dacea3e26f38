package com.ixsatra.kernelCyberNorth.ble.callback;

import com.ixsatra.kernelCyberNorth.ble.data.BleDevice;

import java.util.List;

/**
 * Scan events, on the main thread: onLeScan for every advertisement, onScanning for each device
 * seen for the first time, onScanFinished with all the devices once the scan stops.
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
