/*
 * Shows a scrollable list of the current user's records, fetched from a remote call. initView pads
 * the root view by the status-bar height and finds the back button, the list and the empty-state
 * text. initData relies on those views: it clears the shared mData list, starts the request and
 * attaches a LookListAdapter built on mData. The response callback parses the JSON with Gson and
 * then, on the UI thread, appends the records, shows or hides the empty-state text and passes
 * mData back to the adapter.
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
import com.selbeTix.cloudRead.record.adapter.LookListAdapter;
import com.selbeTix.cloudRead.record.bean.ClickLookListBean;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class ClickLookListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView ivBack;
    private LookListAdapter lookListAdapter;
    private List<ClickLookListBean.RecordBean> mData = new ArrayList<>();
    private TextView showLook;

    @Override
    protected int bindPadLayout() {

        // On the pad layout, AutoSize rescales density so the screen height counts as 640dp
        // (isBaseOnWidth is false) before the layout id is returned; the phone layout skips this
        // step.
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
        return R.layout.activity_click_look;
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_click_look;
    }

    @Override
    protected void initView() {
        ViewGroup look_clickLook = getWindow().getDecorView().findViewById(R.id.click_look_view);
        // Guarded because the decor view may not contain this id; when it is absent, no status-bar
        // padding is applied.
        if (look_clickLook != null) {
            look_clickLook.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        ivBack = findViewById(R.id.look_iv_back);
        recyclerView = findViewById(R.id.look_Record_Rv);
        showLook=findViewById(R.id.show_look_book);
    }

    @Override
    protected void initEvent() {

        ivBack.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Cleared so that a repeated initData starts from an empty list rather than appending to
        // old records.
        mData.clear();
        // The request starts before the adapter exists, and the response handler uses
        // lookListAdapter, so it relies on the callback arriving after the rest of initData has
        // run.
        getData();//请求服务器
        lookListAdapter = new LookListAdapter(ClickLookListActivity.this,mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(ClickLookListActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(lookListAdapter);
    }

    @Override
    protected void netConnected() {

    }

    @Override
    protected void netDisconnected() {

    }

    private void getData() {
        HttpsApiClient_yundu.getInstance().yd_other_btCourseList(CommonConstant.USER_ID, new ApiCallback() {
            // Failures are ignored: the list stays empty and the empty-state text keeps its layout
            // visibility.
            @Override
            public void onFailure(ApiRequest request, Exception e) {

            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String str = HttpByteToString.getResultString(response);
                Log.d("ocjadjkda", "onResponse: --l--" + str);
                Gson gson=new Gson();
                ClickLookListBean clickLookBean =gson.fromJson(str, ClickLookListBean.class);
                // A null parse result or a missing record list ends the handler here, before any
                // view is touched.
                if (clickLookBean == null || clickLookBean.getRecord() == null) {
                    return;
                }

                // View and list changes are posted to the UI thread, since Android views may only
                // be changed there.
                runOnUiThread(() -> {
                    mData.addAll(clickLookBean.getRecord());
                    // With zero records, only the empty-state text is shown.
                    if (clickLookBean.getRecord().size()==0){
                        showLook.setVisibility(View.VISIBLE);
                    }else {
                        showLook.setVisibility(View.GONE);
                        // After addAll, this appends the first record a second time, so with
                        // records A and B the list becomes A, B, A: the adapter shows the last
                        // entry as the footer, not as a record.
                        mData.add(clickLookBean.getRecord().get(0));
                    }
                    lookListAdapter.setData(mData);
                });

            }
        });
    }
}
