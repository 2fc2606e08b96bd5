package com.brivanix.wificlient.activity;

import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Both callbacks react only to a non-null, non-empty list, and an empty batch leaves the shown
 * conversation untouched.
 */
final class ConversationReplyListener implements com.umeng.fb.model.a.c {
    final ConversationActivity activity;

    ConversationReplyListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(List<Reply> list) {
        if (list != null && list.size() > 0) {
            refreshConversations();
        }
    }

    private void refreshConversations() {
        // Posting through runOnUiThread keeps adapter changes on the main thread.
        activity.runOnUiThread(new ConversationRefreshRunnable(this));
    }

    @Override
    public final void b(List<com.umeng.fb.model.c> list) {
        if (list != null && list.size() > 0) {
            refreshConversations();
        }
    }
}
