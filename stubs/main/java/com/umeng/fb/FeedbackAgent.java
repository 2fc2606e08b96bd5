// Stand-in for the feedback service's agent (the service can't be had here).
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    // the one conversation
    public Conversation getDefaultConversation() {
        return new Conversation(context);
    }

    // how many contact entries the user gave
    public int getContactCount() {
        return ContactActivity.getContact(context).isEmpty() ? 0 : 1;
    }
}
