/*
 * Callbacks for Bluetooth connection changes and adapter enabled or disabled state.
 */
package com.ixsatra.kernelCyberNorth.callback;

/**
 * 蓝牙状态回调
 */

public interface BleStatusListener {

    void bleConnected();

    void bleDisconnected();

    void bleEnable();

    void bleDisable();
}
