/*
 * Deletes files from a folder, oldest modification time first, until the subclass's isAllowed
 * accepts the total size left.
 */
package com.danikula.videocache.disk;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Deletes the oldest files of a folder until what is left is allowed.
 */
public abstract class LimitedCache implements CacheTrimmer {
    @Override
    public void trim(File folder) throws IOException {
        File[] files = folder.listFiles();
        // listFiles gives null when the folder is not a directory or can't be read, and then
        // nothing is trimmed.
        if (files == null) {
            return;
        }
        // With files of 40, 30 and 50 bytes (oldest first) and an isAllowed that accepts up to
        // 100, the total is 120; deleting the 40-byte file leaves 80, and the loop stops.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (File file : files) {
            if (isAllowed(total)) {
                break;
            }
            long length = file.length();
            if (!file.delete()) {
                // A failed delete stops the trim and leaves the newer files in place.
                throw new IOException("Can't delete " + file);
            }
            total -= length;
        }
    }

    protected abstract boolean isAllowed(long totalSize);
}
