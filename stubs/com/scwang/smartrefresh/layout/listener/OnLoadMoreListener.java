// Stand-in for SmartRefreshLayout 1.x's load-more listener (com.scwang.smartrefresh.layout),
// which no registry serves: called when the list is pulled up at its end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(SmartRefreshLayout refreshLayout);
}
