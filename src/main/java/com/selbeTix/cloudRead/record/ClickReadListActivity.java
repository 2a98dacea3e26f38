/*
 * Shows the current user's reading records in a scrollable list, loaded from a remote call.
 * initView pads the root view by the status-bar height and finds the back button, the list and the
 * empty-state text. initData clears the shared mData list, starts the request and attaches a
 * ReadListAdapter built on mData. The callback switches to the UI thread, parses the JSON with
 * Gson there, appends the records, shows or hides the empty-state text and hands mData back to the
 * adapter.
 */
package com.selbeTix.cloudRead.record;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.google.gson.Gson;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseActivity;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.record.adapter.ReadListAdapter;
import com.selbeTix.cloudRead.record.bean.ClickReadListBean;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class ClickReadListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView ivBack;
    private List<ClickReadListBean.RecordBean> mData = new ArrayList<>();
    private ReadListAdapter readListAdapter;
    private TextView showBook;

    @Override
    protected int bindPadLayout() {

        // On the pad layout only, AutoSize rescales density so the screen height counts as 640dp
        // before the layout id is returned.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(getResources(), new CustomAdapt() {
            @Override
            public float getSizeInDp() {
                return 640;
            }

            @Override
            public boolean isBaseOnWidth() {
                return false;
            }
        });
        return R.layout.activity_click_read;
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_click_read;
    }

    @Override
    protected void initView() {
        ViewGroup clickRead= getWindow().getDecorView().findViewById(R.id.click_read_view);
        // Not null-checked, so the layout must contain click_read_view or initView throws a
        // NullPointerException.
        clickRead.setPadding(0,getStatusBarHeight(),0,0);
        ivBack = findViewById(R.id.read_iv_back);
        recyclerView = findViewById(R.id.read_Record_Rv);
        showBook=findViewById(R.id.show_no_book);

    }

    @Override
    protected void initEvent() {

        ivBack.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mData.clear();
        // Started before the adapter is created; the handler calls readListAdapter.setData, so it
        // relies on the response arriving after initData has finished.
        getData();
        //初始化Rv
        recyclerView.setLayoutManager(new LinearLayoutManager(ClickReadListActivity.this, LinearLayoutManager.VERTICAL, false));
        readListAdapter = new ReadListAdapter(this, mData);
        recyclerView.setAdapter(readListAdapter);

    }

    @Override
    protected void netConnected() {

    }

    @Override
    protected void netDisconnected() {

    }

    private void getData() {
        HttpsApiClient_yundu.getInstance().yd_user_readingReCord(CommonConstant.USER_ID, new ApiCallback() {
            // Failures are ignored, leaving the list empty and the empty-state text at its layout
            // visibility.
            @Override
            public void onFailure(ApiRequest request, Exception e) {

            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String str = HttpByteToString.getResultString(response);

                Log.d("dsadsa", "onResponse: ----"+str);
                Gson gson=new Gson();

                runOnUiThread(() -> {
                    // Parsing runs inside the UI-thread block here, so the whole response body is
                    // parsed on the main thread.
                    ClickReadListBean bean = gson.fromJson(str, ClickReadListBean.class);
                    // A null parse result or a missing record list returns before any view
                    // changes.
                    if (bean == null || bean.getRecord() == null) {
                        return;
                    }
                    mData.addAll(bean.getRecord());
                    if (bean.getRecord().size()==0){
                        showBook.setVisibility(View.VISIBLE);
                    }else {
                        showBook.setVisibility(View.GONE);
                        // Appends the first record again after addAll as a stand-in for the end of
                        // the list: the adapter shows its last entry as the footer, not as a record.
                        mData.add(bean.getRecord().get(0));
                    }
                    // Passes in the same mData instance the adapter was built with.
                    readListAdapter.setData(mData);
                });

            }
        });
    }
}
