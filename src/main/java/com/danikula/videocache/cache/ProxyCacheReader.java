package com.danikula.videocache.cache;

import android.util.Log;

import com.danikula.videocache.HttpSource;
import com.danikula.videocache.ProxyCacheException;

/**
 * 缓存读取者
 */
public final class ProxyCacheReader {
    private final static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("SuperProxyCache");
    // 从源数据读取暂存块
    private HttpSource source;
    private CachePool cachePool;
    private byte[] buffer = new byte[1024 * 8];
    private long length;
    //上次读取数据源的位置
    private long position = -1;
    private CacheFile cacheFile;


    public ProxyCacheReader(HttpSource httpSource, CachePool cache, long len) {
        this.source = httpSource;
        this.cachePool = cache;
        length = len;
    }


    /**
     * Serves cached bytes first and reads the source only when the chunk has none at offset;
     * returns -1 at or past length.
     */
    public final int read(byte[] buffer, long offset) throws ProxyCacheException {
        if (offset >= length) return -1;
        int count = 0;
        try {
            CacheFile fileInfo = cachePool.getFile(offset);
            // Acquire before releasing the previous chunk, so rereading the same chunk never drops
            // its count to zero and closes it in between.
            cachePool.acquire(fileInfo);
            cachePool.release(cacheFile);
            cacheFile = fileInfo;
            count = fileInfo.read(offset, buffer);
            if (count <= 0) {
                count = readFromSource(offset, buffer, fileInfo);
            }
        } catch (Exception e) {
            throw new ProxyCacheException("SuperCache read fail", e);
        }
        return count;
    }

    private int readFromSource(long offset, byte[] buffer, CacheFile fileInfo) throws ProxyCacheException {
        int count = 0;
        //文件信息
        CacheFile.FileInfo info = fileInfo.getInfo();
        //数据源偏移量
        long sourceOffset = offset;
        //文件发生错误，为了尽量减少资源浪费，读取剩余数据不返回浪费资源
        if (info.error && offset >= (info.offset + info.size)) {
            sourceOffset = (info.offset + info.size);
        }
        //数据尚未读取/读取单元不同
        if (position >= 0 && sourceOffset != position) {
            long skipSize = sourceOffset - position;
            //向后跳过不超过32K时直接读过，否则重新打开数据源
            if (skipSize >= 0 && skipSize <= 32768) {
                logger.debug("sourceSkip");
                int needSkip = (int) skipSize;
                // Skipped bytes pass through the internal buffer and are dropped; end of stream
                // returns -1.
                while (needSkip > 0) {
                    int maxRead = needSkip > this.buffer.length ? this.buffer.length : needSkip;
                    int len = source.read(this.buffer, maxRead);
                    if (len < 0) {
                        return -1;
                    } else {
                        needSkip -= len;
                    }
                }
            } else {
                try {
                    source.close();
                } catch (ProxyCacheException ignored) {
                }
                // Setting -1 forces the source to reopen at sourceOffset below.
                position = -1;
            }
        }
        //第一次访问或无法连续读取
        if (position < 0) {
            logger.debug("start a url source :" + position);
            source.open(sourceOffset);
        }
        // position is the absolute offset of the next byte the stream returns.
        position = sourceOffset;
        if (sourceOffset != offset) {
            //读取并缓存请求位置之前的数据
            Log.d("SuperProxyCache", "no use data save");
            long noSaveLen = offset - sourceOffset;
            while (noSaveLen > 0) {
                int maxRead = noSaveLen > this.buffer.length ? this.buffer.length : (int) noSaveLen;
                int len = source.read(this.buffer, maxRead);
                if (len < 0) {
                    return -1;
                } else {
                    // Writes are accepted only when contiguous, so these bytes fill the chunk up
                    // to offset before the requested read.
                    fileInfo.write(position, this.buffer, len);
                    noSaveLen -= len;
                    position += len;
                }
            }
        }
        //当前缓存块剩余可写长度
        long remain = info.chunkSize - (position - info.offset);
        // This read never goes past the chunk end, so the write stays inside this chunk. For a
        // chunk at 0 with position 1046000, remain is 2576.
        count = source.read(buffer, remain > 8192 ? 8192 : (int) remain);
        if (count < 0) {
            return -1;
        }
        fileInfo.write(position, buffer, count);
        position += count;
        return count;
    }

    /**
     * Closes the source and gives up this reader's hold on its current chunk.
     */
    public final void close() {
        try {
            source.close();
        } catch (ProxyCacheException ignored) {
        }
        cachePool.release(cacheFile);
        cacheFile = null;
    }

}
