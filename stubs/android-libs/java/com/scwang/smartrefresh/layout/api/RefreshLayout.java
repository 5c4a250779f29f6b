// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the calls the screens make on a refresh layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setEnableAutoLoadmore(boolean enabled);

    void setEnableLoadmore(boolean enabled);

    void setDisableContentWhenRefresh(boolean disable);

    void setDisableContentWhenLoading(boolean disable);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Ends the refresh state after the given milliseconds. */
    void finishRefresh(int delayed);

    /** Ends the load-more state after the given milliseconds. */
    void finishLoadmore(int delayed);
}
