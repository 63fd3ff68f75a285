// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener):
// told when the list's end is pulled up and released past the footer.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
