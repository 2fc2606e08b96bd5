/*
 * Maps a URL to the names of its cache files.
 */
package com.danikula.videocache.disk;

/**
 * Names the cache files of a URL.
 */
public interface FileNameGenerator {
    String generate(String url);

    String generateBlockName(String url);
}
