package com.brivanix.kuaiya;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

public final class VideoProgressStore {
    private Context context;
    SharedPreferences prefs;
    private HashMap<String, Integer> progressCache;

    private static VideoProgressStore instance;

    /**
     * Created lazily on first call from DisplaySize.context, which must be set by then.
     */
    synchronized static public VideoProgressStore getInstance() {

        if (null == instance) {
            instance = new VideoProgressStore(DisplaySize.context);
        }

        return instance;
    }

    private VideoProgressStore(Context context) {
        this.context = context;
        try {
            prefs = context.getSharedPreferences("VIDEO_PROGRESS", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        progressCache = new HashMap<>();
    }

    /**
     * Stores progress in memory only; empty or null keys are ignored.
     */
    public synchronized void setProgress(String key, int progress) {
        if (TextUtils.isEmpty(key)) return;
        progressCache.put(key, progress);
    }

    public synchronized int getProgress(String key) {
        // An in-memory value wins; otherwise the saved preference is used, or 0 when absent.
        if (progressCache.get(key) == null) {
            return prefs.getInt(key, 0);
        }
        return progressCache.get(key);
    }

    /**
     * 清除某条记录，若key为空,清空所有播放记录
     */
    public synchronized void clearProgress(String key) {
        if (TextUtils.isEmpty(key)) {
            prefs.edit().clear().apply();
            progressCache.clear();
        } else {
            // The key is set to 0 in memory rather than removed, so its saved preference is
            // shadowed.
            setProgress(key, 0);
        }
    }
}
