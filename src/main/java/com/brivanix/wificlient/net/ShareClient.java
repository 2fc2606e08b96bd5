package com.brivanix.wificlient.net;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.text.TextUtils;

import com.brivanix.wificlient.WifiClientSetup;
import com.brivanix.wificlient.bean.DmWifiInfo;
import com.brivanix.wificlient.util.AppUtils;
import com.brivanix.wificlient.util.PwdCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's password requests to its server. Passwords travel in their encoded form (PwdCodec);
 * results reach the handler as messages 77 (passwords found) and 81 (shared).
 */
public final class ShareClient {
    final Context context;
    final Handler handler;

    public ShareClient(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    static void addFailedBssid(List failedBssids, String bssid) {
        if (!failedBssids.contains(bssid)) {
            failedBssids.add(bssid);
        }
    }

    /**
     * Asks for the shared passwords of the scanned networks that have an SSID.
     */
    public void queryPwds(List<ScanResult> results, boolean notifyUi) {
        StringBuilder aps = new StringBuilder();
        for (ScanResult result : results) {
            if (!TextUtils.isEmpty(result.SSID)) {
                aps.append(aps.length() == 0 ? "" : ",").append(result.BSSID).append(':').append(AppUtils.getSecurityType(result.capabilities));
            }
        }
        NetworkUtils.get(context, "/v3/wifi/psws", new String[]{"aps", aps.toString()},
                new CrackPwdResponseListener(this, new ArrayList<String>(), notifyUi), new SilentErrorListener(this));
    }

    /**
     * Shares a password already in its encoded form.
     */
    public void sharePwd(String ssid, String bssid, String password, int security, Dialog dialog) {
        NetworkUtils.get(context, "/v3/wifi/share", shareParams(ssid, bssid, password, security),
                new ShareResultListener(this, dialog, ssid, bssid, password, security), new ShareErrorListener(this, dialog));
    }

    /**
     * Shares the plain password of a network.
     */
    public void sharePwd(DmWifiInfo info, String password, int security, Dialog dialog) {
        NetworkUtils.get(context, "/v3/wifi/share", shareParams(info.getSsid(), info.getBssid(), PwdCodec.encode(password), security),
                new ShareSuccessListener(this, dialog, info, password, security), new ShareFailListener(this, dialog));
    }

    /**
     * Shares an encoded password without telling the user.
     */
    public void savePwd(String ssid, String bssid, String password, int security) {
        NetworkUtils.get(context, "/v3/wifi/share", shareParams(ssid, bssid, password, security),
                new SavePwdListener(this, ssid, bssid, password, security), new SilentErrorListener(this));
    }

    /**
     * Reports a shared password that failed to connect.
     */
    public static void reportWrongPwd(String bssid, String ssid, String pwd, int successNum, int failNum, int security) {
        NetworkUtils.get(WifiClientSetup.appContext, "/v3/wifi/report", new String[]{"bssid", bssid, "ssid", ssid, "pwd", pwd,
                        "su", String.valueOf(successNum), "fa", String.valueOf(failNum), "wsl", String.valueOf(security)},
                new SilentResponseListener(), new LogErrorListener());
    }

    private static String[] shareParams(String ssid, String bssid, String password, int security) {
        return new String[]{"ssid", ssid, "bssid", bssid, "pwd", password, "wsl", String.valueOf(security)};
    }
}
