/*
 * Shows the manual's static layout with a back button. The layout is the same on pad and phone. It
 * loads no data and ignores network changes, so only initView and initEvent do any work.
 */
package com.selbeTix.cloudRead.instructions;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseActivity;

/**
 * 使用说明: the manual page that the settings screen opens.
 */
public class ManualActivity extends BaseActivity {

    private ImageView manualIvBack;

    @Override
    protected int bindPadLayout() {
        return R.layout.activity_manual;
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_manual;
    }

    @Override
    protected void initView() {
        // Padding the root by the status bar height starts the content below the bar. If the view
        // is not found, the padding is skipped.
        ViewGroup mViewGroup = getWindow().getDecorView().findViewById(R.id.manual_view);
        if (mViewGroup != null) {
            mViewGroup.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        manualIvBack = findViewById(R.id.manual_iv_back);
    }

    @Override
    protected void initEvent() {
        // Back behaves like the system back key.
        manualIvBack.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void netConnected() {
    }

    @Override
    protected void netDisconnected() {
    }
}
