/*
 * Loads a URL into an ImageView through Volley, sharing one lazily created request queue and one
 * static bitmap cache across all calls.
 */
package com.brivanix.wificlient.util;

import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.brivanix.wificlient.WifiClientSetup;

public final class ImageLoadHelper {

    static ImageLoader.ImageCache imageCache = new BitmapLruCache();
    // one queue, with its threads, for every loadImage call
    private static RequestQueue queue;

    public static void loadImage(String url, ImageView imageView) {
        // Created on first use from the application context, so WifiClientSetup.appContext must
        // already be set by then.
        if (queue == null) {
            queue = Volley.newRequestQueue(WifiClientSetup.appContext);
        }
        // A new ImageLoader is built per call, but it shares the queue and cache, so cached
        // bitmaps are reused.
        ImageLoader imageLoder = new ImageLoader(queue, imageCache);
        // Resource ids of 0 mean no placeholder image and no error image are set.
        imageLoder.get(url, ImageLoader.getImageListener(imageView, 0, 0));
    }
}
