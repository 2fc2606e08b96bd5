/*
 * Calls the owner's enable preparation first, then switches Wi-Fi on only when it is off.
 */
package com.brivanix.wificlient.util;

final class WifiEnableTask implements Runnable {
	final WifiAdmin owner;

	WifiEnableTask(WifiAdmin wm) {
		owner = wm;
	}

	public final void run() {
		owner.prepareWifiEnable();
		if (!owner.wifiManager.isWifiEnabled()) {
			owner.wifiManager.setWifiEnabled(true);
		}
	}
}
