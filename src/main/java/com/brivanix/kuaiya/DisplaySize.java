/*
 * Turns the current display metrics into an immutable pixel width and height, and as a side effect
 * keeps the application context in a static field for package code. It also pauses the shared
 * current player when the activity that owns it stops.
 */
package com.brivanix.kuaiya;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.brivanix.kuaiya.mvkPlayer.GSYVideoPlayer;

/**
 * The size of the display the player measures against. It also keeps the application context
 * that VideoProgressStore reads.
 */
public final class DisplaySize {
    static Context context;
    private final int width;
    private final int height;

    private DisplaySize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Builds a new value on every call, and overwrites the static context each time.
     */
    public static DisplaySize getInstance(Context c) {
        context = c.getApplicationContext();
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return new DisplaySize(metrics.widthPixels, metrics.heightPixels);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Pauses the video that plays in the given activity, when its page stops.
     */
    public static void onPause(Activity activity) {
        GSYVideoPlayer player = GSYVideoPlayer.current;
        if (player != null && player.getContext() == activity) {
            player.onVideoPause();
        }
    }
}
