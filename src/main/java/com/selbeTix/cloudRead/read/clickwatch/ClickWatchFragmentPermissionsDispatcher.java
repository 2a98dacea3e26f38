/*
 * Guards two camera actions of ClickWatchFragment, scanQr and scanQrSelectBook, behind the CAMERA
 * runtime permission, using PermissionsDispatcher helpers. If the permission is already held, a
 * WithPermissionCheck call runs the action at once. Otherwise it stores a pending GrantableRequest
 * in a static field, then either hands it to the fragment's rationale UI or asks for the
 * permission directly. The fragment's permission results come back through
 * onRequestPermissionsResult. There the request code picks which pending request to grant or which
 * denial callback to call, and the pending field is then cleared. Pending requests hold the
 * fragment only weakly.
 */
package com.selbeTix.cloudRead.read.clickwatch;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ClickWatchFragmentPermissionsDispatcher {

    /**
     * Request codes 1 and 2 are how onRequestPermissionsResult tells the two flows apart, so they
     * must stay distinct.
     */
    private static final int REQUEST_SCANQR = 1;

    private static final String[] PERMISSION_SCANQR = new String[]{Manifest.permission.CAMERA};

    private static final int REQUEST_SCANQRSELECTBOOK = 2;

    private static final String[] PERMISSION_SCANQRSELECTBOOK = new String[]{Manifest.permission.CAMERA};

    /**
     * One slot per flow: a second check before the first result arrives overwrites the slot, so
     * only the latest requestCode gets granted.
     */
    private static GrantableRequest PENDING_SCANQR;

    private static GrantableRequest PENDING_SCANQRSELECTBOOK;

    private ClickWatchFragmentPermissionsDispatcher() {
    }

    /**
     * requestCode is the caller's own code, passed through to scanQr; the permission dialog always
     * uses REQUEST_SCANQR.
     */
    static void scanQrWithPermissionCheck(ClickWatchFragment target, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SCANQR)) {
            target.scanQr(requestCode);
        } else {
            PENDING_SCANQR = new ClickWatchFragmentScanQrPermissionRequest(target, requestCode);
            // When a rationale is due, the fragment gets the pending request and decides: proceed
            // asks for the permission, cancel reports a denial.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANQR)) {
                target.showRationaleForLocal(PENDING_SCANQR);
            } else {
                target.requestPermissions(PERMISSION_SCANQR, REQUEST_SCANQR);
            }
        }
    }

    /**
     * Same flow as scanQrWithPermissionCheck, for scanQrSelectBook and REQUEST_SCANQRSELECTBOOK.
     */
    static void scanQrSelectBookWithPermissionCheck(ClickWatchFragment target, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SCANQRSELECTBOOK)) {
            target.scanQrSelectBook(requestCode);
        } else {
            PENDING_SCANQRSELECTBOOK = new ClickWatchFragmentScanQrSelectBookPermissionRequest(target, requestCode);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANQRSELECTBOOK)) {
                target.showRationaleForLocal(PENDING_SCANQRSELECTBOOK);
            } else {
                target.requestPermissions(PERMISSION_SCANQRSELECTBOOK, REQUEST_SCANQRSELECTBOOK);
            }
        }
    }


    /**
     * grantResults must come from the same dialog as requestCode; codes other than 1 and 2 fall
     * through untouched.
     */
    static void onRequestPermissionsResult(ClickWatchFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SCANQR:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The slot can be empty, for example when the process was recreated and the
                    // static fields reset, so a grant then does nothing.
                    if (PENDING_SCANQR != null) {
                        PENDING_SCANQR.grant();
                    }
                } else {
                    // A denial without a rationale to show means the user chose not to be asked
                    // again, so neverAsk runs instead of cameraPermissionDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANQR)) {
                        target.neverAsk();
                    } else {
                        target.cameraPermissionDenied();
                    }
                }
                // Cleared on both grant and denial, so a later result cannot re-run an old
                // request.
                PENDING_SCANQR = null;
                break;
            case REQUEST_SCANQRSELECTBOOK:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SCANQRSELECTBOOK != null) {
                        PENDING_SCANQRSELECTBOOK.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANQRSELECTBOOK)) {
                        target.neverAsk();
                    } else {
                        target.cameraPermissionDenied();
                    }
                }
                PENDING_SCANQRSELECTBOOK = null;
                break;
            default:
                break;
        }
    }

    /**
     * Pending scanQr request. It remembers the caller's requestCode until the permission outcome
     * is known.
     */
    private static final class ClickWatchFragmentScanQrPermissionRequest implements GrantableRequest {

        /**
         * A weak reference keeps a pending request from holding a destroyed fragment in memory.
         */
        private final WeakReference<ClickWatchFragment> weakTarget;
        private final int requestCode;

        private ClickWatchFragmentScanQrPermissionRequest(ClickWatchFragment target, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            ClickWatchFragment target = weakTarget.get();
            // If the fragment has been collected, the request ends without calling anything.
            if (target == null) {
                return;
            }
            // Asks again with REQUEST_SCANQR, so the result lands in the same case of
            // onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_SCANQR, REQUEST_SCANQR);
        }

        @Override
        public void cancel() {
            ClickWatchFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Declining the rationale is reported the same way as a denial that still allows
            // asking again.
            target.cameraPermissionDenied();
        }

        @Override
        public void grant() {
            ClickWatchFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Runs the action with the requestCode captured when the check was made.
            target.scanQr(requestCode);
        }
    }

    /**
     * Mirror of the scanQr request for scanQrSelectBook, using REQUEST_SCANQRSELECTBOOK in
     * proceed.
     */
    private static final class ClickWatchFragmentScanQrSelectBookPermissionRequest implements GrantableRequest {
        private final WeakReference<ClickWatchFragment> weakTarget;
        private final int requestCode;

        private ClickWatchFragmentScanQrSelectBookPermissionRequest(ClickWatchFragment target, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            ClickWatchFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_SCANQRSELECTBOOK, REQUEST_SCANQRSELECTBOOK);
        }

        @Override
        public void cancel() {
            ClickWatchFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.cameraPermissionDenied();
        }

        @Override
        public void grant() {
            ClickWatchFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.scanQrSelectBook(requestCode);
        }
    }
}
