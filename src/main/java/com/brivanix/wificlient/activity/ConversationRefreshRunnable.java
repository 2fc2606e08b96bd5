/*
 * Rebuilds the activity's reply list from the default conversation's current replies and tells the
 * adapter to redraw, running on the UI thread.
 */
package com.brivanix.wificlient.activity;

final class ConversationRefreshRunnable implements Runnable {
    final ConversationReplyListener owner;

    ConversationRefreshRunnable(ConversationReplyListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.lists.clear();
        owner.activity.lists.addAll(owner.activity.defaultConversation.getReplyList());
        owner.activity.adapter.notifyDataSetChanged();
    }
}
