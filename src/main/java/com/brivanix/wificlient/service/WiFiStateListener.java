/*
 * Callbacks that WiFiMonitor invokes, under its lock, when Wi-Fi connects or disconnects.
 */
package com.brivanix.wificlient.service;

public interface WiFiStateListener {

	/**
	 * WiFi已连接回调
	 */
	void onConnected();

	/**
	 * WiFi已断开回调
	 */
	void onDisconnected();

}
