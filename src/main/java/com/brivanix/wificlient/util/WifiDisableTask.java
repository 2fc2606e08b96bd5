/*
 * Switches Wi-Fi off through the owner's WifiManager, only when it is currently on.
 */
package com.brivanix.wificlient.util;

final class WifiDisableTask implements Runnable {
	final WifiAdmin owner;

	WifiDisableTask(WifiAdmin wm) {
		owner = wm;
	}

	public final void run() {
		if (owner.wifiManager.isWifiEnabled()) {
			owner.wifiManager.setWifiEnabled(false);
		}
	}
}
