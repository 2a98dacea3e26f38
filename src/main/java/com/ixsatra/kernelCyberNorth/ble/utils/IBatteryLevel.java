/*
 * Numbers the five battery-level buckets that ClassifyBleCode passes to batteryLevel, from 1 for
 * the lowest charge to 5 for the highest.
 */
package com.ixsatra.kernelCyberNorth.ble.utils;

public interface IBatteryLevel {
    public static final int BATTERY_LEVEL_0_20 = 1;
    public static final int BATTERY_LEVEL_20_40 = 2;
    public static final int BATTERY_LEVEL_40_60 = 3;
    public static final int BATTERY_LEVEL_60_80 = 4;
    public static final int BATTERY_LEVEL_80_100 = 5;
}
