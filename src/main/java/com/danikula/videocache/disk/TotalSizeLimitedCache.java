package com.danikula.videocache.disk;

/**
 * Cache with a total size limit of 512 MB.
 */
public final class TotalSizeLimitedCache extends LimitedCache {

    private final long maxSize;

    public TotalSizeLimitedCache() {
        long DEFAULT_MAX_SIZE = 512 * 1024 * 1024L;
        if (DEFAULT_MAX_SIZE <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = DEFAULT_MAX_SIZE;
    }

    @Override
    protected  boolean isAllowed(long fileSize) {
        // The limit is inclusive: a total of exactly 536870912 bytes is still allowed.
        return fileSize <= maxSize;
    }

}
