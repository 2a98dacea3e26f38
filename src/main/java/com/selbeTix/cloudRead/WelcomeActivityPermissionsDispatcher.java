/*
 * Guards initLogCat behind the storage read and write permissions. initLogCatWithPermissionCheck
 * calls it directly when both are held and otherwise requests them with code 7.
 * onRequestPermissionsResult, fed by WelcomeActivity, calls it when verifyPermissions accepts the
 * answer for that code.
 */
package com.selbeTix.cloudRead;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WelcomeActivityPermissionsDispatcher {
    private static final int REQUEST_INITLOGCAT = 7;

    private static final String[] PERMISSION_INITLOGCAT = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Holds static helpers only; the private constructor prevents instances.
     */
    private WelcomeActivityPermissionsDispatcher() {
    }

    static void initLogCatWithPermissionCheck(@NonNull WelcomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOGCAT)) {
            target.initLogCat();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_INITLOGCAT, REQUEST_INITLOGCAT);
        }
    }

    static void onRequestPermissionsResult(@NonNull WelcomeActivity target, int requestCode, @NonNull int[] grantResults) {
        // Results for any other request code are ignored, and a denial leaves initLogCat uncalled.
        if (requestCode == REQUEST_INITLOGCAT) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.initLogCat();
            }
        }
    }
}
