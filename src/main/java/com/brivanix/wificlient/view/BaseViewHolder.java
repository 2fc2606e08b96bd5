/*
 * RecyclerView holder that finds child views by id, caches them, and offers chainable setters that
 * do nothing for ids the item layout lacks.
 */
package com.brivanix.wificlient.view;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public final class BaseViewHolder extends RecyclerView.ViewHolder {

    public View convertView;
    private int viewType;
    /**
     * Maps a view id to its child view, filled lazily by findView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    public void setViewType(int type) {
        this.viewType = type;
    }

    public int getViewType() {
        return this.viewType;
    }

    protected BaseViewHolder(View view) {
        super(view);
        this.convertView = view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        // The found view is cast to TextView, so an id naming another kind of view throws
        // ClassCastException.
        TextView view = (TextView)this.findView(viewId);
        if(view != null) {
            view.setText(value);
        }

        return this;
    }

    /**
     * The view is hidden and takes no layout space.
     */
    public BaseViewHolder setGone(int viewId) {
        View view = this.findView(viewId);
        if(view != null) {
            view.setVisibility(View.GONE);
        }

        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        View view = this.findView(viewId);
        if(view != null) {
            view.setVisibility(visibility);
        }

        return this;
    }

    /**
     * Checks the cache first and falls back to findViewById; a miss stores null, so a missing id
     * is searched again on each call. The cast is unchecked, so a wrong target type fails at the
     * caller.
     */
    public <T extends View> T findView(int viewId) {
        View view = this.views.get(viewId);
        if(view == null) {
            view = this.convertView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        return (T) view;
    }
}
