package com.selbeTix.cloudRead.instructions;

import android.os.Bundle;

import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseActivity;

/**
 * The guide that the click-read and click-watch pages' explain icons open: how to choose a book
 * and read with the pen. Its back button closes it.
 */
public class SelectBookExplainActivity extends BaseActivity {

    @Override
    protected void initView() {
        // The listener is set in initView, so initEvent has nothing left to do.
        findViewById(R.id.explain_iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected int bindPhoneLayout() {
        // Phone and pad share the same layout, as bindPadLayout shows.
        return R.layout.activity_select_book_explain;
    }

    @Override
    protected int bindPadLayout() {
        return R.layout.activity_select_book_explain;
    }

    @Override
    protected void netConnected() {
    }

    @Override
    protected void netDisconnected() {
    }
}
