package com.brivanix.wificlient.storage;

import android.os.Environment;

import com.brivanix.wificlient.WifiClientSetup;
import com.brivanix.wificlient.storage.model.StorageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StorageManager {
    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    /**
     * The storage roots: the external storage first when it is mounted, then the app's own
     * external folders; null when there is none.
     */
    public List<StorageInfo> getStorages() {
        List<StorageInfo> storages = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storages.add(new StorageInfo(Environment.getExternalStorageDirectory().getPath()));
        }
        if (WifiClientSetup.appContext != null) {
            for (File dir : WifiClientSetup.appContext.getExternalFilesDirs(null)) {
                if (dir != null) {
                    storages.add(new StorageInfo(dir.getPath()));
                }
            }
        }
        return storages.isEmpty() ? null : storages;
    }
}
