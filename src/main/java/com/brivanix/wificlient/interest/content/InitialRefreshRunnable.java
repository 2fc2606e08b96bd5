/*
 * Shows the swipe-refresh spinner, then starts a type 1 refresh of the fragment's interest list,
 * the same call InterestRefreshListener makes when the list is pulled down.
 */
package com.brivanix.wificlient.interest.content;

final class InitialRefreshRunnable implements Runnable {

    final InterestFragment fragment;

    InitialRefreshRunnable(InterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.mSwipeRefreshLayout.setRefreshing(true);
        fragment.refreshInterest(1);
    }
}
