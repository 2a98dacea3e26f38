package com.ixsatra.kernelCyberNorth.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored strings (the device uuid among them), kept in SharedPreferences. init must run
 * before the first read or write.
 */
public class SharedUtils {
    private static final String NAME = "kernelCyberNorth";
    private static SharedUtils mInstance;
    private SharedPreferences preferences;

    public static SharedUtils mInstance() {
        if (mInstance == null) {
            synchronized (SharedUtils.class) {
                if (mInstance == null) {
                    mInstance = new SharedUtils();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        // The application context is kept, so a passed activity is not held past its life.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply writes to disk later; reads through this class see the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
