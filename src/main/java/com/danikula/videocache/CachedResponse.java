/*
 * Holds the length and MIME type of a source's response as final fields.
 */
package com.danikula.videocache;

/**
 * What the cache keeps of a source's response: its length and type.
 */
public class CachedResponse {
    public final long length;
    public final String mime;

    public CachedResponse(long length, String mime) {
        this.length = length;
        this.mime = mime;
    }
}
