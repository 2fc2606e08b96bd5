/*
 * Tracks the Wi-Fi connection state as a single broadcast receiver and tells registered listeners
 * when it connects or disconnects. getInstance builds the instance on first call, registers it for
 * network, connectivity and supplicant broadcasts, and seeds the state from the current
 * connection. onReceive then updates connected, bssid, ssid and networkId and notifies listeners.
 * Adding, removing and notifying listeners all hold the same lock, so the list cannot change
 * during a notification.
 */
package com.brivanix.wificlient.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brivanix.wificlient.util.AppUtils;
import com.brivanix.wificlient.util.Logger;

import java.util.Vector;

public class WiFiMonitor extends BroadcastReceiver {

	private static WiFiMonitor instance = null;

	private boolean connected = false;
	/**
	 * -1 means no network; onReceive compares against it so that only a change of network id
	 * triggers onConnected.
	 */
	private int networkId = -1;
	private String bssid = null;
	private String ssid = null;

	private Object lock = new Object();

	private Context mContext = null;

	private WifiManager wifiManager = null;

	private ConnectivityManager connectivityManager = null;

	private Vector<WiFiStateListener> listeners = new Vector<>();

	/**
	 * 添加监听器
	 */
	public boolean addListener(WiFiStateListener listener) {
		synchronized (lock) {
			// A duplicate is refused and reported as false, so each listener hears each event
			// once.
			if (listeners.contains(listener)) {
				return false;
			} else {
				return listeners.add(listener);
			}
		}
	}

	/**
	 * 删除监听器
	 */
	public boolean removeListener(WiFiStateListener listener) {
		synchronized (lock) {
			if (listeners.contains(listener)) {
				return listeners.remove(listener);
			} else {
				return false;
			}
		}
	}

	public static synchronized WiFiMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new WiFiMonitor(context);
			// 注册Receiver
			IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			// The receiver is registered on the application context, so it stays registered after
			// the calling Activity ends.
			instance.mContext.registerReceiver(instance, filter);
			// 获取初始状态
			if (instance.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
				// Seeding networkId here means a later broadcast for this same network does not
				// fire onConnected again.
				WifiInfo wifiInfo = instance.wifiManager.getConnectionInfo();
				if (SupplicantState.COMPLETED == wifiInfo.getSupplicantState()) {
					instance.connected = true;
					instance.bssid = AppUtils.normalize(wifiInfo.getBSSID());
					instance.ssid = AppUtils.normalize(wifiInfo.getSSID());
					instance.networkId = wifiInfo.getNetworkId();
				}
			}
		}
		return instance;
	}

	private WiFiMonitor(Context context) {
		mContext = context.getApplicationContext();
		wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * 获取连接状态
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * 获取bssid
	 */
	public String getBssid() {
		return bssid;
	}

	/**
	 * 获取ssid
	 */
	public String getSsid() {
		return ssid;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		Logger.info("wf", "WiFiMonitor onReceive:" + action + "\n" + netInfo);
		if (netInfo.isConnected()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// A connection whose SSID or BSSID is not yet known leaves the state unchanged; a
			// later broadcast gets another chance.
			if (wifiInfo == null || wifiInfo.getSSID() == null || wifiInfo.getBSSID() == null) {
				return;
			}
			// Example: while on network 4, another broadcast for network 4 does nothing; a switch
			// to network 7 updates the fields and notifies again.
			if (SupplicantState.COMPLETED == wifiInfo.getSupplicantState()
					&& networkId != wifiInfo.getNetworkId()) {
				if (wifiManager.getConfiguredNetworks() == null) {
					return;
				}
				Logger.info("wf", "WiFiMonitor:Connected");
				synchronized (lock) {
					connected = true;
					bssid = AppUtils.normalize(wifiInfo.getBSSID());
					ssid = AppUtils.normalize(wifiInfo.getSSID());
					networkId = wifiInfo.getNetworkId();
					for (WiFiStateListener listener : listeners) {
						listener.onConnected();
					}
				}
			}
		} else {
			// Both states must read DISCONNECTED and we must have been connected, so in-between
			// states and repeated disconnect broadcasts notify nothing.
			if (netInfo.getState() == NetworkInfo.State.DISCONNECTED
					&& netInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED
					&& connected) {
				Logger.info("wf", "WiFiMonitor:DisConnected");
				synchronized (lock) {
					connected = false;
					networkId = -1;
					// Listeners run before bssid and ssid are cleared, so they can still read the
					// network just left.
					for (WiFiStateListener listener : listeners) {
						listener.onDisconnected();
					}
					bssid = null;
					ssid = null;
				}
			}
		}
	}

}
