/*
 * Handles player callbacks from the video list adapter. On a visibility change it releases the
 * playing video if its row lies outside the range last recorded by the scroll listener. It then
 * clears the application's video reference whether or not a release happened. onRelease forwards
 * to the fragment, which forwards to the adapter.
 */
package com.brivanix.wificlient.fragment;

import com.brivanix.wificlient.adapter.HomeVideoAdapter;
import com.brivanix.wificlient.application.MyApplication;

final class HomeVideoAdapterListener implements HomeVideoAdapter.PlayerListener {
    final HomeVideoFragment fragment;

    HomeVideoAdapterListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onVisibilityChanged() {
        // A negative play position means no video is playing, so only the application reference is
        // cleared.
        if (fragment.videoUtil.getPlayPosition() >= 0) {
            int curPlayIndex = fragment.videoUtil.getPlayPosition();
            // The bounds are inclusive and come from HomeVideoScrollListener. For example, a video
            // playing at row 7 while rows 2 to 5 are visible is released.
            if (curPlayIndex < fragment.firstVisibleItem || curPlayIndex > fragment.lastVisibleItem) {
                fragment.videoUtil.releaseVideo();
                fragment.mAdapter.resetPlayer();
            }
        }
        ((MyApplication) fragment.getActivity().getApplicationContext()).setVideoUtil(null);
    }

    @Override
    public final void onRelease() {
        fragment.releasePlayer();
    }
}
