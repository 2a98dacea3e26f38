/*
 * Checks ScanCodeSelectActivity opened for a result. When its ZXing view is fed a QR frame, it
 * finishes with RESULT_OK and the decoded text under "code". When its back image is tapped, it
 * finishes with RESULT_CANCELED. qrFrame draws a code as a bitmap, and ReadScreenRule also uses it
 * to feed the scanner from the reading screen.
 */
package com.selbeTix.cloudRead.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selbeTix.cloudRead.R;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeSelectActivityTest {

    /** Opens the scanner for a result, as the click-read page does with its request code. */
    private ScanCodeSelectActivity openScanner() {
        // A bare activity acts as the caller so that the started intent and its request code can
        // be read back. The scanner is then built from exactly that intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent(caller, ScanCodeSelectActivity.class), 11001);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(11001, started.requestCode);
        return Robolectric.buildActivity(ScanCodeSelectActivity.class, started.intent).setup().get();
    }

    /**
     * This is package-private so other tests here can make frames. It builds a 300 by 300 bitmap
     * with one pixel per matrix cell, black where the cell is set.
     */
    static Bitmap qrFrame(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Pixels are stored row by row: the pixel at column x, row y sits at y*300+x, so
                // (2, 1) is at index 302.
                pixels[y * 300 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void aScannedCodeIsReturnedUnderCode() throws Exception {
        ScanCodeSelectActivity scanner = openScanner();
        ZXingView qrView = scanner.findViewById(R.id.qr_view);

        // Feeding the frame straight to the view skips the camera. The checks follow at once, so
        // the scanner has answered and finished within this call.
        qrView.onPreviewFrame(qrFrame("9787020002207"));

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("9787020002207", shadowOf(scanner).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void backClosesTheScannerWithoutACode() {
        ScanCodeSelectActivity scanner = openScanner();

        scanner.findViewById(R.id.scan_code_back_img).performClick();

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }
}
