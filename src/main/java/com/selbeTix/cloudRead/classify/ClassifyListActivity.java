/*
 * Category screen with a horizontal tab strip above a pager that holds one ClassifyFragment per
 * tab. initData seeds a local "全部" tab and requests the server's type list. On success the names
 * are appended, and on success or failure the pager is built on the UI thread. Tapping a tab moves
 * both the highlight and the pager page. tabData is shared by the tab adapter and the pager
 * construction, so tab index and page index line up.
 */
package com.selbeTix.cloudRead.classify;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.google.gson.Gson;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseActivity;
import com.selbeTix.cloudRead.classify.adapter.ClassifyFragmentAdapter;
import com.selbeTix.cloudRead.classify.adapter.ClassifyTypeAdapter;
import com.selbeTix.cloudRead.classify.entity.ClassifyTabBean;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * @Description: app的分类列表
 */
public class ClassifyListActivity extends BaseActivity {
    private ImageView classifyBack;
    private RecyclerView titleRv;
    private ClassifyTypeAdapter typeAdapter;
    private NoScrollViewPager mViewPager;
    private ClassifyFragmentAdapter fragmentAdapter;
    /**
     * Index 0 is always "全部", followed by the server's names; page i of the pager shows the
     * category named at index i.
     */
    private List<String> tabData = new ArrayList<>();
    /**
     * Filled in the same order as tabData by initViewPager.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected int bindPadLayout() {
        // On pads, density is set to a 640 dp height basis before the layout is inflated; the
        // phone layout keeps the default scaling.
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
        return R.layout.activity_classify_list;
    }

    @Override
    protected void initView() {
        // Pushes the content down by the status bar height; if the view is absent, no padding is
        // added.
        ViewGroup layout = getWindow().getDecorView().findViewById(R.id.classify_view);
        if (layout != null) {
            layout.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        classifyBack = findViewById(R.id.classify_iv_back);
        titleRv = findViewById(R.id.classify_Rv_view);
        mViewPager = findViewById(R.id.classify_view_pager);
        // Cleared before initData adds "全部", so that tab is always at index 0.
        tabData.clear();
    }

    @Override
    protected void initEvent() {
        // The back icon behaves like the system back button.
        classifyBack.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void initData(Bundle bundle) {
        tabData.add("全部");
        titleRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        typeAdapter = new ClassifyTypeAdapter(this, tabData);
        titleRv.setAdapter(typeAdapter);
        // Matches the pager's default first page, so the highlighted tab and the shown page agree
        // at start.
        typeAdapter.setThisPosition(0);
        // A tap stores the chosen position, redraws the strip so only that tab is highlighted, and
        // switches the pager to the same index.
        typeAdapter.setOnItemClickListener(position -> {
            typeAdapter.setThisPosition(position);
            typeAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(position);
        });
        getTitleData();
    }

    /**
     * 获取分类列表
     */
    private void getTitleData() {
        HttpsApiClient_yundu.getInstance().yd_other_type_list(new ApiCallback() {
            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                // Parsing happens on the callback thread; only the list and adapter updates below
                // run on the UI thread.
                String json = HttpByteToString.getResultString(apiResponse);
                Gson gson = new Gson();
                ClassifyTabBean baseType = gson.fromJson(json, ClassifyTabBean.class);
                runOnUiThread(() -> {
                    if (baseType != null && baseType.getTypeList() != null) {
                        // Example: a type list of ["A","B"] gives tabData ["全部","A","B"] and three
                        // pages.
                        tabData.addAll(baseType.getTypeList());
                        typeAdapter.setData(tabData);
                    }
                    // The pager is built once the server tabs arrive; if the request fails, it is
                    // built with the "全部" tab alone.
                    initViewPager();
                });
            }

            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                runOnUiThread(() -> initViewPager());
            }
        });
    }

    private void initViewPager() {
        // The limit equals the tab count, so the pager keeps every page's fragment, and switching
        // tabs does not rebuild a list and reload it from page 0.
        mViewPager.setOffscreenPageLimit(tabData.size());
        // With this behaviour only the visible page's fragment is resumed; the others stop at the
        // started state.
        fragmentAdapter = new ClassifyFragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        for (int i = 0; i < tabData.size(); i++) {
            // Each tab name becomes that fragment's "tag" argument, which chooses the category it
            // requests.
            fragmentList.add(ClassifyFragment.getInstance(tabData.get(i)));
        }
        fragmentAdapter.setFragments(fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
    }

    @Override
    protected void netConnected() {

    }

    @Override
    protected void netDisconnected() {

    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_classify_list;
    }
}
