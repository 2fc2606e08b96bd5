/*
 * Deletes the local-password rows whose bssid column equals the given full key, such as
 * "aa:bb:cc:dd:ee:ff:2".
 */
package com.brivanix.wificlient.provider;

final class DeleteLocalPwdTask implements Runnable {
    final String bssid;

    DeleteLocalPwdTask(String bssid) {
        this.bssid = bssid;
    }

    @Override
    public final void run() {
        WifiPasswordStore.resolver.delete(WifiPasswordStore.APPWDLOCAL_URI, "bssid=?", new String[]{bssid});

    }
}
