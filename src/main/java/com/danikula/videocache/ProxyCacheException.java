/*
 * A checked exception for cache and source failures, with or without a cause.
 */
package com.danikula.videocache;

/**
 * A failure of the video cache or of its source.
 */
public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
