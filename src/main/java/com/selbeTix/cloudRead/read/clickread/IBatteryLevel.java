/*
 * Numbers the five battery display bands from 1 for the lowest to 5 for the highest, each band
 * twenty points wide.
 */
package com.selbeTix.cloudRead.read.clickread;

public interface IBatteryLevel {
    /**
     * 电量显示在20以下
     */
    int BATTERY_LEVEL_0_20 = 1;
    /**
     * 电量显示在20到40之间
     */
    int BATTERY_LEVEL_20_40 = 2;
    /**
     * 电量显示在40到60之间
     */
    int BATTERY_LEVEL_40_60 = 3;
    /**
     * 电量显示在60到80之间
     */
    int BATTERY_LEVEL_60_80 = 4;
    /**
     * 电量显示在80到100之间
     */
    int BATTERY_LEVEL_80_100 = 5;
}
