/*
 * Removes files from a cache folder and may throw IOException.
 */
package com.danikula.videocache.disk;

import java.io.File;
import java.io.IOException;

/**
 * Trims a cache folder.
 */
public interface CacheTrimmer {
    void trim(File folder) throws IOException;
}
