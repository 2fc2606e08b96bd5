package com.brivanix.wificlient.fragment;

import android.support.v4.view.ViewPager;

final class DiscoverPageChangeListener implements ViewPager.OnPageChangeListener {
    final DiscoverFragment fragment;

    DiscoverPageChangeListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    public final void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Keeps DiscoverFragment.currentPage current for its setCurrentPage check.
     */
    public final void onPageSelected(int i) {
        fragment.currentPage = i;
    }

    public final void onPageScrollStateChanged(int i) {

    }
}
