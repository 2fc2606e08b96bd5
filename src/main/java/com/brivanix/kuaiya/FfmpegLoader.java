package com.brivanix.kuaiya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.brivanix.kuaiya.utils.TimeRecordSet;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Ffmpeg 安装
 */
@SuppressLint("NewApi")
public final class FfmpegLoader {
    //应用程序文件所在目录
    private static String ffmpegDir;
    //应用程序路径
    private static String ffmpegPath;

    //进程列表
    static ArrayList<Integer> pids = new ArrayList<Integer>();
    public static TimeRecordSet helper = null;

    /**
     * 定位ffmpeg程序并设置可执行权限
     *
     * @param context 上下文
     */
    public static void install(Context context) {
        // Runs once per process; later calls return early because ffmpegDir is already set.
        if (ffmpegDir != null) {
            return;
        }
        ffmpegDir = CodecLoader.getLibDir(context).getAbsolutePath();
        // Android 5.0 (API 21) and later only run position-independent executables, hence the pie
        // build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ffmpegPath = ffmpegDir + "/ffmpeg_pie";
        } else {
            ffmpegPath = ffmpegDir + "/ffmpeg_pic";
        }
        // A chmod failure is ignored; ffmpegPath stays set.
        try {
            //使文件可执行
            Runtime.getRuntime().exec("chmod 755 " + ffmpegPath);
        } catch (IOException ignored) {
        }
    }
}
