/*
 * Plain holder for one server-shared password with its security type and the counts and speed kept
 * with it.
 */
package com.brivanix.wificlient.bean;

/**
 * A password shared through the server, in its encoded form (PwdCodec).
 */
public class WifiPwd {
    public String ssid;
    public String bssid;
    public String pwd;
    public int securityType;
    public int successNum;
    public int failNum;
    public int speed;
}
