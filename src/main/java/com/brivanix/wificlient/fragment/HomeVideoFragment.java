/*
 * Shows a paged, pull-to-refresh video list with inline playback, a floating small player and a
 * back-to-top button. The first load runs once, when both the view exists and the page has been
 * shown to the user, whichever comes second. Every fetch goes through loadData to VideoApi with
 * the current pageIndex and subPage. Pull-to-refresh and load-more both advance these counters,
 * and the result and error listeners get the page index captured when the request was made. The
 * starting page is read from shared preferences under a per-cid key and used only if its stored
 * time falls on today's date.
 */
package com.brivanix.wificlient.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivanix.kuaiya.DisplaySize;
import com.brivanix.kuaiya.utils.FullscreenController;
import com.brivanix.wificlient.WifiClientSetup;
import com.brivanix.wificlient.adapter.HomeVideoAdapter;
import com.brivanix.wificlient.net.NetworkUtils;
import com.brivanix.wificlient.net.VideoApi;
import com.brivanix.wificlient.view.recyclerview.DmRecyclerView;
import com.omniashare.wifishare.R;

import java.util.Calendar;
import java.util.Date;

public class HomeVideoFragment extends Fragment implements View.OnClickListener {

    /**
     * Pull-to-refresh container of the list.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * current displaying page.
     */
    int pageIndex = 1;
    boolean isConnectNet = true;
    /**
     * Accumulated vertical scroll distance of the list.
     */
    int totalDy = 0;
    /**
     * A second page counter sent with each request. It is advanced together with pageIndex, but
     * unlike pageIndex it is never restored from preferences.
     */
    int subPage = 1;
    /**
     * Category id used for requests and preference keys.
     */
    int cid = 3;
    private int position = 0;
    private String adid = null;
    /**
     * Sp data access key
     */
    String last_time = null;
    String last_page_index = null;

    View mLoadingView;
    /**
     * Mirrors the latest visibility hint, true or false.
     */
    boolean visibleToUser;
    private DmRecyclerView mListView;
    View emptyView;

    /**
     * Created per view in onViewCreated and shared with the adapter and the listener classes; its
     * play position drives the scroll handling.
     */
    FullscreenController videoUtil;
    LinearLayoutManager mLayoutManager;
    HomeVideoAdapter mAdapter;
    /**
     * Guards the first load so it runs only once, whether setUserVisibleHint or onViewCreated sees
     * both conditions first.
     */
    private boolean isInited = false;
    /**
     * Set to true the first time the page becomes visible and never cleared here, so unlike
     * visibleToUser it stays true after the user switches tabs.
     */
    boolean isVisibleToUser = false;
    private boolean isViewCreated = false;

    String lastPageString = null;

    SharedPreferences sp;
    Animation anim;
    /**
     * Written by HomeVideoScrollListener on every scroll and read by HomeVideoAdapterListener.
     */
    int firstVisibleItem = 0, lastVisibleItem = 0;
    View backToTopVi;
    View failLayout, loadingLayout;

    public HomeVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Hiding the page, or a hint arriving while detached, stops the player so video does not
        // keep playing behind the news tab.
        if (!isVisibleToUser || !isAdded()) {
            releasePlayer();
        }
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
        }
        // Covers the case where the view already exists when the page turns visible; onViewCreated
        // covers the reverse order.
        if (isVisibleToUser && !isInited && isViewCreated) {
            isInited = true;
            mSwipeRefreshLayout.setRefreshing(true);
            loadData(false, true);
        }
    }

    /**
     * Called only from onStop; the matching resume does nothing.
     */
    private void pause() {
        DisplaySize.onPause(getActivity());
    }

    private void resume() {
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_homevideo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;

        // With cid 3, the keys are "center_last_time_3" and "center_last_page_index_3".
        last_time = "center_last_time_" + cid;
        last_page_index = "center_last_page_index_" + cid;
        mLoadingView = view.findViewById(R.id.loadingView);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mListView = (DmRecyclerView) view.findViewById(R.id.rvw_recycler);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_refresh);
        mListView.setLayoutManager(mLayoutManager);
        emptyView = view.findViewById(R.id.ll_empty);
        emptyView.setOnClickListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.player_seekbar_progressb);
        mSwipeRefreshLayout.setOnRefreshListener(new HomeVideoRefreshListener(this));

        mAdapter = new HomeVideoAdapter(getActivity());
        mAdapter.initAdapter();
        mAdapter.setCid(cid);
        mAdapter.setAdid(adid);
        mListView.setAdapter(mAdapter);

        // The full-screen container is looked up in the activity's layout, not this fragment's, so
        // the host activity must provide video_full_container.
        FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(R.id.video_full_container);
        videoUtil = new FullscreenController(getActivity());
        videoUtil.setFullContainer(frameLayout);
        videoUtil.init();
        videoUtil.prepare();
        mAdapter.setVideoUtil(videoUtil);

        sp = WifiClientSetup.appContext.getSharedPreferences("center_load_data", Context.MODE_PRIVATE);
        // When no time is stored, the default is now, so a first run counts as today and reads the
        // page index, which then falls back to 1.
        long last_load_time = sp.getLong(last_time, System.currentTimeMillis());
        long currentTimeMillis = System.currentTimeMillis();

        Date last_date = new Date(last_load_time);
        Date current_date = new Date(currentTimeMillis);

        Calendar c_last = Calendar.getInstance();
        Calendar c_current = Calendar.getInstance();

        c_last.setTime(last_date);
        c_current.setTime(current_date);

        // Compares year, month and day of month in the default time zone. A time saved yesterday
        // at 23:59 and checked today at 00:01 resets pageIndex to 1.
        boolean isToday = c_last.get(Calendar.YEAR) == c_current.get(Calendar.YEAR)
                && c_last.get(Calendar.MONTH) == c_current.get(Calendar.MONTH)
                && c_last.get(Calendar.DATE) == c_current.get(Calendar.DATE);
        if (isToday) {
            pageIndex = sp.getInt(last_page_index, 1);
        } else {
            pageIndex = 1;
        }

        if (!isInited && isVisibleToUser) {
            mSwipeRefreshLayout.setRefreshing(true);
            isInited = true;
            loadData(false, true);
        }
        initLoadMoreEndView();
        backToTopVi = view.findViewById(R.id.iv_back_to_top);
        backToTopVi.setOnClickListener(this);
        initScrollListener();

        try {
            // Change animations are switched off only for a SimpleItemAnimator; any exception is
            // printed and ignored.
            if (mListView.getItemAnimator() != null) {
                if(mListView.getItemAnimator() instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLoadMoreEndView() {
        // The footer is inflated without a parent and handed to the adapter, with its loading part
        // hidden at first.
        View loadMoreView = View.inflate(getActivity(), R.layout.daily_load_more_layout, null);
        failLayout = loadMoreView.findViewById(R.id.fail_layout);
        loadingLayout = loadMoreView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        failLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the same pageIndex, since no counter changes here. With items already
                // shown the fetch is silent; with an empty list it shows loading, like the first
                // load.
                if (mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
                    loadData(false, false);
                } else {
                    loadData(false, true);
                }
                failLayout.setVisibility(View.GONE);
            }
        });
        mAdapter.setLoadMoreView(loadMoreView);
        mAdapter.setOnLoadMoreListener(new HomeVideoLoadMoreListener(this));
    }

    private void initScrollListener() {
        mListView.addOnScrollListener(new HomeVideoScrollListener(this));
        mAdapter.setPlayerListener(new HomeVideoAdapterListener(this));
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch while refreshing, so the list cannot be scrolled or tapped
                // until the refresh ends.
                return mSwipeRefreshLayout.isRefreshing();
            }
        });
    }

    /**
     * Releases the video player held by the adapter.
     */
    public void releasePlayer() {
        if (mAdapter != null) {
            mAdapter.releasePlayer();
        }
    }

    /**
     * Pull refresh to get next page data.
     */
    void topNextPage() {
        // Refresh moves forward rather than back to page 1. For example, pageIndex 4 and subPage 2
        // become 5 and 3, and the result is flagged isTop.
        mSwipeRefreshLayout.setRefreshing(true);
        pageIndex++;
        subPage = subPage + 1;
        loadData(true, false);
    }

    final void gotoTop() {
        if (!mAdapter.getData().isEmpty()) {
            mListView.scrollToPosition(0);
        }
        backToTopVi.setVisibility(View.GONE);
        // Resetting the offset makes the scroll listener keep the button hidden until the user
        // scrolls down again.
        totalDy = 0;
    }

    final void loadData(boolean isTop, boolean showLoading) {
        // Captured so the listeners know which page a response belongs to, even if pageIndex moves
        // on before it arrives.
        final int curPageIndex = pageIndex;
        VideoApi.fetchVideos(WifiClientSetup.appContext,
                pageIndex, subPage, cid, showLoading,
                new HomeVideoLoadListener(this, curPageIndex, isTop),
                new HomeVideoErrorListener(this, curPageIndex));
    }

    /**
     * Clicking the empty view reloads the data; the back-to-top button scrolls to the top.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // The animation lasts 500 ms and repeats 10 times, so its end callback runs after about
        // 5.5 s (11 runs). The network warning appears then, whatever the load returned.
        if (v.getId() == R.id.ll_empty) {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.radar_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            anim.setInterpolator(lin);
            anim.setDuration(500);
            anim.setRepeatCount(10);
            final ImageView ivRefresh = (ImageView) emptyView.findViewById(R.id.iv_refresh);
            ivRefresh.setImageResource(R.drawable.refresh_crushnormal);
            ivRefresh.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            Toast.makeText(getActivity(), R.string.dm_center_network_warning, Toast.LENGTH_SHORT).show();
                        }
                    }
                    ivRefresh.setImageResource(R.drawable.black_refresh_normal);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The reload starts right away and does not wait for the animation to end.
            loadData(false, true);
        } else if (v.getId() == R.id.iv_back_to_top) {
            gotoTop();
        }
    }
}
