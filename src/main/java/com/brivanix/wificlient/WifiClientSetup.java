/*
 * Sets up and tears down the Wi-Fi client's shared services around one application Context, which
 * is kept in appContext for static use.
 */
package com.brivanix.wificlient;

import android.content.Context;

import com.brivanix.wificlient.util.WifiAdmin;
import com.brivanix.wificlient.provider.WifiPasswordStore;
import com.brivanix.wificlient.service.WiFiServiceProxy;

public final class WifiClientSetup {
    public static double latitude = 0;
    public static double longitude = 0;
    public static Context appContext;
    public static void init(Context context) {
        appContext = context;
        WifiPasswordStore.init(appContext);
        WifiAdmin.getInstance().init(appContext);
        WiFiServiceProxy.getInstance().bind(appContext);
    }
    /**
     * Releases in a different order from init: WifiAdmin first, then the password store, and the
     * service binding last.
     */
    public static void release() {
        WifiAdmin.getInstance().release();
        WifiPasswordStore.shutdown();
        WiFiServiceProxy.getInstance().unbind();
    }

}
