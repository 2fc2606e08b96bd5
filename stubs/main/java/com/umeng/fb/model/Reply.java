// Stand-in for the feedback service's reply (the service can't be had here): a user's reply.
package com.umeng.fb.model;

public class Reply {
    final String text;
    final long time;
    boolean sent;

    Reply(String text, long time, boolean sent) {
        this.text = text;
        this.time = time;
        this.sent = sent;
    }

    // its text
    public String getContent() {
        return text;
    }

    // its time
    public long getTime() {
        return time;
    }
}
