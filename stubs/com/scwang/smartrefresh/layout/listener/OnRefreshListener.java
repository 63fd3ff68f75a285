// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener.OnRefreshListener):
// told when the list is pulled down and released past the header.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
