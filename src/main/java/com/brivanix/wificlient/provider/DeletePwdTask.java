/*
 * Deletes the shared-password rows whose bssid column equals the given full key built by buildKey.
 */
package com.brivanix.wificlient.provider;

final class DeletePwdTask implements Runnable {
    final String bssid;

    DeletePwdTask(String bssid) {
        this.bssid = bssid;
    }

    @Override
    public final void run() {
        WifiPasswordStore.resolver.delete(WifiPasswordStore.APPWD_URI, "bssid=?", new String[]{bssid});

    }
}
