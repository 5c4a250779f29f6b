// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): the row holder of BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }

    /** The row's view with this id, typed as the caller assigns it. */
    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
