/*
 * Runs the fragment's QR scan only once the camera permission is held, asking for it or showing a
 * rationale first when needed. A scan that can't start at once is kept in a static pending slot.
 * The permission result grants that pending scan and then clears it, and the rationale prompt uses
 * its proceed and cancel.
 */
package com.selbeTix.cloudRead.read.clickread;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ClickReadFragmentPermissionsDispatcher {
    private static final int REQUEST_SCANQR = 0;

    private static final String[] PERMISSION_SCANQR = new String[]{"android.permission.CAMERA"};

    /**
     * Static, so one pending scan is shared by all fragments; each new check replaces it and every
     * REQUEST_SCANQR result clears it.
     */
    private static GrantableRequest PENDING_SCANQR;

    private ClickReadFragmentPermissionsDispatcher() {
    }

    /**
     * With the permission already held, the scan runs at once with the given type. Otherwise the
     * pending request is stored first, so both the rationale path and the direct request can
     * resume it.
     */
    static void scanQrWithPermissionCheck(ClickReadFragment target, int type) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SCANQR)) {
            target.scanQr(type);
        } else {
            PENDING_SCANQR = new ClickReadFragmentScanQrPermissionRequest(target, type);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANQR)) {
                target.showRationaleForLocal(PENDING_SCANQR);
            } else {
                target.requestPermissions(PERMISSION_SCANQR, REQUEST_SCANQR);
            }
        }
    }

    /**
     * Results for other request codes are ignored. On denial, a rationale that may no longer be
     * shown leads to neverAsk; otherwise cameraPermissionDenied is called.
     */
    static void onRequestPermissionsResult(ClickReadFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SCANQR:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SCANQR != null) {
                        PENDING_SCANQR.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANQR)) {
                        target.neverAsk();
                    } else {
                        target.cameraPermissionDenied();
                    }
                }
                PENDING_SCANQR = null;
                break;
            default:
                break;
        }
    }

    private static final class ClickReadFragmentScanQrPermissionRequest implements GrantableRequest {
        /**
         * Weak, so a waiting request doesn't keep the fragment alive; each callback returns
         * without effect once the fragment has been collected.
         */
        private final WeakReference<ClickReadFragment> weakTarget;

        /**
         * Holds the scan type given to scanQrWithPermissionCheck, which is handed back to scanQr
         * when the permission is granted.
         */
        private final int requestCode;

        private ClickReadFragmentScanQrPermissionRequest(ClickReadFragment target, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            ClickReadFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SCANQR, REQUEST_SCANQR);
        }

        @Override
        public void cancel() {
            ClickReadFragment target = weakTarget.get();
            if (target == null) return;
            target.cameraPermissionDenied();
        }

        @Override
        public void grant() {
            ClickReadFragment target = weakTarget.get();
            if (target == null) return;
            target.scanQr(requestCode);
        }
    }
}
