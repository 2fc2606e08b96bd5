package com.brivanix.wificlient.util;

final class WifiStatusNotifier implements Runnable {
	final WifiAdmin owner;
	final WifiAdmin.WifiStateListener listener;
	final int status;

    /**
     * Constructor.
     *
     * @param wm manager instance
     * @param l listener instance
     * @param newStatus wifi status
     */
    WifiStatusNotifier(WifiAdmin wm, WifiAdmin.WifiStateListener l, int newStatus) {
    	owner = wm;
        listener = l;
        status = newStatus;
    }

    /**
     * Passes only the status to onCheckStatus. The value is fixed at construction.
     */
    public final void run() {
        listener.onCheckStatus(status);
    }
}
