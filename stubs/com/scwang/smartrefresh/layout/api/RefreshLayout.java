// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.api.RefreshLayout): what the
// listeners are given to end a refresh or a load-more.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the refresh (the header closes) after delayed milliseconds. */
    void finishRefresh(int delayed);

    /** Ends the load-more (the footer closes) after delayed milliseconds. */
    void finishLoadMore(int delayed);
}
