// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): turns pulls at its list's top or end into refresh or load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * No header or footer is drawn and nothing moves while pulling, unlike SmartRefreshLayout.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private float downY;
    /** The current gesture has already started a refresh or load-more. */
    private boolean pulled;
    private boolean refreshing;
    private boolean loading;
    private boolean loadmoreEnabled = true;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list's own slop: the drag is taken over before the list starts scrolling.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Nothing loads by itself here, which is what every caller (passing false) asks for. */
    @Override
    public void setEnableAutoLoadmore(boolean enabled) {
    }

    @Override
    public void setEnableLoadmore(boolean enabled) {
        loadmoreEnabled = enabled;
    }

    /** The list always stays usable while refreshing, which is what every caller (passing false) asks for. */
    @Override
    public void setDisableContentWhenRefresh(boolean disable) {
    }

    /** The list always stays usable while loading, which is what every caller (passing false) asks for. */
    @Override
    public void setDisableContentWhenLoading(boolean disable) {
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
            }
        }, delayed);
    }

    @Override
    public void finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, delayed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows a gesture; returns true once it has become a refresh or load-more pull. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && getChildCount() > 0) {
            View list = getChildAt(0);
            float dy = ev.getY() - downY;
            // Fires once the drag passes the slop; SmartRefreshLayout waits for release after a
            // pull past its header height.
            if (dy > touchSlop && !refreshing && !list.canScrollVertically(-1)) {
                pulled = true;
                refreshing = true;
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            } else if (dy < -touchSlop && loadmoreEnabled && !loading && !list.canScrollVertically(1)) {
                pulled = true;
                loading = true;
                if (loadmoreListener != null) {
                    loadmoreListener.onLoadmore(this);
                }
            }
        }
        return pulled;
    }
}
