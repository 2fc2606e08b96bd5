package com.danikula.videocache.storage;

import com.danikula.videocache.CachedResponse;

/**
 * Storage for {@link CachedResponse}.
 */
public interface CacheStorage {

    /**
     * Put response to storage or replace existing one.
     * @param key the key
     * @param cachedResponse the cache response
     */
    void put(String key, CachedResponse cachedResponse);

    /**
     * Gets cached content for key.
     *
     * @param key the key
     * @return {@link CachedResponse} for url
     */
    CachedResponse get(String key);

    /**
     * Clears storage.
     */
    void clear();
}
