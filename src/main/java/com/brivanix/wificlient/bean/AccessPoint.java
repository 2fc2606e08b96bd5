/*
 * Describes one network of the list as a Java bean, on top of the SSID, BSSID and sort key of
 * DmWifiInfo. Because DmWifiInfo is Serializable, a whole AccessPoint can be put into an Intent,
 * as the "ap" extra of the list and the add screen. The list adapter reads security, signal, level
 * and shared to draw a row, and the click logic reads security and networkId to choose how to
 * connect.
 */
package com.brivanix.wificlient.bean;

import com.brivanix.wificlient.util.AppUtils;

/**
 * One network of the Wi-Fi list: a scan result, or one added by hand (source 4). Security is
 * numbered as AppUtils gives it: 0 open, 1 WEP, 2 WPA.
 */
public class AccessPoint extends DmWifiInfo {
    private String capabilities;
    private int security;
    private int frequency;
    private int channel;
    private int rssi;
    private int iconRes;
    private int level;
    private int source;
    private String remark;
    private boolean shared;
    /**
     * -1 means no saved configuration; any other value lets the list connect without a password.
     */
    private int networkId = -1;

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    // the security as the server numbers it ("wsl")
    public int getSecurityLevel() {
        // Returns the same number as getSecurity, so both numberings must stay equal.
        return security;
    }

    public boolean isEncrypted() {
        // Any security other than 0 counts as encrypted: 1 (WEP) and 2 (WPA) both return true.
        return security != 0;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getSignalStrength() {
        // Derived each call from rssi through AppUtils, never stored, so it follows the latest
        // setRssi.
        return AppUtils.getSignalStrength(rssi);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    // a password shared through the server is known
    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }
}
