/*
 * Thread for the cover screen that loads configuration, then checks for an upgrade, then starts
 * analytics, in that order, on its own thread.
 */
package com.brivanix.wificlient.activity;

import com.brivanix.wificlient.config.ConfigLoader;

final class CoverInitThread extends Thread {
    final CoverActivity activity;

    CoverInitThread(CoverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConfigLoader.load(activity.getApplicationContext());
        activity.checkUpgradeEvent();
        com.umeng.analytics.MobclickAgent.init(activity.getApplicationContext());
    }
}
