package com.danikula.videocache.headers;

import java.util.Map;

/**
 * Supplies header names mapped to their values for requests.
 */
public interface HeadersProvider {
    Map<String, String> getHeaders();
}
