/*
 * Puts the QR scan behind the camera permission. scanQrWithPermissionCheck starts the scan at once
 * when the permission is held. Otherwise it stores a pending request and either shows the
 * activity's rationale dialog or asks the system under request code 6. The activity forwards
 * permission results here, where the pending request is granted or a denial is reported, and the
 * pending request is then cleared. The pending request holds the activity weakly, so calls after
 * the activity is collected do nothing.
 */
package com.selbeTix.cloudRead.setting;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SystemSettingActivityPermissionsDispatcher {
  private static final int REQUEST_SCANQR = 6;

  private static final String[] PERMISSION_SCANQR = new String[] {"android.permission.CAMERA"};

  /**
   * Shared static state between the check and the result callback; a second check before a result
   * replaces the first pending request.
   */
  private static GrantableRequest PENDING_SCANQR;

  private SystemSettingActivityPermissionsDispatcher() {
  }

  static void scanQrWithPermissionCheck(SystemSettingActivity target,int requestCode) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SCANQR)) {
      target.scanQr(requestCode);
    } else {
      PENDING_SCANQR = new SystemSettingActivityScanQrPermissionRequest(target, requestCode);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANQR)) {
        target.showRationaleForLocal(PENDING_SCANQR);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SCANQR, REQUEST_SCANQR);
      }
    }
  }

  static void onRequestPermissionsResult(SystemSettingActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SCANQR:
      // verifyPermissions needs every result granted. After a denial, a rationale still being due
      // means a plain denial, and no rationale means neverAsk.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_SCANQR != null) {
            PENDING_SCANQR.grant();
          }
        } else {
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANQR)) {
          target.cameraPermissionDenied();
        } else {
          target.neverAsk();
        }
        }
        // Cleared after every result for this request code, granted or not, so a stale request
        // cannot be granted later.
        PENDING_SCANQR = null;
        break;
      default:
        break;
    }
  }

  private static final class SystemSettingActivityScanQrPermissionRequest implements GrantableRequest {
    /**
     * A weak reference, so the static pending request does not keep a destroyed activity alive;
     * each method returns early once it is gone.
     */
    private final WeakReference<SystemSettingActivity> weakTarget;

    private final int requestCode;

    private SystemSettingActivityScanQrPermissionRequest(SystemSettingActivity target,int requestCode) {
      this.weakTarget = new WeakReference<>(target);
      this.requestCode=requestCode;
    }

    @Override
    public void proceed() {
      SystemSettingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SCANQR, REQUEST_SCANQR);
    }

    @Override
    public void cancel() {
      SystemSettingActivity target = weakTarget.get();
      if (target == null) return;
      target.cameraPermissionDenied();
    }

    @Override
    public void grant() {
      SystemSettingActivity target = weakTarget.get();
      if (target == null) return;
      target.scanQr(requestCode);
    }
  }
}
