/*
 * Lists the two scan states, idle and scanning, each carrying an integer code that getCode
 * returns.
 */
package com.ixsatra.kernelCyberNorth.ble.data;

public enum BleScanState {

    STATE_IDLE(-1),
    STATE_SCANNING(1);

    private int code;

    BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
