/*
 * Updates the fragment's Wi-Fi icon for a state value. State 2 sets the open_wifi_ing drawable and
 * starts its animation. State 3 stops that animation and shows the wifi_process0 image. Any other
 * state leaves the icon unchanged.
 */
package com.brivanix.wificlient.fragment;

import android.graphics.drawable.AnimationDrawable;

import com.omniashare.wifishare.R;

final class WifiIconAnimRunnable implements Runnable {

    final WiFiListFragment fragment;
    final int state;


    WifiIconAnimRunnable(WiFiListFragment fragment, int state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public final void run() {
        // Nothing happens if the icon view is already gone.
        if (fragment.wifiImg != null) {
            switch(state) {
                case 2:
                    fragment.wifiImg.setImageResource(R.drawable.open_wifi_ing);
                    // The cast assumes open_wifi_ing is an animation drawable, and the reference
                    // is kept in the fragment's animationDrawable field.
                    fragment.animationDrawable = (AnimationDrawable) fragment.wifiImg.getDrawable();
                    fragment.animationDrawable.start();
                    return;
                case 3:
                    fragment.wifiImg.setImageResource(R.drawable.open_wifi_ing);
                    fragment.animationDrawable = ((AnimationDrawable) fragment.wifiImg.getDrawable());
                    fragment.animationDrawable.stop();
                    fragment.wifiImg.setImageResource(R.drawable.wifi_process0);
                    break;
            }
        }
    }
}
