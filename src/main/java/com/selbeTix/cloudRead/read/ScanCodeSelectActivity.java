/*
 * Shows a camera code scanner and returns the first decoded text to the caller as the "code" extra
 * with RESULT_OK, then finishes. The camera and recognition start in onStart and the camera stops
 * in onStop, so scanning runs only while the screen is visible, and onDestroy releases the scanner
 * view. The back image finishes without setting a result, so the caller gets the default canceled
 * result. A camera open error is only logged and the screen stays open.
 */
package com.selbeTix.cloudRead.read;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseActivity;

public class ScanCodeSelectActivity extends BaseActivity implements QRCodeView.Delegate {


    private ZXingView mZXingView;
    private ImageView backImg;

    @Override
    protected void initView() {
        // The padding keeps the scanner below the status bar; it is skipped if the layout has no
        // scan_view.
        ViewGroup contentView = getWindow().getDecorView().findViewById(R.id.scan_view);
        if (contentView != null){
            contentView.setPadding(0,getStatusBarHeight(),0,0);
        }
        mZXingView = findViewById(R.id.qr_view);
        backImg = findViewById(R.id.scan_code_back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mZXingView.setDelegate(this);

        // With this false, codes are decoded anywhere in the preview frame, not only inside the
        // drawn scan box.
        mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(false);

    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_scancodeselect;
    }

    @Override
    protected int bindPadLayout() {
        // Phone and pad share one layout.
        return R.layout.activity_scancodeselect;
    }

    @Override
    protected void netConnected() {

    }

    @Override
    protected void netDisconnected() {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera must be open before the scan box is shown and recognition starts.
        mZXingView.startCamera();
        mZXingView.showScanRect();
        mZXingView.startSpot(); // 开始识别
    }


    @Override
    protected void onStop() {
        // The camera is released before super.onStop, and onStart opens it again when the screen
        // returns.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Recognition stops first so that no second result arrives while the activity is
        // finishing.
        mZXingView.stopSpot();
        Log.e("okCodeResult",result);
        Intent intent = new Intent();
        intent.putExtra("code",result);
        setResult(RESULT_OK,intent);
        finish();

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("cameraError", "打开相机出错");
    }

}
