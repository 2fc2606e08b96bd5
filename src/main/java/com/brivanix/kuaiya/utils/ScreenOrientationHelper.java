/*
 * Tracks whether a video player is in fullscreen and drives the activity's requested orientation
 * to match. The constructor builds an OrientationUtils listener around this helper and the
 * activity and starts it, while setOrientationEnabled and disableListener later switch it on or
 * off. toggleFullscreen flips fullscreenState between 0 and 1, and on each change sets the
 * orientation, swaps the fullscreen button icon and resets the player's bottom view.
 * exitFullscreen repeats only the leaving half. The package-private flags and state are shared
 * with whatever in this package holds a reference to the helper.
 */
package com.brivanix.kuaiya.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.brivanix.kuaiya.DisplaySize;
import com.brivanix.kuaiya.mvkPlayer.video.GSYBaseVideoPlayer;
import com.omniashare.wifishare.R;

public final class ScreenOrientationHelper {
    private OrientationEventListener orientationListener;
    private boolean orientationEnabled = true;
    /**
     * Each manual switch sets userToggled, entering fullscreen clears allowAutoEnter and leaving
     * clears allowAutoExit; nothing in this class sets any of them back to true.
     */
    boolean userToggled, allowAutoEnter, allowAutoExit;
    /**
     * 0 is normal and 1 is fullscreen; exitFullscreen treats any positive value as fullscreen.
     */
    int fullscreenState;
    int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    Activity activity;
    GSYBaseVideoPlayer videoPlayer;
    public ScreenOrientationHelper(Activity activity_, GSYBaseVideoPlayer videoPlayer_) {
        activity = activity_;
        videoPlayer = videoPlayer_;
        // The listener gets this helper, so it can reach the package-private fields above; it is
        // enabled at once because orientationEnabled starts true.
        orientationListener = new OrientationUtils(this, activity);
        // 启用方向监听
        if (orientationEnabled)
            orientationListener.enable();
    }

    /** 全屏切换(手动) */
    public final void toggleFullscreen() {
        userToggled = true;
        if (fullscreenState == 0) {
            DisplaySize size = DisplaySize.getInstance(activity);
            // The requested orientation is the opposite of the current display shape: 1920x1080
            // requests portrait, and 1080x1920 requests landscape.
            if (size.getWidth() > size.getHeight())
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            else
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(requestedOrientation);
            videoPlayer.getFullscreenButton().setImageResource(R.drawable.video_shrink);
            videoPlayer.resetBottomView();
            fullscreenState = 1;
            allowAutoEnter = false;
        }
        else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoPlayer.getFullscreenButton().setImageResource(R.drawable.video_enlarge);
            videoPlayer.resetBottomView();
            fullscreenState = 0;
            allowAutoExit = false;
        }
    }
    /**
     * Does nothing unless fullscreenState is positive, and returns 0 in both cases.
     */
    public final int exitFullscreen() {
        if (fullscreenState > 0) {
            userToggled = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoPlayer.getFullscreenButton().setImageResource(R.drawable.video_enlarge);
            videoPlayer.resetBottomView();
            fullscreenState = 0;
            allowAutoExit = false;
        }
        return 0;
    }
    /** 使能方向传感器 */
    public final void setOrientationEnabled(boolean enable) {
        orientationEnabled = enable;
        if (orientationEnabled)
            orientationListener.enable();
        else
            orientationListener.disable();
    }
    public final void disableListener() {
        if (orientationListener != null)
            orientationListener.disable();
    }
    public final int getFullscreenState() {
        return fullscreenState;
    }
}
