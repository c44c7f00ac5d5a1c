// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the layout as the refresh listener sees it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the refresh in progress; success tells whether it brought new data. */
    RefreshLayout finishRefresh(boolean success);
}
