/*
 * Handles the server's password-list reply. Each entry of the "psws" array is parsed into a
 * WifiPwd, and the bssids the store does not yet hold are added to the shared failedBssids list.
 * The whole batch is saved through WifiPasswordStore, and message 77 is posted to the owner's
 * handler with the entry count. Two statistics are then reported: the number of entries received,
 * and how many current scan results with a non-zero security type now have a stored password.
 */
package com.brivanix.wificlient.net;

import android.net.wifi.ScanResult;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Response;
import com.brivanix.wificlient.bean.WifiPwd;
import com.brivanix.wificlient.provider.WifiPasswordStore;
import com.brivanix.wificlient.util.AppUtils;
import com.brivanix.wificlient.util.Logger;
import com.brivanix.wificlient.util.StatsUtils;
import com.brivanix.wificlient.util.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CrackPwdResponseListener implements Response.Listener {
    final ShareClient owner;
    final List failedBssids;
    /**
     * When true, both outgoing messages carry arg2 = 1; otherwise arg2 keeps its default of 0.
     */
    final boolean notifyUi;

    CrackPwdResponseListener(ShareClient owner, List failedBssids, boolean notifyUi) {
        this.owner = owner;
        this.failedBssids = failedBssids;
        this.notifyUi = notifyUi;
    }

    @Override
    public final void onResponse(Object response) {

        String rs = (String) response;
        Logger.debug("Volley", "crackPwdN onResponse=" + rs);

        try {
            JSONObject jsonObject = new JSONObject(rs);
            // a reply without the passwords is a bad answer, as one that is no JSON
            JSONArray pwds = jsonObject.getJSONArray("psws");

            List<WifiPwd> pwdlist = new ArrayList<WifiPwd>();
            for (int i = 0; i < pwds.length(); ++i) {

                JSONObject pwd = pwds.getJSONObject(i);
                WifiPwd item = new WifiPwd();
                item.ssid = pwd.optString("ssid");
                item.bssid = pwd.optString("bssid");
                item.pwd = pwd.optString("pwd");
                item.securityType = pwd.optInt("wsl");
                JSONObject jextra = pwd.optJSONObject("x");
                if (jextra != null) {
                    item.successNum = jextra.optInt("su");
                    item.failNum = jextra.optInt("fa");
                    item.speed = jextra.optInt("sp");
                }
                Logger.debug("Volley", "crackPwdN PWD=" + item.ssid + "===" + item.pwd);

                // This check runs before savePwds, so it sees the store as it was before this
                // reply; an entry that is already cached is not added to failedBssids.
                if (!WifiPasswordStore.hasPwd(item.bssid, item.securityType)) {
                    ShareClient.addFailedBssid(failedBssids, item.bssid);
                }

                pwdlist.add(item);
            }

            // The save comes after the loop, so one cache update and one queued write cover the
            // whole batch.
            WifiPasswordStore.savePwds(pwdlist);

            Message msg = new Message();
            msg.what = 77;
            // arg1 carries the entry count, for example 3 for a three-element array, which the
            // receiver can tell apart from the -2 used on a parse failure.
            msg.arg1 = pwds.length();
            if (notifyUi) {
                msg.arg2 = 1;
            }
            owner.handler.sendMessage(msg);

            StatsUtils.report(owner.context, "ptt", pwds.length());
            List<ScanResult> rawList = WifiAdmin.getInstance().getScanResults();
            if (rawList != null) {
                int n = 0;

                for (ScanResult rawItem : rawList) {
                    int sc = AppUtils.getSecurityType(rawItem.capabilities);
                    // A network with an empty SSID or security type 0 is not counted, even when a
                    // password is stored for it.
                    if (!TextUtils.isEmpty(rawItem.SSID) && WifiPasswordStore.hasPwd(rawItem.BSSID, sc) && sc != 0) {
                        ++n;
                    }
                }
                StatsUtils.report(owner.context, "pts", n);
            }
        } catch (JSONException e) {

            // Any JSON failure, including one on a single entry, stops the batch: nothing from the
            // reply is saved, no statistics are reported, and the handler gets arg1 = -2.
            Message msg = new Message();
            msg.what = 77;
            msg.arg1 = -2;
            if (notifyUi) {
                msg.arg2 = 1;
            }
            owner.handler.sendMessage(msg);
            e.printStackTrace();
        }

    }
}
