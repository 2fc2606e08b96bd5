/*
 * Works out, in preference order, which native ABIs the app should load. getSupportedAbis collects
 * the device's ABIs and then asks has64BitLibs whether the app's own native libraries are 64-bit.
 * has64BitLibs reads ELF headers through isElf64Bit. The answer removes either every 64-bit or
 * every 32-bit ABI from the list.
 */
package com.brivanix.kuaiya.mvkPlayer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public final class AbiUtils {

    public static List<String> getSupportedAbis(Context context) {
        // LinkedHashSet keeps insertion order, so the device's preferred ABI stays first, and it
        // drops duplicates produced by the expansion below.
        LinkedHashSet abis;
        abis = new LinkedHashSet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String abi : Build.SUPPORTED_ABIS) {
                abis.add(abi);
            }
        } else {
            // Before Lollipop, each reported ABI is widened to the ABIs it can also run;
            // arm64-v8a, for example, adds arm64-v8a, armeabi-v7a and armeabi in that order.
            if (!TextUtils.isEmpty(Build.CPU_ABI)) {
                addCompatibleAbis(Build.CPU_ABI, abis);
            }
            if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                addCompatibleAbis(Build.CPU_ABI2, abis);
            }
        }

        // If the device reports nothing, armeabi is assumed, so the set is non-empty before
        // filtering.
        if (abis.size() == 0) {
            abis.add("armeabi");
        }

        // Only one bitness survives: a device reporting arm64-v8a, armeabi-v7a and armeabi keeps
        // only arm64-v8a when the libraries are 64-bit, and only the two 32-bit ARM ABIs
        // otherwise.
        if (!has64BitLibs(context.getApplicationInfo(), abis)) {
            abis.remove("arm64-v8a");
            abis.remove("x86_64");
            abis.remove("mips64");
        } else {
            abis.remove("armeabi");
            abis.remove("armeabi-v7a");
            abis.remove("x86");
            abis.remove("mips");
        }

        return new ArrayList(abis);
    }

    /**
     * An ABI string not listed below adds nothing.
     */
    private static void addCompatibleAbis(String abi, HashSet<String> abis) {
        if ("armeabi".equals(abi)) {
            abis.add(abi);
        } else if ("armeabi-v7a".equals(abi)) {
            abis.add(abi);
            abis.add("armeabi");
        } else if ("arm64-v8a".equals(abi)) {
            abis.add(abi);
            abis.add("armeabi-v7a");
            abis.add("armeabi");
        } else if ("x86".equals(abi)) {
            abis.add(abi);
        } else if ("x86_64".equals(abi)) {
            abis.add(abi);
            abis.add("x86");
        } else if ("mips".equals(abi)) {
            abis.add(abi);
        } else if ("mips64".equals(abi)) {
            abis.add(abi);
            abis.add("mips");
        }

    }

    private static boolean has64BitLibs(ApplicationInfo appInfo, HashSet<String> abis) {
        String[] libDirs;
        // System apps search every java.library.path entry instead of their own library directory.
        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            libDirs = System.getProperty("java.library.path").split(":");
        } else {
            libDirs = new String[1];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                libDirs[0] = appInfo.nativeLibraryDir;
            } else {
                libDirs[0] = appInfo.dataDir + "/lib";
            }
        }

        // Only the first entry is checked; a null nativeLibraryDir returns false without scanning
        // any directory.
        if (libDirs[0] == null) {
            return false;
        }

        for (String libPath : libDirs) {
            // listFiles returns null for a missing or unreadable directory, which is then skipped.
            File[] libs = new File(libPath).listFiles();
            if (libs != null) {
                for (File lib : libs) {
                    try {
                        // the first readable ELF library decides
                        return isElf64Bit(lib);
                    } catch (Exception e) {
                        // not an ELF file, try the next one
                    }
                }
            }
        }

        // When no readable ELF file is found anywhere, the device's own ABI list decides.
        return abis.contains("arm64-v8a") || abis.contains("x86_64") || abis.contains("mips64");
    }

    /**
     * Returns the ELF class of the file, or throws when the file can't be read or lacks the ELF
     * magic; has64BitLibs treats a throw as a cue to try the next file.
     */
    private static boolean isElf64Bit(File lib) throws Exception {
        boolean is64bit = true;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(lib, "r");
            byte[] header = new byte[16];
            // readFully throws on files shorter than 16 bytes; the catch absorbs that, and the
            // method ends in the not-ELF exception.
            raf.readFully(header);
            // Bytes 0 to 3 are the ELF magic and byte 4 is the ELF class, where 1 means 32-bit and
            // 2 means 64-bit; any other class value falls through to the exception.
            if (header[0] == 127 && header[1] == 69 && header[2] == 76 && header[3] == 70 && (header[4] == 1 || header[4] == 2)) {
                if (header[4] != 2) {
                    is64bit = false;
                }
                return is64bit;
            }
        } catch (Exception e) {
            // unreadable files are reported as not ELF below
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
        throw new Exception("not a elf file");
    }
}
