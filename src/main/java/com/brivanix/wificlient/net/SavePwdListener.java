/*
 * Stores one shared password locally once the server confirms it. Only a body of exactly "Success"
 * leads to a single-item savePwds call with the ssid, bssid, password and security type captured
 * at construction. Any other body leaves the store unchanged and shows nothing to the user.
 */
package com.brivanix.wificlient.net;

import com.android.volley.Response;
import com.brivanix.wificlient.bean.WifiPwd;
import com.brivanix.wificlient.provider.WifiPasswordStore;

import java.util.ArrayList;
import java.util.List;

final class SavePwdListener implements Response.Listener {
    final ShareClient owner;
    final String ssid;
    final String bssid;
    final String password;
    final int security;

    SavePwdListener(ShareClient owner, String ssid, String bssid, String password, int security) {
        this.owner = owner;
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.security = security;

    }

    @Override
    public final void onResponse(Object response) {
        String result = (String) response;
        if ("Success".equals(result)){
            List<WifiPwd> pwdList = new ArrayList<>();
            WifiPwd pwd = new WifiPwd();
            pwd.ssid = ssid;
            pwd.bssid = bssid;
            // The password is saved exactly as it was passed in, with no PwdCodec step.
            pwd.pwd = password;
            pwd.securityType = security;
            pwdList.add(pwd);
            WifiPasswordStore.savePwds(pwdList);
        }
    }
}
