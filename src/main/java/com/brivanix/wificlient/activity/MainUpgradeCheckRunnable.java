package com.brivanix.wificlient.activity;

final class MainUpgradeCheckRunnable implements Runnable {
    final MainActivity activity;

    MainUpgradeCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Attaches MainUpgradeListener, which only ever sets the new-feedback flag.
        new com.umeng.fb.FeedbackAgent(activity).getDefaultConversation().sync(new MainUpgradeListener(this));
    }
}
