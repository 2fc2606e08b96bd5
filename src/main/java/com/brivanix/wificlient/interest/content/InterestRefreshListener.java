/*
 * Connects the pull-to-refresh gesture to a type 1 refresh of the fragment's interest list, the
 * same request InitialRefreshRunnable starts.
 */
package com.brivanix.wificlient.interest.content;

import android.support.v4.widget.SwipeRefreshLayout;

final class InterestRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final InterestFragment fragment;

    InterestRefreshListener(InterestFragment fragment) {
        this.fragment = fragment;
    }


    public final void onRefresh() {
        fragment.refreshInterest(1);
    }
}
