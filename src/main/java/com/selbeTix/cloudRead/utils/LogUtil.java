package com.selbeTix.cloudRead.utils;

import android.util.Log;

/**
 * The app's log. A null message is logged as "null".
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf is used because android.util.Log rejects a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
