package com.danikula.videocache.storage;

import android.content.Context;

public final class CacheStorageFactory {

    /**
     * Returns a new DefaultCacheStorage for the given context on every call.
     */
    public static  CacheStorage create(Context context) {
        return new DefaultCacheStorage(context);
    }
}
