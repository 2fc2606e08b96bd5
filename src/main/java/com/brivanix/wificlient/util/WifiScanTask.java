/*
 * Requests a scan, then under the owner's scan lock swaps in the latest results, restoring a copy
 * of the previous list when the new one is null, and refreshes configured networks.
 */
package com.brivanix.wificlient.util;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

final class WifiScanTask implements Runnable {
	final WifiAdmin owner;

	WifiScanTask(WifiAdmin wm) {
		owner = wm;
	}

	public final void run() {
		owner.wifiManager.startScan();
		List<ScanResult> previousResults = null;
		synchronized (owner.scanLock) {
			if (owner.scanResults != null) {
				previousResults = new ArrayList<ScanResult>(owner.scanResults);
			}
			owner.scanResults = owner.wifiManager.getScanResults();
			// 扫描结果为空时保留上一次的结果
			if (owner.scanResults == null) {
				owner.scanResults = previousResults;
			}
			owner.handleScanResults(owner.scanResults);
			owner.configuredNetworks = owner.wifiManager.getConfiguredNetworks();
		}
		// Listeners are notified after the lock is released.
		owner.notifyScanResultChanged();
	}
}
