/*
 * Turns load-more back on for the listener's fragment adapter. It is posted 200 ms after an empty
 * page switched load-more off.
 */
package com.brivanix.wificlient.fragment;

final class ReenableLoadMoreRunnable implements Runnable {
    final HomeVideoLoadListener loader;

    ReenableLoadMoreRunnable(HomeVideoLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.fragment.mAdapter.setLoadMoreEnabled(true);
    }
}
