// Stand-in for the analytics service (can't be had here): it keeps what it is told in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class b {
    public static Context context;
    public static final List<String> events = new ArrayList<>();

    // the app's start
    public static void c(Context context) {
        b.context = context;
    }

    // an event with its value
    public static void a(Context context, String key, String value) {
        events.add(key + "=" + value);
    }
}
