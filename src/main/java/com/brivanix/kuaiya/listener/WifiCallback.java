/*
 * One no-argument callback; implementers decide what the prompt shows.
 */
package com.brivanix.kuaiya.listener;

/**
 * 弹出Wifi提示窗回调函数
 */
public interface WifiCallback {
    public void showWifiCallback();
}
