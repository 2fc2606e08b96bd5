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
import com.brivanix.wificlient.model.Typed;

/**
 * Volley callback for one page of home videos. addToTop puts the new items before the existing
 * ones instead of after them.
 */
final class HomeVideoLoadListener implements Response.Listener {
    final HomeVideoFragment fragment;
    final int page;
    final boolean addToTop;
    HomeVideoLoadListener(HomeVideoFragment paramFragment, int paramInt, boolean paramBoolean) {
        this.fragment = paramFragment;
        this.page = paramInt;
        this.addToTop = paramBoolean;
    }

    @Override
    public final void onResponse(Object paramObject) {
        List localList = (List) paramObject;
        // Nothing is touched once the fragment has no activity, because the later steps need its
        // context and resources.
        if (fragment.getActivity() != null) {
            // keep only items of type 78
            Iterator localIterator1 = localList.iterator();
            while (localIterator1.hasNext()) {
                Typed localObject1 = (Typed) localIterator1.next();
                if (localObject1.getType() != 78) {
                    localIterator1.remove();
                }
            }
            // Key for this page under the current subPage and cid. If it matches the previous key, the
            // same page was fetched again.
            String pageKey = "page_" + page + fragment.subPage + fragment.cid;
            // Records when and which page was last loaded, before the early return below can skip
            // the rest.
            fragment.sp.edit().putLong(fragment.last_time, System.currentTimeMillis()).putInt(fragment.last_page_index, page).apply();
            if (page == 1) {
                fragment.isConnectNet = NetworkUtils.isConnected(WifiClientSetup.appContext);
            }
            // An empty page on a non-empty list only pauses load-more for 200 ms and leaves the
            // list untouched. If the list is still empty, the code falls through.
            if ((localList != null) && (localList.size() == 0)) {
                Toast.makeText(fragment.getContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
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
                    String str = fragment.videoUtil.getPlayTag();
                    int i = fragment.videoUtil.getPlayPosition();
                    if (i >= 0) {
                        // Items inserted at the top shift the playing row down by the number
                        // added. For example, position 3 with 10 new items becomes 13.
                        fragment.videoUtil.setPlayPositionAndTag(i + localList.size(), str);
                        if ((fragment.videoUtil.getPlayPosition() > 0) && (!fragment.videoUtil.isSmall())) {
                            int j = fragment.getActivity().getResources().getDisplayMetrics().widthPixels / 2;
                            // The floating player is half the screen width at 16:9. For example, a
                            // 1080 px screen gives 540 x 303.
                            int k = j * 9 / 16;
                            int m = fragment.getResources().getDimensionPixelSize(R.dimen.main_tab_height);
                            GSYBaseVideoPlayer localGSYBaseVideoPlayer = fragment.videoUtil.showSmallVideo(new Point(j, k), m);
                            if (localGSYBaseVideoPlayer != null) {
                                localGSYBaseVideoPlayer.setMoveTopLimit(DensityUtils.dpToPx(72.0F, fragment.getActivity().getResources()) + DensityUtils.getStatusBarHeight(fragment.getActivity()));
                            }
                        }
                    }
                }
            }
            // Reloading the same page replaces the list, but only when the new page has items, so
            // an empty reload keeps what is shown.
            if (pageKey.equals(fragment.lastPageString)) {
                if ((localList != null) && (localList.size() != 0)) {
                    fragment.mAdapter.getData().clear();
                }
            }

            fragment.lastPageString = pageKey;
            if (fragment.isConnectNet) {
                if (addToTop) {
                    fragment.mAdapter.getData().addAll(0, localList);
                } else {
                    fragment.mAdapter.getData().addAll(localList);
                }
            } else {
                localIterator1 = localList.iterator();
                while (localIterator1.hasNext()) {
                    Typed localObject1 = (Typed) localIterator1.next();
                    if (localObject1.getType() == 78) {
                        if (addToTop) {
                            // Inserting one by one at index 0 leaves these items in reverse order,
                            // unlike addAll(0, ...) above.
                            fragment.mAdapter.getData().add(0, localObject1);
                        } else {
                            fragment.mAdapter.getData().add((Typed) localObject1);
                        }
                    }
                }
            }
            // An empty page turns load-more off.
            fragment.mAdapter.setLoadMoreEnabled(!localList.isEmpty());
            if (fragment.mAdapter.getData() != null) {
                fragment.mAdapter.getData().size();
            }
            fragment.mLoadingView.setVisibility(View.GONE);
            fragment.failLayout.setVisibility(View.GONE);
            fragment.mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
