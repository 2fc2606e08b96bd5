/*
 * Listens to the sensor angle and, through apply, drives the same fields of
 * ScreenOrientationHelper that a manual toggle changes: requested orientation, fullscreen state,
 * button icon, layout and bottom bar.
 */
package com.brivanix.kuaiya.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.omniashare.wifishare.R;

/**
 * Follows the device's rotation: landscape enters fullscreen (state 2) and portrait leaves it.
 * After a manual switch the device must first turn the other way (allowAutoEnter and
 * allowAutoExit), so the switch is not undone at once.
 */
final class OrientationUtils extends OrientationEventListener {
    final ScreenOrientationHelper helper;

    OrientationUtils(ScreenOrientationHelper helper, Activity activity) {
        super(activity);
        this.helper = helper;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Portrait spans 330 to 30 through 0; angles 31 to 59, 121 to 239 and 301 to 329 do
        // nothing, so a tilt or an upside-down hold never switches.
        if (orientation >= 330 || orientation <= 30) {
            if (helper.fullscreenState == 0) {
                helper.allowAutoEnter = true;
            } else if (!helper.userToggled || helper.allowAutoExit) {
                apply(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0, R.drawable.video_enlarge);
            }
        } else if ((orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300)) {
            if (helper.fullscreenState > 0) {
                helper.allowAutoExit = true;
            } else if (!helper.userToggled || helper.allowAutoEnter) {
                // An angle of 270 asks for landscape and 90 for reverse landscape.
                apply(orientation >= 240 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 2, R.drawable.video_shrink);
            }
        }
    }

    private void apply(int requested, int state, int icon) {
        helper.requestedOrientation = requested;
        helper.activity.setRequestedOrientation(requested);
        helper.fullscreenState = state;
        // Clearing the manual flag hands control back to the sensor until the next toggle.
        helper.userToggled = false;
        helper.videoPlayer.getFullscreenButton().setImageResource(icon);
        helper.videoPlayer.setFullscreenLayout(state > 0);
        helper.videoPlayer.resetBottomView();
    }
}
