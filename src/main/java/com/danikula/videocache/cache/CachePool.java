package com.danikula.videocache.cache;

import android.util.SparseArray;

import com.danikula.videocache.disk.CacheTrimmer;

import java.io.File;
import java.io.IOException;

/**
 * 缓存块池
 */
public final class CachePool {
    /**
     * Each 1048576-byte block index maps to one CacheFile, stored in a file named after the index.
     */
    private final File directory;
    private SparseArray<CacheFile> files;
    private final CacheTrimmer trimmer;

    public CachePool(File dir, CacheTrimmer trim) {
        directory = dir;
        trimmer = trim;
        directory.mkdirs();
        files = new SparseArray<>();
    }

    public synchronized CacheFile getFile(long offset) {
        // For example, offset 2500000 gives block 2, which starts at 2097152.
        int block = (int) (offset / 1048576L);
        CacheFile fileInfo = files.get(block);
        if (fileInfo == null) {
            fileInfo = new CacheFile(1048576L * block, new File(directory, String.valueOf(block)));
            files.put(block, fileInfo);
        }
        return fileInfo;
    }

    /**
     * Map entries are kept; each chunk reopens on its next access.
     */
    public synchronized void closeAll() {
        for (int i = 0; i < files.size(); i++) {
            CacheFile fileInfo = files.valueAt(i);
            fileInfo.close();
        }
        try {
            if (trimmer != null) {
                trimmer.trim(directory);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void acquire(CacheFile cacheFile) {
        if (cacheFile != null) {
            cacheFile.readCount++;
        }
    }

    /**
     * The count never drops below zero; at zero the chunk is closed but stays in the pool.
     */
    public synchronized void release(CacheFile cacheFile) {
        if (cacheFile != null) {
            cacheFile.readCount--;
            if (cacheFile.readCount <= 0) {
                cacheFile.readCount = 0;
                cacheFile.close();
            }
        }
    }
}
