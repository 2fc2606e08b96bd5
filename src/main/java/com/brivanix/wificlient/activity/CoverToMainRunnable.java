/*
 * Leaves the cover screen. It initializes app-wide state, stores the AppSettings instance on the
 * activity, reuses the given intent to start MainActivity, then finishes the cover so it leaves
 * the back stack.
 */
package com.brivanix.wificlient.activity;

import android.content.Intent;

import com.brivanix.wificlient.util.AppInitializer;
import com.brivanix.wificlient.util.AppSettings;

final class CoverToMainRunnable implements Runnable {
    final CoverActivity activity;
    final Intent intent;

    CoverToMainRunnable(CoverActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        AppInitializer.init(activity.getApplicationContext());
        activity.userPref = AppSettings.getInstance();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
