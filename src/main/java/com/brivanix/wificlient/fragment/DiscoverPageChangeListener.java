/*
 * Keeps DiscoverFragment.currentPage in step with the page the pager selects, so setCurrentPage
 * can skip a request for the page already shown. The scroll callbacks are left empty.
 */
package com.brivanix.wificlient.fragment;

import android.support.v4.view.ViewPager;

final class DiscoverPageChangeListener implements ViewPager.OnPageChangeListener {
    final DiscoverFragment fragment;

    DiscoverPageChangeListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public final void onPageSelected(int position) {
        fragment.currentPage = position;
    }

    public final void onPageScrollStateChanged(int state) {

    }
}
