package com.danikula.videocache.headers;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds no headers; each call returns a new, mutable empty map.
 */
public final class EmptyHeadersProvider implements HeadersProvider {

    @Override
    public  Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}
