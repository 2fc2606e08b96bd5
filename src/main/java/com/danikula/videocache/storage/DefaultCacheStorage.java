/*
 * Stores each CachedResponse under its key as one string in a private preferences file named
 * video_cache.
 */
package com.danikula.videocache.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.danikula.videocache.CachedResponse;

/**
 * Keeps the cached responses in the app's preferences, so every instance sees them.
 */
public class DefaultCacheStorage implements CacheStorage {
    private final SharedPreferences prefs;

    public DefaultCacheStorage(Context context) {
        prefs = context.getSharedPreferences("video_cache", Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, CachedResponse cachedResponse) {
        // Written as the length, a space, then the MIME type, e.g. "1048576 video/mp4"; commit
        // writes synchronously.
        prefs.edit().putString(key, cachedResponse.length + " " + cachedResponse.mime).commit();
    }

    @Override
    public CachedResponse get(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            return null;
        }
        // Splits at the first space, so a MIME type that contains spaces is kept whole.
        int space = value.indexOf(' ');
        return new CachedResponse(Long.parseLong(value.substring(0, space)), value.substring(space + 1));
    }

    @Override
    public void clear() {
        // Removes every key in this preferences file.
        prefs.edit().clear().commit();
    }
}
