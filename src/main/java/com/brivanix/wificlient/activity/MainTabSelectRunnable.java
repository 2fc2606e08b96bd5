/*
 * Pairs a MainActivity with a tab index for posting as a Runnable; its run() performs no action.
 */
package com.brivanix.wificlient.activity;

final class MainTabSelectRunnable implements Runnable {
    final MainActivity activity;
    final int index;

    MainTabSelectRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
    }
}
