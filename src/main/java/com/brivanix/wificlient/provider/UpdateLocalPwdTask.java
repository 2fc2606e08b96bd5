/*
 * Saves or updates a locally entered password. It looks up the network's current security type,
 * builds the cache key and encodes the password. A changed password is then rewritten in both
 * localPwdCache and the provider, and an unknown key is inserted into both; an unchanged password
 * causes no work. The cache lock covers only the map access, not the provider call.
 */
package com.brivanix.wificlient.provider;

import android.content.ContentValues;
import android.text.TextUtils;

import com.brivanix.wificlient.bean.LocalWifiPwd;
import com.brivanix.wificlient.util.PwdCodec;
import com.brivanix.wificlient.util.WifiAdmin;

final class UpdateLocalPwdTask implements Runnable {
    final String bssid;
    final String pwd;
    final String ssid;

    UpdateLocalPwdTask(String bssid, String pwd, String ssid) {
        this.bssid = bssid;
        this.pwd = pwd;
        this.ssid = ssid;
    }

    @Override
    public final void run() {
        // The security type comes from WifiAdmin when the task runs, so the key follows what it
        // reports at that moment.
        int security = WifiAdmin.getInstance().getSecurity(bssid);
        String key = WifiPasswordStore.buildKey(bssid, security);
        //-- encode password
        String encodePwd = PwdCodec.encode(pwd);

        LocalWifiPwd old;
        synchronized (WifiPasswordStore.localPwdCache) {
            old = WifiPasswordStore.localPwdCache.get(key);
        }
        if (old != null && !TextUtils.equals(encodePwd, old.pwd)) {
            old.pwd = encodePwd;

            ContentValues values = new ContentValues();
            values.put("pwd", encodePwd);

            // Update and insert both match on the full key in the bssid column, for example
            // "aa:bb:cc:dd:ee:ff:2", not on the bare bssid.
            WifiPasswordStore.resolver.update(WifiPasswordStore.APPWDLOCAL_URI, values, "bssid=?", new String[]{key});
        } else if (old == null) {
            LocalWifiPwd wifiPwd = new LocalWifiPwd();
            wifiPwd.bssid = bssid;
            wifiPwd.ssid = ssid;
            wifiPwd.pwd = encodePwd;
            synchronized (WifiPasswordStore.localPwdCache) {
                WifiPasswordStore.localPwdCache.put(key, wifiPwd);
            }

            ContentValues values = new ContentValues();
            values.put("pwd", encodePwd);
            // The full key is stored in the bssid column so that later deletes and updates using
            // bssid=? find this row.
            values.put("bssid", key);
            values.put("ssid", ssid);
            WifiPasswordStore.resolver.insert(WifiPasswordStore.APPWDLOCAL_URI, values);
        }
    }
}
