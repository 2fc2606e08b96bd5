package com.brivanix.wificlient.util;

import android.content.Intent;
import android.net.NetworkInfo;

final class WifiStateNotifier implements Runnable {
	final WifiAdmin owner;
	final WifiAdmin.WifiStateListener listener;
	final Intent intent;
	final NetworkInfo.DetailedState state;
	final int status;

    /**
     * Constructor.
     *
     * @param wm manager instance
     * @param l listener instance
     * @param newIntent received intent
     * @param newState wifi state
     * @param newStatus wifi status
     */
    WifiStateNotifier(WifiAdmin wm, WifiAdmin.WifiStateListener l, Intent newIntent,
            NetworkInfo.DetailedState newState, int newStatus) {
    	owner = wm;
        listener = l;
        intent = newIntent;
        state = newState;
        status = newStatus;
    }

    /**
     * All fields are final and set once. The listener receives the intent, state and status
     * captured at construction, however late this runs.
     */
    public final void run() {
        listener.onChangeState(intent, state, status);
    }
}
