/*
 * Receives the result of the feedback sync and turns any developer reply into a lasting
 * new-feedback flag in AppSettings; the user's own replies are not looked at.
 */
package com.brivanix.wificlient.activity;

import com.brivanix.wificlient.util.AppSettings;
import com.umeng.fb.model.Reply;

import java.util.List;

final class MainFeedbackListener implements com.umeng.fb.model.Conversation.SyncListener {
    final MainFeedbackCheckRunnable owner;

    MainFeedbackListener(MainFeedbackCheckRunnable owner) {
        this.owner = owner;
    }

    /**
     * Replies are ignored here; only the second callback sets a flag.
     */
    @Override
    public final void onSendUserReply(List<Reply> list) {
    }

    @Override
    public final void onReceiveDevReply(List<com.umeng.fb.model.DevReply> list) {
        // Only a non-empty list sets the flag, and this listener never clears it.
        if (list != null && list.size() > 0) {
            AppSettings.getInstance().setHasNewFeedback(true);
        }
    }
}
