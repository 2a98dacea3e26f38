/*
 * Finds the window of the activity behind a context by walking its chain of wrapped base contexts.
 */
package com.selbeTix.cloudRead.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class VideoUtil {

    /**
     * The AppCompatActivity behind a context, or null when there is none.
     */
    public static AppCompatActivity getAppCompActivity(Context context) {
        // Each wrapper level is checked, then unwrapped. An application context ends at a
        // non-wrapper base and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Window getWindow(Context context) {
        AppCompatActivity activity = getAppCompActivity(context);
        // With no AppCompatActivity, the context is cast to Activity as it stands; any other
        // context throws ClassCastException.
        return activity != null ? activity.getWindow() : ((Activity) context).getWindow();
    }
}
