// Stand-in for the codec CDN (it can't be had here), run on 127.0.0.1 by tests and the start. It
// serves the codec list for the ABIs it is given and one archive for them. Real codecs can't be
// had: the archive holds empty shared libraries that gcc builds for this machine, under the names
// CodecLoader requires, so that System.load really loads them.
package stubs;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CodecServer {
    static final List<String> LIBS = Arrays.asList("libmplayer.so", "libijkffmpeg.so", "libspeex.so",
            "libijksdl.so", "libijkplayer.so", "ffmpeg_pic", "ffmpeg_pie");
    private final HttpServer server;
    private final byte[] archive;
    public int downloads;
    /** Answers every request whole and in chunks, with no length and no ranges. */
    public boolean whole;

    /** extraEntry, when given, is one more entry name the archive holds (such as "../x"). */
    public CodecServer(List<String> abis, String extraEntry) throws Exception {
        archive = buildArchive(extraEntry);
        JSONObject list = new JSONObject();
        for (String abi : abis) {
            list.put(abi, "codec-" + abi + ".zip");
        }
        byte[] listBytes = list.toString().getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/list.json") ? listBytes : path.startsWith("/codec-") ? archive : null;
            int from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (body == archive) {
                downloads++;
                if (range != null && !whole) {
                    from = Integer.parseInt(range.replaceAll("\\D", ""));
                }
            }
            if (body == null || from >= body.length) {
                exchange.sendResponseHeaders(body == null ? 404 : 416, -1);
            } else {
                exchange.sendResponseHeaders(from > 0 ? 206 : 200, whole ? 0 : body.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, from, body.length - from);
                }
            }
            exchange.close();
        });
    }

    private static byte[] buildArchive(String extraEntry) throws Exception {
        File dir = Files.createTempDirectory("codec").toFile();
        File source = new File(dir, "empty.c");
        Files.write(source.toPath(), "int codec_stand_in;\n".getBytes());
        File lib = new File(dir, "empty.so");
        Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-o", lib.getPath(), source.getPath())
                .redirectErrorStream(true).start();
        if (gcc.waitFor() != 0) {
            throw new IOException("gcc failed: " + new String(gcc.getInputStream().readAllBytes()));
        }
        byte[] bytes = Files.readAllBytes(lib.toPath());
        for (File file : new File[]{source, lib, dir}) {
            file.delete();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : LIBS) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(bytes);
            }
            if (extraEntry != null) {
                zip.putNextEntry(new ZipEntry(extraEntry));
                zip.write(bytes);
            }
        }
        return out.toByteArray();
    }

    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
