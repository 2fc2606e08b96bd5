/*
 * Adapts a list of items to a RecyclerView. Data rows are inflated from layoutResId and bound by
 * the subclass in convert, and one extra row at the end holds the caller's load-more view. Binding
 * that last row calls the OnLoadMoreListener, guarded by loadingMore and askedAt; a scroll
 * listener clears askedAt once the load-more view leaves the screen. After a load,
 * setLoadMoreEnabled must be called to clear loadingMore before another request can happen.
 */
package com.brivanix.wificlient.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a data list, with rows from one layout and a load-more view after them.
 * Binding the load-more view asks the listener for more while load-more is enabled, once each time
 * it comes into view.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View type of the load-more row; data rows use 0.
     */
    public static final int LOADING_VIEW = 546;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected final Context mContext;
    protected final int layoutResId;
    protected List<T> data = new ArrayList<>();
    private View loadMoreView;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    /**
     * Set when the listener is asked, and cleared only by setLoadMoreEnabled.
     */
    private boolean loadingMore;
    // where the load-more view last asked; it asks there again only once it was scrolled away
    private int askedAt = -1;

    public BaseQuickAdapter(Context context, int layoutResId) {
        this.mContext = context;
        this.layoutResId = layoutResId;
    }

    public List<T> getData() {
        return data;
    }

    public void setLoadMoreView(View view) {
        loadMoreView = view;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Also shows the data as it is now.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        loadingMore = false;
        notifyDataSetChanged();
    }

    // the load-more view follows the rows once there are any
    @Override
    public int getItemCount() {
        // With 10 items and a load-more view the count is 11; with no items it is 0, so an empty
        // list never shows the load-more row.
        return data.size() + (loadMoreView != null && !data.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 10 of a 10-item list is the load-more row.
        return position == data.size() ? LOADING_VIEW : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW) {
            // The same view instance is reused for every load-more holder, and a view may have
            // only one parent, so it is detached from the old one first.
            if (loadMoreView.getParent() != null) {
                ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
            }
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(loadMoreView);
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setViewType(getItemViewType(position));
        if (holder.getViewType() == LOADING_VIEW) {
            // Asks only when load-more is enabled, no load is running, this is not the position it
            // last asked from, and a listener is set.
            if (loadMoreEnabled && !loadingMore && position != askedAt && loadMoreListener != null) {
                loadingMore = true;
                askedAt = position;
                loadMoreListener.onLoadMore();
            }
        } else {
            convert(holder, data.get(position));
        }
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // When the load-more view has no parent it is off screen, so the next time it is bound it
        // may ask again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (loadMoreView == null || loadMoreView.getParent() == null) {
                    askedAt = -1;
                }
            }
        });
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Installs a GridSpanSizeLookup built from this adapter and the grid's manager.
            manager.setSpanSizeLookup(new GridSpanSizeLookup(this, manager));
        }
    }
}
