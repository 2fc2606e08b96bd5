/*
 * Checks the proxy cache reader, which serves byte ranges of a remote video from per-block cache
 * files and from the network. It runs against a local HTTP server that counts requests. That count
 * shows whether a read was served from an open connection or the cache, or whether the source was
 * reopened. Other cases cover a failing source, trimming the cache folder by total size, file name
 * generation and the stored length and MIME type of a response.
 */
package com.danikula.videocache.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.danikula.videocache.CachedResponse;
import com.danikula.videocache.HttpSource;
import com.danikula.videocache.Md5Utils;
import com.danikula.videocache.ProxyCacheException;
import com.danikula.videocache.disk.ExtensionFileNameGenerator;
import com.danikula.videocache.disk.TotalSizeLimitedCache;
import com.danikula.videocache.headers.EmptyHeadersProvider;
import com.danikula.videocache.storage.CacheStorageFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ProxyCacheReaderTest {
    /**
     * Three MiB plus 100 bytes, so the data runs past every offset the reads use and ends partway
     * into a megabyte.
     */
    private static final int LENGTH = 3 * 1048576 + 100;
    private final byte[] video = new byte[LENGTH];
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String url;
    private File dir;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < LENGTH; i++) {
            // A pattern that depends on position, so any misplaced byte fails the comparisons.
            video[i] = (byte) (i * 31 + i / 7);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", exchange -> {
            requests.incrementAndGet();
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped, so only a start offset is understood, as in
            // "bytes=2097157-". The reply then runs from that offset to the end with status 206,
            // or from 0 with status 200 when there is no Range header.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, LENGTH - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video, from, LENGTH - from);
            } catch (Exception ignored) {
                // the reader closed early
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void assertReads(ProxyCacheReader reader, long offset) throws ProxyCacheException {
        byte[] buffer = new byte[8192];
        int n = reader.read(buffer, offset);
        assertTrue(n > 0);
        // Compares the n bytes read, which may be fewer than the buffer holds, with the same span
        // of the source.
        assertArrayEquals(Arrays.copyOfRange(video, (int) offset, (int) offset + n), Arrays.copyOf(buffer, n));
    }

    @Test
    public void readsAnyOffsetThroughBlocksAndServesCachedBytesWithoutTheNetwork() throws Exception {
        // TotalSizeLimitedCache bounds the folder size; the second reader below passes null and
        // runs without it.
        CachePool pool = new CachePool(dir, new TotalSizeLimitedCache());
        ProxyCacheReader reader = new ProxyCacheReader(new HttpSource(url, new EmptyHeadersProvider()), pool, LENGTH);
        assertReads(reader, 0);
        assertEquals(1, requests.get());
        // within 32 KiB ahead the open source is read on
        assertReads(reader, 8192 + 20000);
        assertEquals(1, requests.get());
        // further ahead it is opened again there, in another block
        assertReads(reader, 2 * 1048576 + 5);
        assertEquals(2, requests.get());
        // An offset equal to the length is past the end and returns -1.
        assertEquals(-1, reader.read(new byte[8192], LENGTH));
        reader.close();
        pool.closeAll();
        // only what follows on from a block's cached bytes is kept
        assertEquals(8192, new File(dir, "0").length());

        ProxyCacheReader again = new ProxyCacheReader(new HttpSource(url, new EmptyHeadersProvider()), new CachePool(dir, null), LENGTH);
        // Offsets 100 and 4000 both lie within the 8192 cached bytes, so they are served from
        // block file "0" and the request count stays at 2.
        assertReads(again, 100);
        assertReads(again, 4000);
        assertEquals(2, requests.get());
        again.close();
    }

    @Test
    public void aSourceThatFailsIsAProxyCacheException() {
        // With the server stopped, opening the source fails, and the reader wraps that
        // ProxyCacheException in another.
        server.stop(0);
        ProxyCacheReader reader = new ProxyCacheReader(new HttpSource(url, new EmptyHeadersProvider()), new CachePool(dir, null), LENGTH);
        try {
            reader.read(new byte[8192], 0);
            throw new AssertionError("read without a server");
        } catch (ProxyCacheException expected) {
            assertTrue(expected.getCause() instanceof ProxyCacheException);
        }
    }

    @Test
    public void theTrimmerKeepsTheFolderWithin512MbOldestFirst() throws Exception {
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, "f" + i);
            try (RandomAccessFile sparse = new RandomAccessFile(file, "rw")) {
                // Sparse 200 MiB files make 600 MiB in total without writing data, and their
                // modification times make f0 the oldest.
                sparse.setLength(200L * 1024 * 1024);
            }
            file.setLastModified(1_000_000L * (i + 1));
        }
        // Trimming is done by the time closeAll returns: removing f0 brings 600 MiB down to 400
        // MiB, under 512 MiB, so f1 and f2 stay.
        new CachePool(dir, new TotalSizeLimitedCache()).closeAll();
        assertFalse(new File(dir, "f0").exists());
        assertTrue(new File(dir, "f1").exists() && new File(dir, "f2").exists());
    }

    @Test
    public void namesAndStoredResponses() {
        ExtensionFileNameGenerator names = new ExtensionFileNameGenerator();
        // The extension comes from the last path segment, so the dot in "a.b" is ignored and
        // ".mp4" is appended to the MD5 of the whole URL.
        assertEquals(Md5Utils.md5("http://h/a.b/clip.mp4") + ".mp4", names.generate("http://h/a.b/clip.mp4"));
        // A seven-letter extension such as "longext" isn't kept, so the name is the bare MD5.
        assertEquals(Md5Utils.md5("http://h/clip.longext"), names.generate("http://h/clip.longext"));
        assertEquals(Md5Utils.md5(url) + "_block", names.generateBlockName(url));
        // The helper returns lowercase hex, checked against the standard digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));

        // Separate create calls see the same entries, so a response put through one is read back
        // through another, and an unknown URL gives null.
        CacheStorageFactory.create(RuntimeEnvironment.getApplication()).put(url, new CachedResponse(LENGTH, "video/mp4"));
        CachedResponse kept = CacheStorageFactory.create(RuntimeEnvironment.getApplication()).get(url);
        assertEquals(LENGTH, kept.length);
        assertEquals("video/mp4", kept.mime);
        assertNull(CacheStorageFactory.create(RuntimeEnvironment.getApplication()).get("other"));
        assertTrue(new EmptyHeadersProvider().getHeaders().isEmpty());
    }
}
