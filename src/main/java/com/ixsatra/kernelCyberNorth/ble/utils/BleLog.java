/*
 * Wraps android.util.Log so every message is written under one fixed tag and can be silenced
 * globally. Each of the four level methods drops the message when isPrint is false or the message
 * is null.
 */
package com.ixsatra.kernelCyberNorth.ble.utils;

import android.util.Log;

/**
 * Log on print
 */
final public class BleLog {

    public static boolean isPrint = true;
    private static String defaultTag = "KerBleLog";

    public static void d(String msg){
        if (isPrint && msg != null) {
            Log.d(defaultTag,msg);
        }
    }

    public static void i(String msg){
        if (isPrint && msg != null) {
            Log.i(defaultTag, msg);
        }
    }

    public static void w(String msg){
        if (isPrint && msg != null) {
            Log.w(defaultTag,msg);
        }
    }

    public static void e(String msg){
        if (isPrint && msg != null) {
            Log.e(defaultTag,msg);
        }
    }

}
