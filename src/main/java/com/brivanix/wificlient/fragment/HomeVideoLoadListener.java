/*
 * Handles one page of fetched media items for the home video list. It drops every item whose type
 * is not VIDEO and records the fetch time and page number. It then either stops on an empty page
 * or merges the items into the fragment's adapter. With addToTop the items go to the front of the
 * adapter data, otherwise to the end, and a playing video's stored position is shifted by the
 * number of rows inserted above it. The listener reads and writes many fragment fields directly,
 * including lastPageString, isConnectNet and the refresh and loading views.
 */
package com.brivanix.wificlient.fragment;

import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.brivanix.kuaiya.mvkPlayer.video.GSYBaseVideoPlayer;
import com.brivanix.wificlient.WifiClientSetup;
import com.brivanix.wificlient.util.DensityUtils;
import com.brivanix.wificlient.net.NetworkUtils;
import com.omniashare.wifishare.R;

import java.util.Iterator;
import java.util.List;

import com.android.volley.Response;
import com.brivanix.wificlient.model.MediaItem;
import com.brivanix.wificlient.model.Typed;

final class HomeVideoLoadListener implements Response.Listener {
    final HomeVideoFragment fragment;
    final int page;
    /**
     * When true, the page is placed above the existing rows and the list is scrolled to the top;
     * when false it is appended as a load-more page.
     */
    final boolean addToTop;
    HomeVideoLoadListener(HomeVideoFragment fragment, int page, boolean addToTop) {
        this.fragment = fragment;
        this.page = page;
        this.addToTop = addToTop;
    }

    @Override
    public final void onResponse(Object response) {
        // Every element is later cast to Typed, so a list holding any other element type throws
        // ClassCastException.
        List items = (List) response;
        // Nothing is done once the fragment is detached, because the Toast, resources and views
        // below all need its activity.
        if (fragment.getActivity() != null) {
            // keep only the videos
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                Typed item = (Typed) iterator.next();
                if (item.getType() != MediaItem.dType.VIDEO) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that calling remove on the list itself during iteration gives on the
                    // standard list types.
                    iterator.remove();
                }
            }
            // Key for this page under the current subPage and cid. If it matches the previous key, the
            // same page was fetched again.
            String pageKey = "page_" + page + fragment.subPage + fragment.cid;
            // The time and page index are saved before any early return, so they change even when
            // the page comes back empty.
            fragment.sp.edit().putLong(fragment.last_time, System.currentTimeMillis()).putInt(fragment.last_page_index, page).apply();
            if (page == 1) {
                // Network state is sampled only on page 1. Later pages reuse the stored value,
                // which decides below whether items are added in bulk or one at a time.
                fragment.isConnectNet = NetworkUtils.isConnected(WifiClientSetup.appContext);
            }
            if ((items != null) && (items.size() == 0)) {
                Toast.makeText(fragment.getContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
                // An empty page with rows already shown turns load-more off, turns it back on 200
                // ms later and returns without touching the list. An empty page on an empty list
                // falls through instead and ends with load-more disabled.
                if (fragment.mAdapter.getData().size() > 0) {
                    fragment.mSwipeRefreshLayout.setRefreshing(false);
                    fragment.mAdapter.setLoadMoreEnabled(false);
                    new Handler().postDelayed(new ReenableLoadMoreRunnable(this), 200L);
                    return;
                }
            }
            if (fragment.subPage != 1) {
                fragment.loadingLayout.setVisibility(View.VISIBLE);
            }
            if (addToTop) {
                fragment.gotoTop();
                if (fragment.videoUtil != null) {
                    String playTag = fragment.videoUtil.getPlayTag();
                    int playPosition = fragment.videoUtil.getPlayPosition();
                    // Only a non-negative play position is shifted. For example, a video at row 3
                    // with 5 new items inserted above it moves to row 8.
                    if (playPosition >= 0) {
                        fragment.videoUtil.setPlayPositionAndTag(playPosition + items.size(), playTag);
                        // A shifted video past row 0 that is not already small is moved into a
                        // small player.
                        if ((fragment.videoUtil.getPlayPosition() > 0) && (!fragment.videoUtil.isSmall())) {
                            // The small player is half the screen width at 16:9. On a
                            // 1080-pixel-wide screen that is 540 by 303 pixels, because 540*9/16 =
                            // 303.75 is truncated by integer division.
                            int width = fragment.getActivity().getResources().getDisplayMetrics().widthPixels / 2;
                            int height = width * 9 / 16;
                            int top = fragment.getResources().getDimensionPixelSize(R.dimen.main_tab_height);
                            GSYBaseVideoPlayer smallPlayer = fragment.videoUtil.showSmallVideo(new Point(width, height), top);
                            if (smallPlayer != null) {
                                // The move-top limit given to the small player is 72 dp plus the
                                // status bar height.
                                smallPlayer.setMoveTopLimit(DensityUtils.dpToPx(72.0F, fragment.getActivity().getResources()) + DensityUtils.getStatusBarHeight(fragment.getActivity()));
                            }
                        }
                    }
                }
            }
            // When the same page key arrives twice in a row, the old rows are cleared first, so
            // the page replaces them instead of duplicating them. A repeated empty page leaves the
            // rows in place.
            if (pageKey.equals(fragment.lastPageString)) {
                if ((items != null) && (items.size() != 0)) {
                    fragment.mAdapter.getData().clear();
                }
            }

            // The key is stored only after the comparison above, so the next response is compared
            // against this one.
            fragment.lastPageString = pageKey;
            if (fragment.isConnectNet) {
                if (addToTop) {
                    fragment.mAdapter.getData().addAll(0, items);
                } else {
                    fragment.mAdapter.getData().addAll(items);
                }
            } else {
                // Without a network, items are added one at a time. With addToTop each one goes to
                // index 0, so A, B, C end up at the top as C, B, A.
                iterator = items.iterator();
                while (iterator.hasNext()) {
                    Typed item = (Typed) iterator.next();
                    if (item.getType() == MediaItem.dType.VIDEO) {
                        if (addToTop) {
                            fragment.mAdapter.getData().add(0, item);
                        } else {
                            fragment.mAdapter.getData().add(item);
                        }
                    }
                }
            }
            // Load-more stays on only while the latest page returned items.
            fragment.mAdapter.setLoadMoreEnabled(!items.isEmpty());
            fragment.mLoadingView.setVisibility(View.GONE);
            fragment.failLayout.setVisibility(View.GONE);
            fragment.mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
