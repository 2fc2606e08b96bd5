/*
 * Handles the server reply to a share request. The dialog is closed first whatever the answer, and
 * the body is logged. Only a body of exactly "Success" saves the password through
 * WifiPasswordStore, posts message 81 to the owner's handler and shows the success toast. Any
 * other body shows the failure toast.
 */
package com.brivanix.wificlient.net;

import android.app.Dialog;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.brivanix.wificlient.bean.WifiPwd;
import com.brivanix.wificlient.provider.WifiPasswordStore;
import com.brivanix.wificlient.util.ToastUtils;
import com.omniashare.wifishare.R;

import java.util.ArrayList;
import java.util.List;

final class ShareResultListener implements Response.Listener {
    final ShareClient owner;
    final Dialog dialog;
    final String ssid;
    final String bssid;
    final String password;
    final int security;

    ShareResultListener(ShareClient owner, Dialog dialog, String ssid, String bssid, String password, int security) {
        this.owner = owner;
        this.dialog = dialog;
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.security = security;
    }

    @Override
    public final void onResponse(Object response) {
        String result = (String) response;
        if (dialog.isShowing()&&null != dialog ) dialog.dismiss();
        Log.e("wfsharesuccess", result);
        if ("Success".equals(result)){
            List<WifiPwd> pwdList = new ArrayList<WifiPwd>();
            WifiPwd pwd = new WifiPwd();
            pwd.ssid = ssid;
            pwd.bssid = bssid;
            // The password is stored as passed in, without PwdCodec encoding, under the key made
            // from bssid and security type.
            pwd.pwd = password;
            pwd.securityType = security;
            pwdList.add(pwd);
            WifiPasswordStore.savePwds(pwdList);
            Message msg = new Message();
            // Message 81 is sent after savePwds has already filled the in-memory cache, so the
            // handler sees the new entry.
            msg.what = 81;
            owner.handler.sendMessage(msg);
            ToastUtils.show(owner.context,R.string.share_success_msg);
        }else {
            ToastUtils.show(owner.context,R.string.share_fail_msg);
        }
    }
}
