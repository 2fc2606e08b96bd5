/*
 * Opens an HttpURLConnection to a URL with the headers from a HeadersProvider, starting at a byte
 * offset through a Range header, then streams its body until closed. open must come before read;
 * close drops the connection and the stream.
 */
package com.danikula.videocache;

import com.danikula.videocache.headers.HeadersProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A URL read from an offset with a Range request.
 */
public class HttpSource {
    private final String url;
    private final HeadersProvider headers;
    private HttpURLConnection connection;
    private InputStream input;

    public HttpSource(String url, HeadersProvider headers) {
        this.url = url;
        this.headers = headers;
    }

    public void open(long offset) throws ProxyCacheException {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            // Offset 0 accepts 200 or 206, but any positive offset needs 206, because a 200 would
            // send the body from byte 0. For example, offset 1000 answered with 200 throws.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL
                    || offset > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new ProxyCacheException("Can't read " + url + " from " + offset + ": " + code);
            }
            input = connection.getInputStream();
        } catch (IOException e) {
            // I/O failures, including those from getResponseCode, are wrapped in
            // ProxyCacheException.
            throw new ProxyCacheException("Error opening " + url, e);
        }
    }

    /**
     * Reads at most length bytes; -1 at the end.
     */
    public int read(byte[] buffer, int length) throws ProxyCacheException {
        // Before open or after close this throws instead of reading.
        if (input == null) {
            throw new ProxyCacheException("Not opened: " + url);
        }
        try {
            return input.read(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + url, e);
        }
    }

    public void close() throws ProxyCacheException {
        if (connection != null) {
            connection.disconnect();
            // Clearing both fields makes a later read fail and a second close do nothing.
            connection = null;
            input = null;
        }
    }
}
