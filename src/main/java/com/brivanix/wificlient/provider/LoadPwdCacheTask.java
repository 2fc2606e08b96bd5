package com.brivanix.wificlient.provider;

import android.database.Cursor;

import com.brivanix.wificlient.bean.LocalWifiPwd;
import com.brivanix.wificlient.bean.WifiPwd;

/**
 * Reads the stored passwords into the store's caches; rows whose key has no security part are
 * skipped.
 */
final class LoadPwdCacheTask implements Runnable {
    @Override
    public final void run() {
        Cursor c = WifiPasswordStore.resolver.query(WifiPasswordStore.APPWD_URI, WifiPasswordStore.pwdColumns, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String[] parts = WifiPasswordStore.splitBssidAndSecurity(c.getString(0));
                if (parts != null) {
                    WifiPwd pwd = new WifiPwd();
                    pwd.bssid = parts[0];
                    pwd.securityType = Integer.parseInt(parts[1]);
                    pwd.ssid = c.getString(1);
                    pwd.pwd = c.getString(2);
                    pwd.successNum = c.getInt(3);
                    pwd.failNum = c.getInt(4);
                    pwd.speed = c.getInt(5);
                    synchronized (WifiPasswordStore.pwdCache) {
                        WifiPasswordStore.pwdCache.put(c.getString(0), pwd);
                    }
                }
            }
            c.close();
        }
        c = WifiPasswordStore.resolver.query(WifiPasswordStore.APPWDLOCAL_URI, WifiPasswordStore.localPwdColumns, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String[] parts = WifiPasswordStore.splitBssidAndSecurity(c.getString(0));
                if (parts != null) {
                    LocalWifiPwd pwd = new LocalWifiPwd();
                    pwd.bssid = parts[0];
                    pwd.ssid = c.getString(1);
                    pwd.pwd = c.getString(2);
                    synchronized (WifiPasswordStore.localPwdCache) {
                        WifiPasswordStore.localPwdCache.put(c.getString(0), pwd);
                    }
                }
            }
            c.close();
        }
    }
}
