/*
 * Selects the news tab by checking the R.id.main_tab_news button in the main tab group.
 */
package com.brivanix.wificlient.activity;

import com.omniashare.wifishare.R;

final class MainNewsTabRunnable implements Runnable {
    final MainActivity activity;

    MainNewsTabRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mMainTabView.check(R.id.main_tab_news);
    }
}
