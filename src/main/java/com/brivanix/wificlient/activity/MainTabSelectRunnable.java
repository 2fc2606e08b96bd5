package com.brivanix.wificlient.activity;

final class MainTabSelectRunnable implements Runnable {
    final MainActivity activity;
    final int index;

    MainTabSelectRunnable(MainActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public final void run() {
    }
}
