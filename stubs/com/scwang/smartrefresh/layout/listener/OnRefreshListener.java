// Stand-in for SmartRefreshLayout 1.x: told when a pull down is released far enough; call finishRefresh() when done.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
