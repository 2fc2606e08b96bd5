/*
 * Holds the DiscoverFragment for the tab strip's click callback; it declares no methods of its
 * own.
 */
package com.brivanix.wificlient.fragment;

import com.brivanix.wificlient.view.PagerSlidingTabStrip;

final class DiscoverTabClickListener implements PagerSlidingTabStrip.OnTabClickListener {
    final DiscoverFragment fragment;

    DiscoverTabClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

}
