/*
 * Hosts a two-page tab pager, with video first and news second, inside this fragment's child
 * fragment manager. onViewCreated looks up the pager and tab strip, and onActivityCreated then
 * builds the adapter, wires the strip and selects the starting page, so setDefaultPage only takes
 * effect if called before that. The page listener writes currentPage back into this fragment, and
 * the tab view factory reads inflater and mAdapter from it. Those package-visible fields therefore
 * must be assigned before the strip is given its adapter.
 */
package com.brivanix.wificlient.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.wificlient.interest.content.InterestFragment;
import com.brivanix.wificlient.view.PagerSlidingTabStrip;
import com.omniashare.wifishare.R;

public class DiscoverFragment extends Fragment {

    /**
     * Page indices; they must match the order of the titles array.
     */
    public static final int TAB_VIDO = 0;
    public static final int TAB_NEWS = 1;
    /**
     * Used both as the pager's offscreen limit and as the upper bound checked by setCurrentPage
     * and setDefaultPage.
     */
    private int PAGES = 2;
    private int mInitPage = 0;
    private ViewPager mPager;
    TabPagerAdapter mAdapter;
    private PagerSlidingTabStrip indicator;
    private int[] titles = new int[]{
            R.string.dm_video_tab_title,
            R.string.dm_news_tab_title};
    private InterestFragment mNewsFragment;
    private HomeVideoFragment mVideFragment;
    LayoutInflater inflater;
    int currentPage;

    /**
     * Built during field initialisation, but it only reads inflater and mAdapter when the strip
     * asks for tab views, after onActivityCreated has set both.
     */
    private PagerSlidingTabStrip.TabAdapter pagerTabAdapter = new DiscoverTabViewFactory(this);

    public DiscoverFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be assigned before indicator.setAdapter, because the tab view factory inflates each
        // tab with this inflater.
        inflater = getActivity().getLayoutInflater();

        mAdapter = new TabPagerAdapter(getChildFragmentManager(), getResources());
        mPager.setAdapter(mAdapter);
        // A limit of 2 keeps both pages alive, so switching to the news tab does not destroy the
        // video fragment.
        mPager.setOffscreenPageLimit(PAGES);
        mPager.setCurrentItem(mInitPage);
        // Seeded by hand because the page change listener is only attached a few lines later and
        // so misses this initial selection.
        currentPage = mInitPage;

        // The tab factory takes titles from mAdapter, so the pager adapter has to exist before
        // this call.
        indicator.setAdapter(pagerTabAdapter);
        indicator.setViewPager(mPager);
        indicator.setOnPageChangeListener(new DiscoverPageChangeListener(this));
        indicator.setTabClickListerner(new DiscoverTabClickListener(this));
    }

    public final class TabPagerAdapter extends FragmentStatePagerAdapter {
        private Resources resources;

        public TabPagerAdapter(FragmentManager fm, Resources resources) {
            super(fm);
            this.resources = resources;
        }

        @Override
        public final Fragment getItem(int i) {
            Fragment fragment = null;
            // Both pages are cached in fields so releasePlayer can reach the video page later. Any
            // index other than 0 or 1 returns null.
            if (TAB_NEWS == i) {
                if (mNewsFragment == null) {
                    mNewsFragment = new InterestFragment();
                }
                fragment = mNewsFragment;
            } else if (i == TAB_VIDO) {
                if (mVideFragment == null) {
                    mVideFragment = new HomeVideoFragment();
                }
                fragment = mVideFragment;
            }

            return fragment;
        }

        // a page restored with the activity comes back here without getItem
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            // Only the video page is re-captured, since releasePlayer needs it; mNewsFragment
            // keeps whatever getItem last stored.
            if (fragment instanceof HomeVideoFragment) {
                mVideFragment = (HomeVideoFragment) fragment;
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            // The page count comes from titles, so adding a page needs both a title entry and a
            // getItem branch.
            return titles.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return resources.getString(titles[position]);
        }
    }

    /**
     * Stops playback on the video page. It does nothing until that page has been created or
     * restored.
     */
    public void releasePlayer() {
        if (mVideFragment != null) {
            mVideFragment.releasePlayer();
        }
    }

    /**
     * Ignored when detached, out of the range 0 to PAGES-1, or already current. For example,
     * setCurrentPage(1) while on page 0 moves to news, and the page listener then records 1.
     */
    public void setCurrentPage(int i) {
        if (isAdded()) {
            if (i >= 0 && i < PAGES && i != currentPage) {
                mPager.setCurrentItem(i);
            }
        }
    }

    /**
     * Only read in onActivityCreated, so calls after that have no effect; values of PAGES or more
     * are ignored.
     */
    public void setDefaultPage(int i) {
        if (i < PAGES) {
            mInitPage = i;
        }
    }


}
