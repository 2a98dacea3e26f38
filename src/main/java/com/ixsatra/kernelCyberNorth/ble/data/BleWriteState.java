/*
 * Holds the integer constant that identifies the single-send write mode.
 */
package com.ixsatra.kernelCyberNorth.ble.data;

public class BleWriteState {
    /**
     * 1.单发
     */
    public static final int DATA_WRITE_SINGLE = 1;
}
