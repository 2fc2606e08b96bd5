/*
 * Downloads, unpacks and loads the player's native libraries into the app's private "libs"
 * directory. ensureLibs fetches list.json from cdn and picks the first supported ABI that has an
 * entry. It downloads that zip, resuming a partial file, unzips it and records its progress in a
 * .lock file. loadLibraries then puts the same directory first among the class loader's native
 * library directories and loads each library from it by absolute path, so the .so files must
 * already be in place. Both methods hold the CodecLoader class monitor, so they never run at the
 * same time.
 */
package com.brivanix.kuaiya;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.brivanix.kuaiya.mvkPlayer.AbiUtils;

import dalvik.system.PathClassLoader;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public class CodecLoader {

    /**
     * Set only after every library and FfmpegLoader.install have returned without throwing; an
     * UnsatisfiedLinkError from System.load leaves it false, so a later call tries the whole
     * sequence again.
     */
    public volatile static boolean initialized = false;

    // The codec CDN, over https since its libraries are loaded as they come: a setting, so that
    // runs and tests can point it at this machine.
    public static String cdn = System.getProperty("wifishare.codec", "https://cdn.example/codec/ver0.9/");

    /**
     * Set by ensureLibs once the unpacked files are confirmed or freshly unzipped; isLoaded
     * rechecks the files too, so wiping the directory later makes it report false again.
     */
    private static volatile boolean loaded;


    /**
     * Every name must exist as a regular file in the libs directory for areLibsPresent to pass;
     * one missing file makes ensureLibs rebuild.
     */
    private static final String[] requiredLibs = {
            "libmplayer.so",
            "libijkffmpeg.so",
            "libspeex.so",
            "libijksdl.so",
            "libijkplayer.so",
            "ffmpeg_pic",
            "ffmpeg_pie"
    };

    /**
     * Only the first successful call does any work: it patches the class loader's native library
     * path and loads the libraries, and later calls find initialized set and return.
     */
    public static void loadLibraries(Context context) {
        synchronized (CodecLoader.class) {
            if (!CodecLoader.initialized) {
                try {
                    // put the private "libs" dir in front of the class loader's native library directories
                    PathClassLoader classLoader = (PathClassLoader) context.getClassLoader();
                    // Reaches the class loader's DexPathList through reflection; if any field is
                    // missing the exception is only logged and loading below still goes ahead,
                    // because NativeLibLoader uses absolute paths.
                    Field pathList = Class.forName("dalvik.system.BaseDexClassLoader").getDeclaredField("pathList");
                    pathList.setAccessible(true);
                    Object dexPathList = pathList.get(classLoader);
                    Field nativeLibraryDirectories = dexPathList.getClass().getDeclaredField("nativeLibraryDirectories");
                    nativeLibraryDirectories.setAccessible(true);
                    // Before Android M the field holds a File[], so a new array one element longer
                    // is built with the libs dir at index 0 and the old entries shifted up by one;
                    // two directories become three.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        File[] paths = (File[]) nativeLibraryDirectories.get(dexPathList);
                        Object path = Array.newInstance(File.class, paths.length + 1);
                        Array.set(path, 0, context.getDir("libs", Context.MODE_PRIVATE));
                        for (int i = 1; i < paths.length + 1; i++) {
                            Array.set(path, i, paths[i - 1]);
                        }

                        nativeLibraryDirectories.set(dexPathList, path);
                    } else {
                        // From M on the field is a List; a copy with the libs dir at index 0 is
                        // set back, and the list that was read is not modified.
                        List<File> paths = (List<File>) nativeLibraryDirectories.get(dexPathList);
                        List<File> paths2 = new ArrayList<>();
                        paths2.addAll(paths);
                        paths2.add(0, context.getDir("libs", Context.MODE_PRIVATE));
                        nativeLibraryDirectories.set(dexPathList, paths2);
                    }



                } catch (Exception e) {
                    Log.w("CodecLoader", "getlibdir", e);
                }

                // Each name becomes lib<name>.so in the libs dir; System.load errors are not
                // caught here, so a missing file ends the call with initialized still false.
                NativeLibLoader loader = new NativeLibLoader(context);
                loader.loadLibrary("ijkffmpeg");
                loader.loadLibrary("ijksdl");
                loader.loadLibrary("ijkplayer");
                loader.loadLibrary("speex");
                FfmpegLoader.install(context);
                CodecLoader.initialized = true;

            }

        }
    }





    /**
     * Failures on close are dropped so that cleanup in finally blocks never replaces the result or
     * exception already under way; null is accepted for streams that were never opened.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Throwable e) {
            // ignore
        }
    }


    /**
     * Checks only that each name exists as a file, not its contents or ABI; ensureLibs takes those
     * from the lock state.
     */
    private static boolean areLibsPresent(Context context) {
        File libDir = context.getDir("libs", Context.MODE_PRIVATE);
        for (String lib : requiredLibs) {
            File file = new File(libDir, lib);
            if (!file.exists() || !file.isFile()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLoaded(Context context) {
        return loaded && areLibsPresent(context);
    }

    /**
     * The same directory that ensureLibs fills and NativeLibLoader loads from.
     */
    public static File getLibDir(Context context) {
        return context.getDir("libs", Context.MODE_PRIVATE);
    }

    /**
     * Reads the three-line format written by writeLockState: status, codec, version. A missing
     * file or a non-numeric line stops parsing and keeps the defaults (status 0, version 0) for
     * whatever was not read, which ensureLibs treats as needing a rebuild.
     */
    private static LockState readLockState(File file) {
        LockState state = new LockState();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            state.status = Integer.valueOf(reader.readLine());
            state.codec = reader.readLine();
            String v = reader.readLine();
            if (!TextUtils.isEmpty(v)) {
                state.version = Integer.valueOf(v);
            }
        } catch (IOException e) {
            // ignore
        } catch (NumberFormatException e) {
            // ignore
        } finally {
            closeQuietly(reader);
        }
        return state;
    }

    /**
     * Overwrites the file with status, codec and version on separate lines; an IOException returns
     * false so ensureLibs can stop before downloading.
     */
    private static boolean writeLockState(LockState state, File lockFile) {
        FileWriter writer = null;
        try {
            lockFile.createNewFile();
            writer = new FileWriter(lockFile);
            writer.write(String.valueOf(state.status));
            writer.write("\n");
            writer.write(state.codec);
            writer.write("\n");
            writer.write(String.valueOf(state.version));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * Returns true once the libraries are unpacked and marked complete, either already or by this
     * call; any network, JSON or unzip failure returns false and leaves the lock state for the
     * next call to resume.
     */
    public synchronized static boolean ensureLibs(Context context) {
        File libDir = context.getDir("libs", Context.MODE_PRIVATE);
        File lockFile = new File(libDir, ".lock");
        LockState state = readLockState(lockFile);
        List<String> abis = AbiUtils.getSupportedAbis(context);
        // A rebuild is needed when a file is missing, the last run never reached status 2, the
        // recorded ABI is not supported here, or the version is below 5.
        if (!areLibsPresent(context)
                || state.status != 2
                || !abis.contains(state.codec)
                || state.version < 5) {
            // lib outdated, remove
            if (!abis.contains(state.codec)
                    || state.version != 5) {
                // The directory is wiped only for a foreign ABI or a different version, and the
                // .lock file goes with it, though state is already in memory and is rewritten
                // below. With a matching ABI and version 5 the files stay, so an existing lib.zip
                // is unzipped again and a partial lib.zip.dm can be resumed.
                File[] libFiles = libDir.listFiles();
                if (libFiles != null) {
                    for (File f : libFiles) {
                        f.delete();
                    }
                }
            }
            // An existing lib.zip skips the network entirely and goes straight to unzipping.
            File libFile = new File(libDir, "lib.zip");
            if (!libFile.exists()) {
                InputStream inputStream = null;
                JSONObject jsonObject = null;
                try {
                    // list.json is a JSON object keyed by ABI name whose values are zip file names
                    // relative to cdn.
                    HttpURLConnection connection = (HttpURLConnection) new URL(cdn + "list.json").openConnection();
                    connection.setUseCaches(false);
                    connection.connect();
                    inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                        builder.append("\n");
                    }
                    jsonObject = new JSONObject(builder.toString());
                } catch (MalformedURLException e) {
                    return false;
                } catch (IOException e) {
                    return false;
                } catch (JSONException e) {
                    return false;
                } catch (Exception e) {
                    return false;
                } finally {
                    closeQuietly(inputStream);
                }
                if (jsonObject == null) {
                    return false;
                }
                String target = null, abi = null, lib;
                // Takes the first ABI, in the order AbiUtils returns them, that has a non-empty
                // entry; with abis [arm64-v8a, armeabi-v7a] and only armeabi-v7a listed,
                // armeabi-v7a is chosen.
                for (String a : abis) {
                    lib = jsonObject.optString(a);
                    if (!TextUtils.isEmpty(lib)) {
                        target = lib;
                        abi = a;
                        break;
                    }
                }
                if (TextUtils.isEmpty(target)) {
                    return false;
                }
                File tmpFile = new File(libDir, "lib.zip.dm");
                // A partial file left by another ABI is thrown away so its bytes are not resumed
                // into this ABI's zip.
                if (!TextUtils.equals(state.codec, abi)) {
                    tmpFile.delete();
                }
                // Status 1 is recorded before the transfer, so an interrupted download is seen as
                // incomplete next time while keeping the ABI and version that allow it to resume.
                state.status = 1;
                state.codec = abi;
                state.version = 5;
                if (!writeLockState(state, lockFile)) {
                    return false;
                }
                inputStream = null;
                BufferedOutputStream outputStream = null;
                try {
                    if (!tmpFile.exists()) {
                        tmpFile.createNewFile();
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(cdn + target).openConnection();
                    connection.setUseCaches(false);
                    // resume a partial download
                    if (tmpFile.length() > 0) {
                        // With 40000 bytes already on disk this sends bytes=40000-, asking the
                        // server only for the rest.
                        connection.addRequestProperty("Range", "bytes=" + tmpFile.length() + "-");
                    }
                    connection.connect();
                    int count;
                    // a body of unknown length (-1) is read too; only a partial answer is appended
                    if (connection.getContentLength() != 0) {
                        inputStream = connection.getInputStream();
                        // A server that ignores Range answers with the whole body, which then
                        // replaces the partial file instead of being added to it.
                        outputStream = new BufferedOutputStream(new FileOutputStream(tmpFile,
                                connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL));
                        byte[] buffer = new byte[8096];
                        while ((count = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                    }
                    // Closed and nulled before the rename so all buffered bytes reach the file and
                    // the finally block does not close it a second time.
                    closeQuietly(outputStream);
                    outputStream = null;
                    tmpFile.renameTo(libFile);
                } catch (MalformedURLException e) {
                    // ignore
                } catch (IOException e) {
                    // ignore
                } finally {
                    closeQuietly(inputStream);
                    closeQuietly(outputStream);
                }
                // Download errors are swallowed above, so success is decided by whether lib.zip
                // now exists; after an IOException the rename never happened and lib.zip.dm stays
                // for the next resume.
                if (!libFile.exists()) {
                    return false;
                }
            }
            // Status 2 is written only after a full unzip; if unzip fails the lock stays at 1 and
            // lib.zip remains, so the next call retries the unzip without downloading.
            boolean suc = false;
            try {
                unzip(libFile, libDir);
                state.status = 2;
                writeLockState(state, lockFile);
                suc = true;
            } catch (IOException e) {
                // ignore
            }
            if (!suc) {
                return false;
            }
            // Both branches set loaded, so isLoaded becomes true whether the files were just
            // installed or were already in place.
            loaded = true;
        } else {
            loaded = true;
        }
        return true;
    }

    /**
     * Extracts every entry of srcFile into destDir, replacing files of the same name; any failure,
     * including an entry that would land outside destDir, comes out as a bare IOException with no
     * cause.
     */
    private static void unzip(File srcFile, File destDir) throws IOException {
        FileOutputStream fileOutputStream = null;
        ZipInputStream zipStream = null;
        try {
            zipStream = new ZipInputStream(new FileInputStream(srcFile));
            // Each entry's canonical path is compared against this canonical form of destDir, so
            // symbolic links and ".." segments are resolved before the check.
            String destPath = destDir.getCanonicalPath();
            ZipEntry zipEntry = null;
            String szName = "";
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // strip the trailing slash
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(destDir, szName);
                    if (!isInside(folder, destPath)) {
                        throw new IOException();
                    }
                    folder.mkdirs();
                } else {
                    File file = new File(destDir, szName);
                    if (!isInside(file, destPath)) {
                        throw new IOException();
                    }
                    file.delete();
                    file.createNewFile();
                    fileOutputStream = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    while ((len = zipStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    // Each entry's stream is closed here; the finally block below only closes one
                    // left open by an exception.
                    fileOutputStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            throw new IOException();
        } catch (IOException e) {
            throw new IOException();
        } finally {
            closeQuietly(zipStream);
            closeQuietly(fileOutputStream);
        }
    }

    // rejects zip entries that would resolve outside the target directory
    private static boolean isInside(File file, String destPath) throws IOException {
        String path = file.getCanonicalPath();
        // The separator suffix stops a sibling such as /d/app_libs2 from matching the prefix
        // /d/app_libs; with destPath /d/app_libs, an entry ../x resolves to /d/x and is rejected.
        return path.equals(destPath) || path.startsWith(destPath + File.separator);
    }

    /**
     * In-memory form of the .lock file; ensureLibs writes status 1 when a download starts and 2
     * when unzip has finished.
     */
    public static final class LockState {
        public int status;
        public String codec = "";
        public int version = 0;
    }

    /**
     * Loads a library by name from the libs dir through an absolute path; ijksdl becomes
     * <libDir>/libijksdl.so.
     */
    private static final class NativeLibLoader implements IjkLibLoader {
        private String libDir;

        public NativeLibLoader(Context context) {

            // The path is captured once, when the loader is constructed.
            libDir = getLibDir(context).getPath();
        }

        @Override
        public final void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.load(libDir + File.separator + "lib" + libName + ".so");
        }

    }

}
