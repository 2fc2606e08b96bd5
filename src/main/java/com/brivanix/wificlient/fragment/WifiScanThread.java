/*
 * Runs a Wi-Fi scan off the main thread. It first queues message 0 on the fragment's handler for
 * two seconds later, then scans, and calls stopScan afterwards even if the scan throws.
 */
package com.brivanix.wificlient.fragment;

final class WifiScanThread extends Thread {

    final WiFiListFragment fragment;

    WifiScanThread(WiFiListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.handler.sendEmptyMessageDelayed(0, 2000L);
            fragment.mWifiAdmin.startScan();
        } catch (Exception ignored) {
        } finally {
            fragment.mWifiAdmin.stopScan();
        }
    }
}
