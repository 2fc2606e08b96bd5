// Stand-in for the analytics service (can't be had here): it keeps what it is told in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MobclickAgent {
    public static Context context;
    public static final List<String> events = new ArrayList<>();

    // the app's start
    public static void init(Context context) {
        MobclickAgent.context = context;
    }

    // an event with its value
    public static void onEvent(Context context, String key, String value) {
        events.add(key + "=" + value);
    }
}
