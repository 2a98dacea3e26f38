/*
 * Asks for both external storage permissions before MainActivity starts logcat capture, and routes
 * the dialog's answer back to it. startLogcatWithPermissionCheck either starts capture directly or
 * opens the request under code 4. onRequestPermissionsResult, called from the activity, then
 * starts capture on a grant or shows one of two toasts on a denial.
 */
package com.selbeTix.cloudRead;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_STARTLOGCAT = 4;

  private static final String[] PERMISSION_STARTLOGCAT = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private MainActivityPermissionsDispatcher() {
  }

  static void startLogcatWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLOGCAT)) {
      target.startLogcat();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTLOGCAT, REQUEST_STARTLOGCAT);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTLOGCAT:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startLogcat();
       } else {
        // A denial with no rationale to show means the dialog will not appear again, which goes to
        // neverAsk.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOGCAT)) {
          target.neverAsk();
        } else {
        target.writeDenied();
        }
      }
      break;
      default:
      break;
    }
  }
}
