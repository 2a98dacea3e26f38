package com.selbeTix.cloudRead.base;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.common.DeviceTypeConstant;

/**
 * Base of the full-screen dialogs: picks the phone or pad layout as BaseActivity does, sizes the
 * window to dialogWidthP() and dialogHeightP() of the screen, then initialises the view, its events
 * and its data.
 */
public abstract class BaseDialogActivity extends AppCompatActivity {

    /**
     * The init steps run only after setContentView, so findViewById in initView can find the
     * layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommonConstant.CURRENT_DEVICE_TYPE == DeviceTypeConstant.DEVICE_TYPE_PHONE) {
            setContentView(bindPhoneLayout());
        } else {
            setContentView(bindPadLayout());
        }
        // The window is sized as a fraction of the screen, truncated to whole pixels. For example,
        // 0.8 of a 1080-pixel-wide screen gives 864.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (metrics.widthPixels * dialogWidthP());
        lp.height = (int) (metrics.heightPixels * dialogHeightP());
        getWindow().setAttributes(lp);

        initView();
        initEvent();
        initData();
    }

    protected abstract int bindPhoneLayout();

    protected abstract int bindPadLayout();

    // 对话框宽度占屏幕宽度的比例
    public abstract float dialogWidthP();

    // 对话框高度占屏幕高度的比例
    public abstract float dialogHeightP();

    public abstract void initView();

    public abstract void initEvent();

    public abstract void initData();
}
