/*
 * Shows one category's book list, page by page. The category tag comes from the arguments that
 * getInstance sets. initData attaches the adapter and loads page 0, and each pull-up loads the
 * next page. Request callbacks are passed to the UI thread through mActivity. There currPage is
 * rolled back when a load-more fails, and an empty page appends an end marker and turns off
 * load-more. bookBeans builds up across pages, and the whole list is given to the adapter after
 * each success.
 */
package com.selbeTix.cloudRead.classify;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseFragment;
import com.selbeTix.cloudRead.classify.adapter.ClassifyListAdapter;
import com.selbeTix.cloudRead.classify.entity.ClassifyBean;
import com.selbeTix.cloudRead.http.HttpApiClient_yundu;
import com.selbeTix.cloudRead.http.HttpByteToString;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * @Description: 分类标签与列表界面
 */
public class ClassifyFragment extends BaseFragment {

    /**
     * Saved in onAttach and used later for the layout manager and the adapter.
     */
    private Context context;
    private RecyclerView mRecyclerView;
    private ClassifyListAdapter listAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Stays null when the fragment has no arguments or no "tag" key, and is then sent as null in
     * the request.
     */
    private String tag;

    /**
     * Builds up across load-more calls and is emptied on a fresh load; the adapter always gets
     * this full list, not just the newest page.
     */
    private List<ClassifyBean.BookBean> bookBeans = new ArrayList<>();
    /**
     * Page numbering starts at 0, and it is reset to 0, with the list emptied, on every load that
     * is not a load-more.
     */
    private int currPage = 0;

    /**
     * The title is stored under "tag" and read back in initData, so getInstance("全部") makes a
     * fragment that asks for that category.
     */
    public static ClassifyFragment getInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", title);
        ClassifyFragment sf = new ClassifyFragment();
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    protected int bindPadLayout() {
        // BaseFragment inflates right after this call, so the density is set to a 640 dp height
        // basis (isBaseOnWidth is false) before the pad layout is built; the phone path keeps the
        // default scaling.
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
        return R.layout.fragment_classify_content_layout;
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.fragment_classify_content_layout;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.frag_classify_content_rv);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Pull-down refresh is off, so the only full reload is the one made in initData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // 上拉加载
            getDataFromNet(true);
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData(Bundle bundle) {
        if (bundle != null) {
            tag = bundle.getString("tag");
        }
        // The adapter is set before the first request, so the response always has an adapter to
        // fill; mRecyclerView already exists because initView runs first.
        listAdapter = new ClassifyListAdapter(context);
        mRecyclerView.setAdapter(listAdapter);
        getDataFromNet(false);
    }

    /**
     * 获取网络数据
     *
     * @param isLoadMore 是否加载更多
     */
    private void getDataFromNet(boolean isLoadMore) {
        // Trace: the first load asks for page 0; a pull-up asks for page 1; if that fails,
        // currPage drops back to 0, so the next pull-up asks for 1 again.
        if (isLoadMore) {
            currPage += 1;
        } else {
            currPage = 0;
            bookBeans.clear();
        }
        // The page number is sent as a string, for example "2".
        HttpApiClient_yundu
                .getInstance()
                .yd_book_allBookList(currPage + "",
                        tag,
                        new ApiCallback() {
                            @Override
                            public void onFailure(ApiRequest request, Exception e) {
                                //在这里处理请求后的异常,处理后需要在主线程刷新主视图
                                mActivity.runOnUiThread(() -> {
                                    // The failed page is asked for again by the next load-more.
                                    if (isLoadMore) {
                                        currPage -= 1;
                                    }
                                    // Ends the footer's loading state so the user can pull again.
                                    refreshLayout.finishLoadMore();
                                });
                            }

                            @Override
                            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                                //在这里处理请求成功的情况,处理后需要在主线程刷新主视图
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Called before parsing, so loading also ends when the
                                        // response is ignored or shows the end of the list.
                                        refreshLayout.finishLoadMore();
                                        String json = HttpByteToString.getResultString(apiRequest, apiResponse);
                                        Log.d("blkasiodqewqa2", "onResponse: --" + json);
                                        Gson gson = new Gson();
                                        ClassifyBean classifyBean = gson.fromJson(json, ClassifyBean.class);
                                        // An error answer or one with no book field is taken as a
                                        // failed load.
                                        if (classifyBean == null || classifyBean.getBook() == null) {
                                            if (isLoadMore) {
                                                currPage -= 1;
                                            }
                                            return;
                                        }
                                        List<ClassifyBean.BookBean> book = classifyBean.getBook();
                                        int listSize = book.size();
                                        // An empty page marks the end: load-more is turned off,
                                        // and a bean flagged as the last item is appended for the
                                        // adapter to show as the tail. currPage stays at the empty
                                        // page's number.
                                        if (listSize == 0) {
                                            refreshLayout.setEnableLoadMore(false);
                                            ClassifyBean.BookBean bookBean = new ClassifyBean.BookBean();
                                            //末尾尾巴的标志位
                                            bookBean.setLastItem(true);
                                            bookBeans.add(bookBean);
                                            listAdapter.setData(bookBeans);
                                        } else {
                                            // Turned back on here, because an earlier empty page
                                            // may have turned it off.
                                            refreshLayout.setEnableLoadMore(true);
                                            // Appends rather than replaces: with two pages of 10
                                            // books, the adapter receives 20 items.
                                            bookBeans.addAll(classifyBean.getBook());
                                            listAdapter.setData(bookBeans);
                                        }
                                    }
                                });
                            }
                        });
    }
}
