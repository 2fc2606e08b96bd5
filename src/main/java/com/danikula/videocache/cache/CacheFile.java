package com.danikula.videocache.cache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A cached chunk of at most chunkSize bytes starting at the absolute offset, backed by one file;
 * reads and writes run under lock.
 */
public final class CacheFile {
    private final Object lock = new Object();
    private File cacheFile;
    private RandomAccessFile randomAccessFile;
    private FileInfo info;
    private boolean needInit = true;

    public CacheFile(long offset, File file) {
        this.cacheFile = file;
        this.info = new FileInfo();
        // Each chunk covers 1048576 bytes, the same block size CachePool uses, so offset 3145728
        // starts block 3.
        info.chunkSize = 1048576;
        info.offset = offset;
        open();
    }

    private void open() {
        if (!needInit) return;
        info.size = cacheFile.exists() ? cacheFile.length() : 0;
        try {
            // A file already holding a full chunk opens read-only; a shorter one stays writable so
            // appends can continue.
            if (info.size >= info.chunkSize) {
                randomAccessFile = new RandomAccessFile(cacheFile, "r");
            } else {
                randomAccessFile = new RandomAccessFile(cacheFile, "rw");
            }
        } catch (Exception e) {
            // The error flag makes write do nothing until close clears it.
            this.info.error = true;
        }
        needInit = false;
    }

    /**
     * Returns at most 8192 cached bytes at an absolute offset, or 0 when none are cached there.
     * For a chunk at 1048576 holding 5000 bytes, offset 1050576 leaves 3000 readable.
     */
    public final int read(long offset, byte[] buffer) throws IOException {
        int len = 0;
        long relativeOffset = offset - info.offset;
        synchronized (lock) {
            open();
            long unViewSize = info.size - relativeOffset;
            boolean canRead = randomAccessFile != null
                    && unViewSize > 0;
            if (canRead) {
                int maxRead = unViewSize < 8192 ? (int) unViewSize : 8192;
                randomAccessFile.seek(relativeOffset);
                len = randomAccessFile.read(buffer, 0, maxRead);
            }
        }
        return len;
    }

    // 只接受紧接在已写入数据之后的写入
    public final void write(long offset, byte[] data, int length) {
        if (info.error) return;
        long relativeOffset = offset - info.offset;
        synchronized (lock) {
            open();
            if (relativeOffset == info.size) {
                try {
                    randomAccessFile.seek(info.size);
                    randomAccessFile.write(data, 0, length);
                    // size counts the bytes on disk, so reads see them and the next write must
                    // start here.
                    info.size += length;
                } catch (Exception e) {
                    info.error = true;
                }
            }
        }
    }

    /**
     * Closes the file; it is reopened on the next access.
     */
    public final void close() {
        synchronized (lock) {
            // The next read or write reopens the file and measures its size again.
            needInit = true;
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
            // Writes may be tried again once the file is reopened.
            this.info.error = false;
        }
    }

    /**
     * Returns a copy made under lock, so later writes don't change what the caller holds.
     */
    public final FileInfo getInfo() {
        synchronized (lock) {
            FileInfo current = this.info;
            FileInfo fileInfo = new FileInfo();
            fileInfo.size = current.size;
            fileInfo.offset = current.offset;
            fileInfo.chunkSize = current.chunkSize;
            fileInfo.error = current.error;
            return fileInfo;
        }
    }

    public final static class FileInfo {
        public long size;
        public long chunkSize;
        public long offset;
        public boolean error;
    }

    /**
     * 缓存块引用计数
     */
    public int readCount;
}
