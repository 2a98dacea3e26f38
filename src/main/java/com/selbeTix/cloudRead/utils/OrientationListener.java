package com.selbeTix.cloudRead.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Turns accelerometer readings into the device's rotation: 0, 90, 180 or 270 degrees clockwise from
 * upright, reported when it changes. Readings taken while the device lies flat tell no rotation and
 * are skipped.
 */
public class OrientationListener implements SensorEventListener {
    private final OnOrientationChangeListener listener;
    /**
     * Starts at -1, which matches no quarter, so the first reading that is not flat is always
     * reported.
     */
    private int rotation = -1;

    public OrientationListener(OnOrientationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        // Skips readings where gravity lies mostly along z, that is, more than twice the x-y part,
        // or within about 27 degrees of flat.
        if ((x * x + y * y) * 4 < z * z) {
            return;
        }
        // Upright, gravity pulls along -y and the angle is 0; turned a quarter clockwise it is 90.
        int degrees = 90 - Math.round((float) Math.toDegrees(Math.atan2(-y, x)));
        // Rounds to the nearest quarter. 44 gives 0 and 46 gives 90. The +360 keeps the sum
        // positive: -90 becomes 315, which gives 270, where -45 alone would wrongly give 0.
        int quarter = (degrees + 360 + 45) % 360 / 90 * 90;
        // Only a change is reported, so steady readings cause no repeated calls.
        if (quarter != rotation) {
            rotation = quarter;
            listener.orientationChanged(rotation);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnOrientationChangeListener {
        void orientationChanged(int rotation);
    }
}
