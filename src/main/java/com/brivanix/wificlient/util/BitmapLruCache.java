/*
 * Adapts a support LruCache to Volley's ImageLoader.ImageCache, keyed by whatever string the
 * loader passes.
 */
package com.brivanix.wificlient.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

final class BitmapLruCache implements ImageLoader.ImageCache {
    /**
     * The default sizeOf counts entries, so at most 20 bitmaps are kept, whatever their byte size,
     * and the least recently used is evicted first.
     */
    LruCache<String, Bitmap> cache = new LruCache<>(20);
    @Override
    public final Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
