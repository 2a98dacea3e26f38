/*
 * Static helpers for an Android screen: a click throttle keyed on wall-clock time, an eleven-digit
 * mobile-number format check, and a pair of methods that show or hide the activity's support
 * ActionBar while clearing or setting the window's fullscreen flag. The two public boolean
 * switches gate those ActionBar and window branches, and lastClickTime is state shared by every
 * caller of the throttle.
 */
package com.selbeTix.cloudRead.utils;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommonUtils {
    //ActionBar是否存在 存在可被设置成false
    public static boolean ACTION_BAR_EXIST = true;
    //Toolbar是否存在,存在可被设置成false
    public static boolean TOOL_BAR_EXIST = true;
    /**
     * Minimum gap in milliseconds; a call 1000 ms or more after the previous one passes.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = 0;//截流的上次点击时间

    /**
     * Returns true when enough time has passed since the previous call, e.g. calls at 5000 and
     * 5600 ms give false for the second; lastClickTime is updated even on a false result, so taps
     * inside the window keep pushing it forward.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag = false;//默认的是快速点击
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;//不是快速点击
        }
        lastClickTime = currentTime;
        return flag;
    }
    //建立手机号正则表达式

    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Whole-string match: one of the listed three-digit prefixes followed by exactly eight
        // digits, eleven digits in all.
        String regExp = "^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-8])|(147|145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }
    /**
     * activity显示时出现ActionBar
     * @param context
     */
    public static void showSupportActionBar(Context context) {
        if (ACTION_BAR_EXIST) {
            if (VideoUtil.getAppCompActivity(context) != null){
                ActionBar ab = VideoUtil.getAppCompActivity(context).getSupportActionBar();
                if (ab != null) {
                    // Animation off so the bar appears at once.
                    ab.setShowHideAnimationEnabled(false);
                    ab.show();
                }
            }
        }
        if (TOOL_BAR_EXIST) {
            Window mWindow = VideoUtil.getWindow(context);
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 隐藏ActionBar并设置全屏
     * @param context
     */
    public static void hideSupportActionBar(Context context) {
        if (ACTION_BAR_EXIST) {
            if (VideoUtil.getAppCompActivity(context) != null){
                ActionBar ab = VideoUtil.getAppCompActivity(context).getSupportActionBar();
                if (ab != null) {
                    ab.setShowHideAnimationEnabled(false);
                    ab.hide();
                }
            }
        }
        if (TOOL_BAR_EXIST) {
            Window mWindow = VideoUtil.getWindow(context);
            // Mask equals the flag, so only the fullscreen bit is changed.
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
