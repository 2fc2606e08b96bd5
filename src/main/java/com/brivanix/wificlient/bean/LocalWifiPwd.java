/*
 * Plain holder for one typed password, keyed by BSSID and SSID.
 */
package com.brivanix.wificlient.bean;

/**
 * A password the user typed, in its encoded form (PwdCodec).
 */
public class LocalWifiPwd {
    public String bssid;
    public String ssid;
    public String pwd;
}
