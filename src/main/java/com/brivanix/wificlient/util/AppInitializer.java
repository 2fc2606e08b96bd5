package com.brivanix.wificlient.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brivanix.wificlient.WifiClientSetup;

public final class AppInitializer {
    private static Context initialized;

    /**
     * Sets up the settings and the Wi-Fi client once for the application.
     */
    public static synchronized void init(Context context) {
        if (initialized != context.getApplicationContext()) {
            initialized = context.getApplicationContext();
            AppSettings.init(initialized);
            WifiClientSetup.init(initialized);
        }
    }

    /**
     * Undoes init, so that the next start of the app sets the Wi-Fi client up again.
     */
    public static synchronized void release() {
        initialized = null;
        WifiClientSetup.release();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
