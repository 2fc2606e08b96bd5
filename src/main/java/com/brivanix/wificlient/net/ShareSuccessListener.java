/*
 * Handles the server reply to a share request made for a DmWifiInfo. The dialog is closed whatever
 * the answer and the body is logged. A body of exactly "Success" stores the network's ssid and
 * bssid with the password encoded by PwdCodec, posts message 81 to the owner's handler and shows
 * the success toast. Any other body shows the failure toast.
 */
package com.brivanix.wificlient.net;

import android.app.Dialog;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.brivanix.wificlient.bean.DmWifiInfo;
import com.brivanix.wificlient.bean.WifiPwd;
import com.brivanix.wificlient.provider.WifiPasswordStore;
import com.brivanix.wificlient.util.PwdCodec;
import com.brivanix.wificlient.util.ToastUtils;
import com.omniashare.wifishare.R;

import java.util.ArrayList;
import java.util.List;

final class ShareSuccessListener implements Response.Listener {
    final ShareClient owner;
    final Dialog dialog;
    final DmWifiInfo info;
    final String password;
    final int security;

    ShareSuccessListener(ShareClient owner, Dialog dialog, DmWifiInfo info, String password, int security) {
        this.owner = owner;
        this.dialog = dialog;
        this.info = info;
        this.password = password;
        this.security = security;
    }

    @Override
    public final void onResponse(Object response) {
        String result = (String) response;
        if (dialog.isShowing()&&null != dialog ) dialog.dismiss();
        Log.e("wfsharesuccess", result);
        if ("Success".equals(result)){
            List<WifiPwd> pwdList = new ArrayList<>();
            WifiPwd pwd = new WifiPwd();
            pwd.ssid = info.getSsid();
            pwd.bssid = info.getBssid();
            // Both the cache and the provider receive only the encoded form of the password given
            // to the constructor.
            pwd.pwd = PwdCodec.encode(password);
            pwd.securityType = security;
            pwdList.add(pwd);
            WifiPasswordStore.savePwds(pwdList);
            Message msg = new Message();
            // The cache already holds the entry when this message is sent, because savePwds
            // updates it synchronously.
            msg.what = 81;
            owner.handler.sendMessage(msg);
            ToastUtils.show(owner.context,R.string.share_success_msg);
        }else {
            ToastUtils.show(owner.context,R.string.share_fail_msg);
        }
    }
}
