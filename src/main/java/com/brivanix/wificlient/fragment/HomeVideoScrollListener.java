/*
 * On each list scroll, records the visible row range and running scroll offset in the fragment,
 * then chooses between inline player, floating small player and back-to-top button. If a video is
 * playing and its row is visible, a floating player is closed back into the list. If its row has
 * scrolled away, a half-width small player is shown and registered with the application. With
 * nothing playing, only the back-to-top button follows the scroll offset.
 */
package com.brivanix.wificlient.fragment;

import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.brivanix.kuaiya.mvkPlayer.video.GSYBaseVideoPlayer;
import com.brivanix.wificlient.application.MyApplication;
import com.brivanix.wificlient.util.DensityUtils;
import com.omniashare.wifishare.R;

final class HomeVideoScrollListener extends RecyclerView.OnScrollListener {
    final HomeVideoFragment fragment;

    HomeVideoScrollListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Sums dy since the last gotoTop; a positive total means the list is below its starting
        // position.
        fragment.totalDy = fragment.totalDy + dy;
        fragment.firstVisibleItem = fragment.mLayoutManager.findFirstVisibleItemPosition();
        fragment.lastVisibleItem = fragment.mLayoutManager.findLastVisibleItemPosition();

        if (fragment.videoUtil.getPlayPosition() >= 0) {
            int curPlayIndex = fragment.videoUtil.getPlayPosition();

            if (curPlayIndex >= fragment.firstVisibleItem && curPlayIndex <= fragment.lastVisibleItem) {
                if (fragment.videoUtil.isSmall()) {
                    fragment.videoUtil.closeSmallVideo();
                    fragment.backToTopVi.setVisibility(View.GONE);
                } else {
                    // The button shows only while scrolled down from the top. The visibility
                    // checks skip setVisibility calls that would change nothing.
                    if (fragment.totalDy <= 0) {
                        if (fragment.backToTopVi.getVisibility() == View.VISIBLE) {
                            fragment.backToTopVi.setVisibility(View.GONE);
                        }
                    } else {
                        if (fragment.backToTopVi.getVisibility() == View.GONE) {
                            fragment.backToTopVi.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } else {
                if (!fragment.videoUtil.isSmall()) {
                    DisplayMetrics dm = fragment.getActivity().getResources().getDisplayMetrics();
                    int width = dm.widthPixels;
                    // A 1080 px wide screen gives a 540 by 303 floating player, since 540 * 9 / 16
                    // is truncated by integer division.
                    int fullWidth = width / 2;
                    int fullHeight = fullWidth * 9 / 16;
                    int top = fragment.getResources().getDimensionPixelSize(R.dimen.main_tab_height);
                    Point point = new Point(fullWidth, fullHeight);
                    GSYBaseVideoPlayer videoPlayer = fragment.videoUtil.showSmallVideo(point, top);
                    if (videoPlayer != null) {
                        int sw = DensityUtils.dpToPx(72.0F, fragment.getActivity().getResources());
                        int statusBarHeight = DensityUtils.getStatusBarHeight(fragment.getActivity());
                        // The floating player cannot be dragged above 72 dp plus the status bar
                        // height.
                        videoPlayer.setMoveTopLimit(sw + statusBarHeight);
                    }
                    // The controller is stored on the application while the small player floats;
                    // HomeVideoAdapterListener clears it again.
                    fragment.backToTopVi.setVisibility(View.GONE);
                    ((MyApplication) fragment.getActivity().getApplicationContext()).setVideoUtil(fragment.videoUtil);
                }
            }
        } else {
            if (fragment.totalDy <= 0) {
                if (fragment.backToTopVi.getVisibility() == View.VISIBLE) {
                    fragment.backToTopVi.setVisibility(View.GONE);
                }
            } else {
                if (fragment.backToTopVi.getVisibility() == View.GONE) {
                    fragment.backToTopVi.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
