package com.brivanix.wificlient.util;

import android.content.Context;

public final class StatsUtils {
    /**
     * Hands one event with its value to the analytics service.
     */
    public static void report(Context context, String key, int value) {
        com.umeng.analytics.MobclickAgent.onEvent(context, key, String.valueOf(value));
    }
}
