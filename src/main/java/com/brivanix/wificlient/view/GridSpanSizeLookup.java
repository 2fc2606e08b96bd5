/*
 * Lets a grid RecyclerView give the adapter's special rows the full width of the grid.
 */
package com.brivanix.wificlient.view;

import android.support.v7.widget.GridLayoutManager;

final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final BaseQuickAdapter adapter;
    final GridLayoutManager manager;

    GridSpanSizeLookup(BaseQuickAdapter adapter, GridLayoutManager manager) {
        this.adapter = adapter;
        this.manager = manager;
    }

    // Special item view types span all columns, ordinary items take one.
    @Override
    public int getSpanSize(int position) {
        int type = this.adapter.getItemViewType(position);
        // With a span count of 3, a loading-view row gets 3 and an ordinary item gets 1.
        return type != 1365 && type != 273 && type != 819 && type != BaseQuickAdapter.LOADING_VIEW?1:this.manager.getSpanCount();
    }
}
