/*
 * Base bean holding the fields the lists group and key networks by, serializable so subclasses can
 * travel in Intents.
 */
package com.brivanix.wificlient.bean;

import java.io.Serializable;

/**
 * A network as the lists show it. The sort key orders the groups of the Wi-Fi list: 0 the
 * connected network, 1 one with a known password, 2 the others.
 */
public class DmWifiInfo implements Serializable {
    private String ssid;
    private String bssid;
    /**
     * Starts at 2, so a network falls in the last group until someone sets its key; the list opens
     * details for key 0 instead of connecting.
     */
    private int sortKey = 2;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }
}
