/*
 * Toggles the first child of the main tab group. That child must be a RadioButton, or the cast
 * throws ClassCastException.
 */
package com.brivanix.wificlient.activity;

import android.widget.RadioButton;

final class MainFirstTabToggleRunnable implements Runnable {
    final MainActivity activity;

    MainFirstTabToggleRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((RadioButton) activity.mMainTabView.getChildAt(0)).toggle();
    }
}
