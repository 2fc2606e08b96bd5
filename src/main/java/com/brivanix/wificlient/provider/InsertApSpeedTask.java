/*
 * Inserts one row into the access-point speed table through the store's resolver. The row holds
 * the bssid, the ssid, the portal value and a timestamp.
 */
package com.brivanix.wificlient.provider;

import android.content.ContentValues;

final class InsertApSpeedTask implements Runnable {
    final String bssid;
    final String ssid;
    final String portal;

    InsertApSpeedTask(String bssid, String ssid, String portal) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.portal = portal;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();

        values.put("bssid", bssid);
        values.put("ssid", ssid);
        values.put("protal", portal);
        // The timestamp is taken when the task runs on the executor, not when it was queued.
        values.put("testtime", System.currentTimeMillis());
        WifiPasswordStore.resolver.insert(WifiPasswordStore.APSPEED_URI, values);
    }
}
