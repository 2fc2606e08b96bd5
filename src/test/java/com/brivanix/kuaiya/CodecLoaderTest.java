/*
 * Robolectric tests of CodecLoader against a local CodecServer whose address is put in
 * CodecLoader.cdn. They cover a fresh download that is unzipped, recorded in a .lock file and
 * loaded, and reuse of the installed libraries once the server is gone. They also cover replacing
 * a broken-off partial download, and refusing both an archive entry that points outside the folder
 * and a server with no archive for the device's ABIs.
 */
package com.brivanix.kuaiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivanix.kuaiya.mvkPlayer.AbiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import stubs.CodecServer;

@RunWith(RobolectricTestRunner.class)
public class CodecLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The device's supported ABIs; the first one is the ABI the lock file is expected to name.
     */
    private final List<String> abis = AbiUtils.getSupportedAbis(app);

    @Test
    public void downloadsUnzipsRecordsReusesAndLoadsTheCodecs() throws Exception {
        CodecServer server = new CodecServer(abis, null);
        CodecLoader.cdn = server.start();
        // Starts with the server's archive for these ABIs; true means the libraries are in place.
        assertTrue(CodecLoader.ensureLibs(app));
        File dir = CodecLoader.getLibDir(app);
        assertTrue(new File(dir, "libijkplayer.so").isFile());
        // The lock file's content is compared against three lines, with the first supported ABI in
        // the middle.
        assertEquals("2\n" + abis.get(0) + "\n5", new String(Files.readAllBytes(new File(dir, ".lock").toPath())));
        assertTrue(CodecLoader.isLoaded(app));

        // the libraries in place are used again without the network
        server.stop();
        assertTrue(CodecLoader.ensureLibs(app));
        // There is still only one download after the second ensureLibs, which shows the installed
        // libraries were reused.
        assertEquals(1, server.downloads);

        // once per process: this test's application loads its own
        CodecLoader.initialized = false;
        // Clears the private static ffmpegDir by reflection along with initialized, so
        // loadLibraries runs its full path again in this test.
        Field ffmpegDir = FfmpegLoader.class.getDeclaredField("ffmpegDir");
        ffmpegDir.setAccessible(true);
        ffmpegDir.set(null, null);
        CodecLoader.loadLibraries(app);
        assertTrue(CodecLoader.initialized);
        // chmod runs as its own process
        com.brivanix.wificlient.TestSupport.waitFor(() -> new File(dir, "ffmpeg_pie").canExecute());
    }

    @Test
    public void takesAWholeAnswerOfUnknownLengthInPlaceOfAPartialDownload() throws Exception {
        CodecServer server = new CodecServer(abis, null);
        // The server answers with the whole file and no length instead of a range.
        server.whole = true;
        CodecLoader.cdn = server.start();
        File dir = CodecLoader.getLibDir(app);
        // a download broken off earlier, which this server does not resume
        Files.write(new File(dir, ".lock").toPath(), ("1\n" + abis.get(0) + "\n5").getBytes());
        Files.write(new File(dir, "lib.zip.dm").toPath(), "PK partial".getBytes());
        assertTrue(CodecLoader.ensureLibs(app));
        assertTrue(new File(dir, "libijkplayer.so").isFile());
        server.stop();
    }

    @Test
    public void refusesAnEntryOutsideTheFolderAndADeviceWithoutAnArchive() throws Exception {
        // An archive whose extra entry is named ../escape.so: ensureLibs fails and no file appears
        // in the lib folder's parent.
        CodecServer server = new CodecServer(abis, "../escape.so");
        CodecLoader.cdn = server.start();
        assertFalse(CodecLoader.ensureLibs(app));
        assertFalse(new File(CodecLoader.getLibDir(app).getParentFile(), "escape.so").exists());
        server.stop();

        // A server offering only an unknown ABI: ensureLibs fails without downloading anything.
        server = new CodecServer(Collections.singletonList("no-such-abi"), null);
        CodecLoader.cdn = server.start();
        assertFalse(CodecLoader.ensureLibs(app));
        assertEquals(0, server.downloads);
        server.stop();
    }
}
