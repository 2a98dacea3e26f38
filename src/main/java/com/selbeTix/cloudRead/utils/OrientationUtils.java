package com.selbeTix.cloudRead.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * While enabled, turns the activity's screen with the device, between portrait and the two
 * landscapes, so that a video can follow the hand that holds it. The player turns with the screen and
 * needs nothing of its own.
 */
public class OrientationUtils {
    private final SensorManager sensorManager;
    private final OrientationListener listener;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        listener = new OrientationListener(rotation -> {
            // 180, upside down, matches no branch, so the screen keeps its last orientation.
            if (rotation == 0) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (rotation == 90) {
                // Turned 90 degrees clockwise, the device's top faces right, which is reverse
                // landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (rotation == 270) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
    }

    public void setEnable(boolean enable) {
        if (enable) {
            // SENSOR_DELAY_UI is a rate suited to screen updates. Registering twice uses the same
            // listener, and one unregister removes it.
            sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        } else {
            sensorManager.unregisterListener(listener);
        }
    }

    /**
     * Stops the rotation updates in the same way as setEnable(false).
     */
    public void releaseListener() {
        sensorManager.unregisterListener(listener);
    }
}
