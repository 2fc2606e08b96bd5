/*
 * Moves a sync request onto the activity's UI thread by posting ConversationSyncRunnable, which
 * then calls the activity's sync().
 */
package com.brivanix.wificlient.activity;

final class ConversationSyncPoster implements Runnable {
    final ConversationActivity activity;

    ConversationSyncPoster(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ConversationSyncRunnable(this));
    }
}
