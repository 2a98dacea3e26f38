/*
 * Sets up the shared frame for every screen. onCreate keeps the screen on and picks the phone or
 * pad layout from the global device type. It then calls initView, initEvent and initData with the
 * intent extras, in that order, so subclasses can find their views before they wire events and
 * fill in data. The class also offers a waiting dialog that is reused across calls, a status bar
 * height lookup, and a receiver for Wi-Fi and connectivity broadcasts that only logs each action
 * it gets.
 */
package com.selbeTix.cloudRead.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.common.DeviceTypeConstant;

/**
 * Activity设计是暴露出或外部来的接口,是要与用户交互。
 * 面向的是用户, 所以已经决定了有可能不可复用。
 * 然而,它的主要功能还是承载Fragment,以方便进行交互。
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Created on the first showWaitDialog call and kept for later calls; hideWaitDialog checks for
     * null, so calling it before any show does nothing.
     */
    private Dialog waitingDialog;

    /**
     * 监听网络路由变化
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is only logged here; no other method is called from this receiver.
            final String action = intent.getAction();
            Log.d(TAG, "broadcastReceiver ----- " + action);
        }
    };

    /**
     * Activity创建的时候的基本调用顺序:
     * 1.Activity onCreate 创建对应的视图过程
     * 2.Activity onStart 绘制对应的视图
     * 3.Activity onResume 使对应的视图能获取焦点
     * 4.Activity onPause 使这个Activity失去焦点
     * 5.Activity onStop 停止绘制
     * 6.Activity onDestroy 销毁对应的视图过程的对象
     * 这里的控制顺序很重要
     * 解决每个Activity存在共性的业务，比如初始化视图和数据填充，那么，这样的初始化时机，
     * 基类当然应该放在基类的初始化时机
     *
     * @param savedInstanceState 恢复Activity的上一次状态，以恢复到上次的数据或界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag applies to this activity's window, so the screen stays on only while this
        // window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Any device type other than the phone constant gets the pad layout.
        if (CommonConstant.CURRENT_DEVICE_TYPE == DeviceTypeConstant.DEVICE_TYPE_PHONE) {
            //phone
            setContentView(bindPhoneLayout());
        } else {
            //pad
            setContentView(bindPadLayout());
        }

        //当视图创建完成后，进行初始化视图
        initView();
        //控件事件初始化
        initEvent();
        //当视图创建完成后，视图初始化，可以访问Activity的视图，进行数据填充
        initData(getIntent().getExtras());

    }

    /**
     * 注册网络监听广播
     *
     * @param networkChanged 网络监听
     */
    private void registerReceiver(boolean networkChanged) {
        if (networkChanged) {

            // Wi-Fi state, Wi-Fi network state and general connectivity changes are all sent to
            // the same receiver object.
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * 初始化数据
     *
     * @param bundle 数据
     */
    protected abstract void initData(Bundle bundle);

    /**
     * 初始化事件
     */
    protected abstract void initEvent();

    /**
     * 初始化视图
     */
    protected abstract void initView();


    /**
     * 底边遮盖层Bar（状态栏）的高度，getStatusBarHeight() 专门用来解析出状态栏高度
     *
     * @return 底边遮盖层Bar（状态栏）的高度
     */
    public int getStatusBarHeight() {
        // Stays 0 when the platform has no "status_bar_height" dimen, because getIdentifier
        // returns 0 for a missing resource.
        int result = 0;
        // 获得状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 加载布局
     * PAD
     *
     * @return id, 布局页面
     */
    protected abstract int bindPadLayout();


    /**
     * 加载布局
     * Phone
     *
     * @return id, 布局页面
     */
    protected abstract int bindPhoneLayout();


    /**
     * 等待框
     */
    public void showWaitDialog() {
        if (waitingDialog == null) {
            waitingDialog = new Dialog(this, R.style.dialog);
        }
        // A new view is inflated on every call and replaces the dialog's previous content, so the
        // animation and dismiss listener below always act on the newest image view.
        View v = LayoutInflater.from(this).inflate(R.layout.waiting_dialog_layout, null);//得到加载view
        ImageView loadingImageView = v.findViewById(R.id.waiting_progress_bar);
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.video_loading_anim);
        loadingImageView.setAnimation(animation);
        waitingDialog.setContentView(v);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.show();

        // A dialog holds a single dismiss listener, so each call replaces the previous one; it
        // stops the spinner animation once the dialog closes.
        waitingDialog.setOnDismissListener(dialog -> {
            loadingImageView.clearAnimation();
        });

        Window dialogWindow = waitingDialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The size is a share of the screen: on a 1080x1920 display the dialog is 540 px wide and
        // 384 px high, centred.
        lp.width = (int) (display.getWidth() * 0.5); // 宽度
        lp.height = (int) (display.getHeight() * 0.2); // 高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 等待框消失
     */
    public void hideWaitDialog() {
        // The isShowing check lets callers hide more than once, or before the dialog has been
        // shown.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    // 网络状态变化后执行的方法
    protected abstract void netConnected();

    protected abstract void netDisconnected();

}
