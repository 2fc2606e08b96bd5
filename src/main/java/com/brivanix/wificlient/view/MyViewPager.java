/*
 * A ViewPager that leaves horizontal drags to ViewPagers nested inside its pages.
 */
package com.brivanix.wificlient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // Reporting a nested pager as scrollable stops this pager from intercepting the drag, so
        // the inner pager swipes instead.
        if (view != this && (view instanceof ViewPager)) {
            return true;
        }
        return super.canScroll(view, checkV, dx, x, y);
    }
}
