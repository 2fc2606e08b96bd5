/*
 * Volley error listener for one page request of HomeVideoFragment. It reaches into the fragment's
 * fields to stop every loading indicator, then picks between two error displays by whether the
 * adapter already holds rows.
 */
package com.brivanix.wificlient.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivanix.wificlient.view.recyclerview.DmRecyclerView;
import com.omniashare.wifishare.R;

/**
 * A failed page: the retry footer when rows are shown, else the empty view, which hides again once
 * rows come.
 */
final class HomeVideoErrorListener implements Response.ErrorListener {
    final HomeVideoFragment fragment;
    final int page;

    HomeVideoErrorListener(HomeVideoFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The response can arrive after the view is gone; touching the views then would fail, so
        // it returns at once.
        if (fragment.getView() == null) {
            return;
        }
        // All three loading indicators are cleared before choosing the error display, so no
        // spinner stays up beside it.
        fragment.mSwipeRefreshLayout.setRefreshing(false);
        fragment.mLoadingView.setVisibility(View.GONE);
        fragment.loadingLayout.setVisibility(View.GONE);
        // With no rows there is nothing to keep a footer under, so the whole list shows the empty
        // view.
        if (fragment.mAdapter.getData().isEmpty()) {
            ((DmRecyclerView) fragment.getView().findViewById(R.id.rvw_recycler)).setEmptyView(fragment.emptyView);
        } else {
            fragment.failLayout.setVisibility(View.VISIBLE);
        }
    }
}
