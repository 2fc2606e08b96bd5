/*
 * Forwards a pull-to-refresh gesture to topNextPage, which fetches the next page rather than
 * reloading the first.
 */
package com.brivanix.wificlient.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class HomeVideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomeVideoFragment fragment;

    HomeVideoRefreshListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.topNextPage();
    }
}
