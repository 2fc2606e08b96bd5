/*
 * Builds a row of tabs inside a horizontal scroll view, one per page of a ViewPager, with views
 * from a TabAdapter. The strip registers itself as the pager's page-change listener and marks the
 * tab of the selected page as selected. It passes every page event on to an optional delegate.
 * setAdapter must be called before setViewPager, which builds the tabs.
 */
package com.brivanix.wificlient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A strip of tabs over a ViewPager: one tab view a page from the TabAdapter, the selected one
 * marked; tapping a tab shows its page, and page changes reach the listener given.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public abstract static class TabAdapter {
        public abstract View getTabView(int index, ViewGroup parent);
    }

    public interface OnTabClickListener {
    }

    private final LinearLayout tabs;
    private TabAdapter adapter;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private OnTabClickListener tabClickListener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab row stretch to the strip's width when the tabs are narrower than it.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(TabAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Needs the tab adapter already set and the pager's adapter present; the tabs are rebuilt from
     * scratch, so a changed page count needs another call.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        tabs.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int index = i;
            View tab = adapter.getTabView(i, tabs);
            tab.setOnClickListener(v -> this.pager.setCurrentItem(index));
            // Width 0 and weight 1 give every tab an equal share of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the current page's tab, since no page-selected event comes for the page already
        // showing.
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setTabClickListerner(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * Exactly one tab is selected when position is in range; an out-of-range position clears them
     * all.
     */
    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Page events reach the delegate only when one is set.
        if (delegate != null) {
            delegate.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }
}
