/*
 * Hosts DiscoverFragment in a bare FragmentActivity and checks that its tab strip, its ViewPager
 * and its currentPage field stay in step. Calls made before the fragment is attached choose the
 * opening page, and an out-of-range default is ignored. Tab clicks and pager changes both update
 * currentPage, and setCurrentPage ignores an index past the two pages. The TestSupport.App rule
 * supplies the running app and its stub server. releasePlayer is called at the end to free the
 * video page's player.
 */
package com.brivanix.wificlient.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivanix.wificlient.TestSupport;
import com.brivanix.wificlient.interest.content.InterestFragment;
import com.brivanix.wificlient.view.PagerSlidingTabStrip;
import com.omniashare.wifishare.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.App running = new TestSupport.App();

    @Test
    public void tabsAndSwipesSwitchThePagesAsTheCommentsSay() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The root takes the video_full_container id, so the same view is both the fragment host
        // and that container.
        root.setId(R.id.video_full_container);
        activity.setContentView(root);
        DiscoverFragment discover = new DiscoverFragment();
        // Setting page 1 and then default 1 before attach opens the pager on page 1. The later
        // setDefaultPage(7) is out of range, and the first assertion after attach shows it does
        // not move the start page.
        discover.setCurrentPage(1);
        discover.setDefaultPage(1);
        discover.setDefaultPage(7);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.video_full_container, discover).commitNow();
        // Runs posted main-looper work so the pager and the tab strip finish their setup before
        // they are read.
        ShadowLooper.idleMainLooper();

        ViewPager pager = discover.getView().findViewById(R.id.pager);
        // The strip's first child holds the tab views, one per page in page order, and each has a
        // title view.
        ViewGroup tabs = (ViewGroup) ((PagerSlidingTabStrip) discover.getView().findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Videos", ((TextView) tabs.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("News", ((TextView) tabs.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertTrue(discover.mAdapter.getItem(1) instanceof InterestFragment);

        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, discover.currentPage);
        assertTrue(tabs.getChildAt(0).isSelected());
        // A page change made in code counts like a swipe and updates currentPage too.
        pager.setCurrentItem(1);
        assertEquals(1, discover.currentPage);
        // There is no page at index 2, so the pager stays on 1, while index 0 is taken.
        discover.setCurrentPage(2);
        assertEquals(1, pager.getCurrentItem());
        discover.setCurrentPage(0);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(discover.mAdapter.getItem(0) instanceof HomeVideoFragment);
        discover.releasePlayer();
    }
}
