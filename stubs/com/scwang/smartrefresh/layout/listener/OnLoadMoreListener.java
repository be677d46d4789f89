// Stand-in for SmartRefreshLayout 1.x: told when a pull up is released far enough; call finishLoadMore() when done.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
