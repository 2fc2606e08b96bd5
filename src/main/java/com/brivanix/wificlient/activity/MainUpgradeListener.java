package com.brivanix.wificlient.activity;

import com.brivanix.wificlient.util.AppSettings;
import com.umeng.fb.model.Reply;

import java.util.List;

final class MainUpgradeListener implements com.umeng.fb.model.a.c {
    final MainUpgradeCheckRunnable owner;

    MainUpgradeListener(MainUpgradeCheckRunnable owner) {
        this.owner = owner;
    }

    /**
     * Replies are ignored here; only the second callback sets a flag.
     */
    @Override
    public final void a(List<Reply> list) {
    }

    @Override
    public final void b(List<com.umeng.fb.model.c> list) {
        // Only a non-empty list sets the flag, and this listener never clears it.
        if (list != null && list.size() > 0) {
            AppSettings.getInstance().setHasNewFeedback(true);
        }
    }
}
