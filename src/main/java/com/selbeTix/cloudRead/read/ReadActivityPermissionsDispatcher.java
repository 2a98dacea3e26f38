/*
 * Puts ReadActivity.startScanAndConnectBle behind the two location permissions. If both are
 * already granted, startScanAndConnectBleWithPermissionCheck scans at once. Otherwise it either
 * passes the activity's rationale dialog a request object or raises the system prompt with request
 * code 5. The activity forwards its permission results to onRequestPermissionsResult, which scans
 * on a grant and calls neverAskAgain or permissionDenied on a refusal.
 */
package com.selbeTix.cloudRead.read;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class ReadActivityPermissionsDispatcher {

  /**
   * The same code is used when requesting and when matching results, so they must stay equal;
   * results with other codes are ignored.
   */
  static final private int REQUEST_STARTSCANANDCONNECTBLE = 5;

  /**
   * Both permissions must be held for the scan to start without a prompt.
   */
  static final private String[] PERMISSION_STARTSCANANDCONNECTBLE = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private ReadActivityPermissionsDispatcher() {
  }

    static void startScanAndConnectBleWithPermissionCheck(ReadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTSCANANDCONNECTBLE)) {
      target.startScanAndConnectBle();
    } else {

        // True when an earlier request was refused without "don't ask again", so the activity
        // explains the need first.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTSCANANDCONNECTBLE)) {
        target.showRationaleForLocal(new ReadActivityStartScanAndConnectBlePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTSCANANDCONNECTBLE, REQUEST_STARTSCANANDCONNECTBLE);
      }
    }
  }

  static void onRequestPermissionsResult(ReadActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTSCANANDCONNECTBLE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startScanAndConnectBle();
        } else {

            // A refusal with no rationale left is read as "don't ask again".
            if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTSCANANDCONNECTBLE)) {
            target.neverAskAgain();
          } else {
            target.permissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

    private static final class ReadActivityStartScanAndConnectBlePermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending rationale request does not keep a destroyed activity alive;
     * if the activity is gone, proceed and cancel do nothing.
     */
    private final WeakReference<ReadActivity> weakTarget;

        private ReadActivityStartScanAndConnectBlePermissionRequest(ReadActivity target) {
      this.weakTarget = new WeakReference<ReadActivity>(target);
    }

    @Override
    public void proceed() {
        ReadActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTSCANANDCONNECTBLE, REQUEST_STARTSCANANDCONNECTBLE);
    }

    @Override
    public void cancel() {
        ReadActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
