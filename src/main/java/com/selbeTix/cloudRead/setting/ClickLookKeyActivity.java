/*
 * Scans a QR code, either live from the camera or from one gallery picture, and returns the
 * decoded text to the calling activity under "codeKey" before finishing. The scanner view is
 * started in onStart and stopped in onStop, and it reports a live decode through
 * onScanQRCodeSuccess. A gallery pick returns to onActivityResult with request code 188 and is
 * decoded by scanningImage with ZXing. If that finds no code, the screen stays open and nothing is
 * returned. Tablets and phones use the same layout, but tablets rescale density first.
 */
package com.selbeTix.cloudRead.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseActivity;
import com.selbeTix.cloudRead.utils.GlideEngine;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class ClickLookKeyActivity extends BaseActivity implements QRCodeView.Delegate {

    //界面成员变量
    private ZXingView mZXingView;

    private ImageView backImg;
    private ImageView mHintImg;
    private ImageView openXCimg;


    @Override
    protected int bindPadLayout() {
        // On tablets, AutoSize rescales density so the screen height, not the width, maps to 640
        // dp before the layout id is returned.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(getResources(), new CustomAdapt() {
            @Override
            public boolean isBaseOnWidth() {
                return false;
            }

            @Override
            public float getSizeInDp() {
                return 640;
            }

        });
        return R.layout.activity_scan_qr_activate;
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_scan_qr_activate;
    }

    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the content below the status bar. The
        // null check skips this when the id is absent.
        ViewGroup mViewGroup = getWindow().getDecorView().findViewById(R.id.click_key_view);
        if (mViewGroup != null) {
            mViewGroup.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        //为扫码界面的自定义控件赋值
        mZXingView = findViewById(R.id.qr_view);
        backImg = findViewById(R.id.scan_code_back_img);
        mHintImg = findViewById(R.id.scan_hint_img);
        openXCimg = findViewById(R.id.sacn_open_xc_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openXCimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhoto();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        //设置二维码扫码回调界面为当前扫码活动
        mZXingView.setDelegate(this);
        // False lets the decoder search the whole preview frame, so a code that lies partly
        // outside the drawn box can still be read.
        mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(false);
    }

    @Override
    protected void initEvent() {
        //暂无事件监听
    }

    @Override
    protected void netConnected() {
        //暂无联网
    }

    @Override
    protected void netDisconnected() {
        //暂无断网
    }


    //生命周期
    @Override
    protected void onStart() {
        // The camera opens on every start and is released in onStop, so returning from the gallery
        // picker restarts preview and recognition.
        super.onStart();

        //调用相机预览
        mZXingView.startCamera();
        //显示扫码框
        mZXingView.showScanRect();
        //开始识别
        mZXingView.startSpot();
    }

    @Override
    protected void onStop() {
        // Releases the camera before the activity goes to the background, for example while the
        // gallery picker is open.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    /**
     * 二维码扫码信息
     * @param result
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        //停止扫码
        mZXingView.stopSpot();
        Log.e("okCodeResult", result);
        // Uses the same key as the gallery path, so the caller handles both results alike.
        Intent intent = new Intent();
        intent.putExtra("codeKey", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logs the error. No message is shown and the activity stays open.
        Log.e("cameraError", "打开相机出错");
    }

    public void openPhoto() {
        // Picks a single image. The request code 188 must match the check in onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .isPreviewImage(true)
                .freeStyleCropEnabled(true)
                .compress(true)
                .compressQuality(50)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass, so a cancelled picker or any other request is ignored.
        if (resultCode == RESULT_OK && requestCode == 188) {
            //解析所选图片中的二维码
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // The original file path of the first selected item is decoded, not the compressed
            // copy.
            Result result = scanningImage(selectList.get(0).getRealPath());//二维码路径
            Log.d("aaa", "aaa");
            // No readable code: return without a result, leaving the scanner open for another try.
            if (result == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("codeKey", result.getText());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Returns null when the path is null, the file can't be decoded as an image or no valid QR
     * code is found. A large photo is decoded at a reduced size, under 2048 px on its longer side.
     */
    public Result scanningImage(String path) {
        if (path == null) {
            return null;
        }
        // DecodeHintType 和EncodeHintType
        Map<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000 by 3000 photo gives 4000 / 1024 = 3, which the decoder rounds down to
        // the power of two 2, so it decodes at 2000 by 1500. An unreadable file reports -1 bounds,
        // giving max(1, 0) = 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        Bitmap img = BitmapFactory.decodeFile(path, options); // 获取到待解析的图片
        if (img == null) {
            return null;
        }
        int width = img.getWidth();
        int height = img.getHeight();
        // Copies ARGB pixels row by row with a stride equal to the width, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[img.getWidth() * img.getHeight()];
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        // 需要转成BinaryBitmap
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // HybridBinarizer picks thresholds per local block, which handles uneven lighting in
        // photos better than one global threshold.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

        QRCodeReader reader = new QRCodeReader(); // 使用ZXing的QRCodeReader进行解析
        // Each decode failure is printed and falls through to the null return below.
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }


}
