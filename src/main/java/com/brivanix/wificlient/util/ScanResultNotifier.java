package com.brivanix.wificlient.util;

import java.util.List;

final class ScanResultNotifier implements Runnable {
	final WifiAdmin owner;
	final List results;
	final WifiAdmin.ScanResultListener listener;

    /**
     * Constructor.
     *
     * @param wm manager instance
     * @param l listener instance
     * @param scanResults scan results
     */
    ScanResultNotifier(WifiAdmin wm, WifiAdmin.ScanResultListener l, List scanResults) {
    	owner = wm;
        listener = l;
        results = scanResults;
    }

    /**
     * Holds the list reference given at construction. The listener gets that list even if
     * owner.scanResults is reassigned before this runs.
     */
    public final void run() {
        listener.onScanResultChanged(results);
    }
}
