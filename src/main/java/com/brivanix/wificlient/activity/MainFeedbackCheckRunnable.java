/*
 * Runs two seconds after MainActivity starts and syncs the default feedback conversation,
 * reporting the result to MainFeedbackListener.
 */
package com.brivanix.wificlient.activity;

final class MainFeedbackCheckRunnable implements Runnable {
    final MainActivity activity;

    MainFeedbackCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Attaches MainFeedbackListener, which only ever sets the new-feedback flag.
        new com.umeng.fb.FeedbackAgent(activity).getDefaultConversation().sync(new MainFeedbackListener(this));
    }
}
