// Stand-in for the feedback service's agent (the service can't be had here).
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.a;

public class d {
    private final Context context;

    public d(Context context) {
        this.context = context.getApplicationContext();
    }

    // the one conversation
    public a a() {
        return new a(context);
    }

    // how many contact entries the user gave
    public int c() {
        return ContactActivity.getContact(context).isEmpty() ? 0 : 1;
    }
}
