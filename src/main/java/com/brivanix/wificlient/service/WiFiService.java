package com.brivanix.wificlient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Answers the network state from WiFiMonitor: 1 connected, 0 not.
 */
public class WiFiService extends Service {
    private final IWiFiService.Stub binder = new IWiFiService.Stub() {
        @Override
        public int getNetworkState() {
            return WiFiMonitor.getInstance(WiFiService.this).isConnected() ? 1 : 0;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
