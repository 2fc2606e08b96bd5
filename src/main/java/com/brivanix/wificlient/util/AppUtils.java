package com.brivanix.wificlient.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.brivanix.wificlient.WifiClientSetup;
import com.brivanix.wificlient.bean.AccessPoint;
import com.brivanix.wificlient.net.NetworkUtils;
import com.brivanix.wificlient.provider.WifiPasswordStore;
import com.omniashare.wifishare.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppUtils {
    /**
     * Security from a scan result's capabilities: 0 open, 1 WEP, 2 WPA (PSK or EAP).
     */
    public static int getSecurityType(String capabilities) {
        if (capabilities == null) {
            return 0;
        }
        if (capabilities.contains("WEP")) {
            return 1;
        }
        return capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("EAP") ? 2 : 0;
    }

    public static String getSecurityLabel(int security) {
        int[] labels = {R.string.wifi_security_no, R.string.wifi_security_wep, R.string.wifi_security_wpa};
        return WifiClientSetup.appContext.getString(labels[Math.max(0, Math.min(security, 2))]);
    }

    /**
     * The level of a signal, 0 (weakest) to 3.
     */
    public static int getSignalLevel(int rssi) {
        return rssi <= -100 ? 0 : rssi >= -55 ? 3 : (rssi + 100) * 3 / 45;
    }

    /**
     * The strength of a signal in percent.
     */
    public static int getSignalStrength(int rssi) {
        return Math.max(0, Math.min(100, 2 * (rssi + 100)));
    }

    /**
     * WifiInfo keeps the address with its first byte lowest.
     */
    public static String formatIpAddress(long ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(WifiClientSetup.appContext);
    }

    /**
     * Strips the double quotes that WifiInfo puts around an SSID.
     */
    public static String normalize(String value) {
        if (value != null && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    /**
     * The networks the Wi-Fi tab shows: the scanned ones with an SSID, with their saved
     * configuration and known passwords; the connected one first, then those with a known
     * password, each group by level.
     */
    public static List<AccessPoint> getWifiList() {
        WifiAdmin admin = WifiAdmin.getInstance();
        List<AccessPoint> list = new ArrayList<>();
        List<ScanResult> results = admin.getScanResults();
        if (results == null) {
            return list;
        }
        List<WifiConfiguration> configs = admin.getConfiguredNetworks();
        WifiInfo info = admin.getConnectionInfo();
        String connected = info == null ? null : info.getBSSID();
        for (ScanResult result : results) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            AccessPoint ap = new AccessPoint();
            ap.setSsid(result.SSID);
            ap.setBssid(result.BSSID);
            ap.setCapabilities(result.capabilities);
            ap.setSecurity(getSecurityType(result.capabilities));
            ap.setFrequency(result.frequency);
            ap.setRssi(result.level);
            ap.setLevel(getSignalLevel(result.level));
            ap.setIconRes(R.drawable.wifi_default_logo);
            ap.setSource(1);
            if (configs != null) {
                for (WifiConfiguration config : configs) {
                    if (result.SSID.equals(normalize(config.SSID))) {
                        ap.setNetworkId(config.networkId);
                    }
                }
            }
            ap.setShared(WifiPasswordStore.hasPwd(result.BSSID, ap.getSecurity()));
            if (result.BSSID != null && result.BSSID.equalsIgnoreCase(connected)) {
                ap.setSortKey(0);
            } else if (ap.isShared() || WifiPasswordStore.hasLocalPwd(result.BSSID, ap.getSecurity())) {
                ap.setSortKey(1);
            }
            list.add(ap);
        }
        AppUtils owner = new AppUtils();
        Collections.sort(list, new AccessPointComparator(owner));
        Collections.sort(list, new DmWifiInfoComparator(owner));
        return list;
    }
}
