package com.brivanix.wificlient.provider;

import android.content.ContentValues;

import com.brivanix.wificlient.bean.WifiPwd;

import java.util.List;

/**
 * Writes the cached shared passwords of the given keys, one row a key.
 */
final class SavePwdsTask implements Runnable {
    final List<String> keys;

    SavePwdsTask(List<String> keys) {
        this.keys = keys;
    }

    @Override
    public final void run() {
        for (String key : keys) {
            WifiPwd pwd;
            synchronized (WifiPasswordStore.pwdCache) {
                pwd = WifiPasswordStore.pwdCache.get(key);
            }
            if (pwd != null) {
                ContentValues values = new ContentValues();
                values.put("bssid", key);
                values.put("ssid", pwd.ssid);
                values.put("pwd", pwd.pwd);
                values.put("successNum", pwd.successNum);
                values.put("failNum", pwd.failNum);
                values.put("speed", pwd.speed);
                WifiPasswordStore.resolver.insert(WifiPasswordStore.APPWD_URI, values);
            }
        }
    }
}
