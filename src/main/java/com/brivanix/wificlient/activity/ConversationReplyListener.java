/*
 * Receives sync callbacks from the feedback conversation. When user replies or developer replies
 * arrive, it posts ConversationRefreshRunnable to the activity's UI thread, so the list is rebuilt
 * there.
 */
package com.brivanix.wificlient.activity;

import com.umeng.fb.model.Reply;

import java.util.List;

final class ConversationReplyListener implements com.umeng.fb.model.Conversation.SyncListener {
    final ConversationActivity activity;

    ConversationReplyListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSendUserReply(List<Reply> list) {
        // A null or empty list means nothing new arrived, so no redraw is posted.
        if (list != null && list.size() > 0) {
            refreshConversations();
        }
    }

    private void refreshConversations() {
        activity.runOnUiThread(new ConversationRefreshRunnable(this));
    }

    @Override
    public final void onReceiveDevReply(List<com.umeng.fb.model.DevReply> list) {
        if (list != null && list.size() > 0) {
            refreshConversations();
        }
    }
}
