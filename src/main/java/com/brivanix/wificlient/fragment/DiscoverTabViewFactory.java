/*
 * Builds each tab view for the strip by inflating a small layout and filling its title from the
 * pager adapter.
 */
package com.brivanix.wificlient.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivanix.wificlient.view.PagerSlidingTabStrip;
import com.omniashare.wifishare.R;

final class DiscoverTabViewFactory extends PagerSlidingTabStrip.TabAdapter {
    final DiscoverFragment fragment;

    DiscoverTabViewFactory(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override

    public final View getTabView(int index, ViewGroup viewGroup) {
        // Reads fragment.inflater and fragment.mAdapter, both assigned in onActivityCreated before
        // the strip receives this factory; called earlier, they would still be null.
        final View view = fragment.inflater.inflate(R.layout.dynamic_top_tab, viewGroup, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(fragment.mAdapter.getPageTitle(index));

        return view;
    }

}
