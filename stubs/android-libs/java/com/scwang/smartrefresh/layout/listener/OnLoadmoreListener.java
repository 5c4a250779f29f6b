// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): called when the list is pulled up at its end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
