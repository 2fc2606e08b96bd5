/*
 * Second half of ConversationSyncPoster's hop: it runs on the UI thread and calls the activity's
 * sync().
 */
package com.brivanix.wificlient.activity;

final class ConversationSyncRunnable implements Runnable {
    final ConversationSyncPoster owner;

    ConversationSyncRunnable(ConversationSyncPoster owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.sync();
    }
}
