/*
 * Drives the device's Wi-Fi through WifiManager for the app. Enabling, disabling and scanning are
 * queued as tasks on one single-thread executor, while connecting, disconnecting and reading state
 * run on the caller's thread. refresh pulls scan results and saved networks under scanLock and
 * records each network's security by BSSID. A broadcast receiver forwards Wi-Fi, network and
 * supplicant state changes. Every notification is posted to the main-thread handler, one per
 * listener. getInstance, then init, must come before anything that touches wifiManager, and
 * release undoes init.
 */
package com.brivanix.wificlient.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.brivanix.wificlient.bean.AccessPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's side of the Wi-Fi radio: turns it on and off, scans on its own executor, connects,
 * and tells its listeners on the main thread.
 */
public final class WifiAdmin {
    /**
     * Receives the kept scan list after each refresh, on the main thread through the handler.
     */
    public interface ScanResultListener {
        void onScanResultChanged(List<ScanResult> results);
    }

    /**
     * onChangeState comes from the three broadcasts registered in init, onCheckStatus from
     * checkStatus; both arrive on the main thread.
     */
    public interface WifiStateListener {
        void onChangeState(Intent intent, NetworkInfo.DetailedState state, int status);

        void onCheckStatus(int status);
    }

    /**
     * Created on the first getInstance call; the synchronized method makes two threads see the
     * same instance.
     */
    private static WifiAdmin instance;

    /**
     * Null until init runs, so every call that reads it needs init first.
     */
    WifiManager wifiManager;
    /**
     * Guards scanResults and configuredNetworks, which refresh writes and the getters read,
     * possibly from different threads.
     */
    final Object scanLock = new Object();
    /**
     * The last non-null list the system returned; null until a refresh gets one.
     */
    List<ScanResult> scanResults;
    List<WifiConfiguration> configuredNetworks;
    /**
     * Maps a BSSID to its security type and is filled by handleScanResults. Entries are added or
     * overwritten, but this class never removes them, so networks out of range keep their last
     * type.
     */
    private final Map<String, Integer> securities = new HashMap<>();
    /**
     * Copy-on-write lists let a listener be added or removed while a notify loop is iterating,
     * without an exception.
     */
    private final List<ScanResultListener> scanListeners = new CopyOnWriteArrayList<>();
    private final List<WifiStateListener> stateListeners = new CopyOnWriteArrayList<>();
    /**
     * Written from the main thread by the receiver and from the executor's thread, hence the
     * synchronized list.
     */
    private final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread runs the enable, disable and scan tasks one at a time, in the order they
     * were handed in.
     */
    private ExecutorService executor;
    private WifiManager.WifiLock scanWifiLock;
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Broadcasts that carry no network info, such as the Wi-Fi state change, give a null
            // state here.
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            NetworkInfo.DetailedState state = info == null ? null : info.getDetailedState();
            // The radio state is read when the broadcast is handled, not taken from the intent.
            int status = wifiManager.getWifiState();
            log(intent.getAction() + " " + state + " " + status);
            for (WifiStateListener l : stateListeners) {
                // Each listener gets its own posted notifier, so all callbacks run on the main
                // thread.
                handler.post(new WifiStateNotifier(WifiAdmin.this, l, intent, state, status));
            }
        }
    };

    public static synchronized WifiAdmin getInstance() {
        if (instance == null) {
            instance = new WifiAdmin();
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the given one, so this singleton holds no
     * Activity; then sets up the manager, the executor and the receiver.
     */
    public void init(Context c) {
        context = c.getApplicationContext();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        executor = Executors.newSingleThreadExecutor(new PriorityThreadFactory(this));
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Listeners go first, so nothing posted later reaches them. The receiver and executor are only
     * torn down when init had run, and clearing context makes a second release only clear the
     * lists. After this, openWifi, closeWifi and startScan hand tasks to a shut-down executor,
     * which rejects them.
     */
    public void release() {
        scanListeners.clear();
        stateListeners.clear();
        if (context != null) {
            context.unregisterReceiver(receiver);
            executor.shutdown();
            context = null;
        }
    }

    public void addScanResultListener(ScanResultListener l) {
        scanListeners.add(l);
    }

    public void removeScanResultListener(ScanResultListener l) {
        scanListeners.remove(l);
    }

    public void addWifiStateListener(WifiStateListener l) {
        stateListeners.add(l);
    }

    public void removeWifiStateListener(WifiStateListener l) {
        stateListeners.remove(l);
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Returns at once; the WifiEnableTask runs later on the executor.
     */
    public void openWifi() {
        executor.execute(new WifiEnableTask(this));
    }

    public void closeWifi() {
        executor.execute(new WifiDisableTask(this));
    }

    /**
     * Tells the listeners that Wi-Fi is being turned on.
     */
    void prepareWifiEnable() {
        log("enable wifi");
        checkStatus(WifiManager.WIFI_STATE_ENABLING);
    }

    /**
     * Tells the listeners the given Wi-Fi state through onCheckStatus.
     */
    public void checkStatus(int status) {
        for (WifiStateListener l : stateListeners) {
            handler.post(new WifiStatusNotifier(this, l, status));
        }
    }

    /**
     * Holds a scan-only lock and scans on the executor; stopScan lets the lock go.
     */
    public void startScan() {
        // The lock is made once and is not reference counted, so three startScan calls followed by
        // one stopScan leave it released.
        if (scanWifiLock == null) {
            scanWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "wifishare-scan");
            scanWifiLock.setReferenceCounted(false);
        }
        scanWifiLock.acquire();
        // The lock is acquired before the task is queued, so it is held while the scan runs.
        executor.execute(new WifiScanTask(this));
    }

    public void stopScan() {
        // Calling stopScan before startScan, or calling it twice, does nothing.
        if (scanWifiLock != null && scanWifiLock.isHeld()) {
            scanWifiLock.release();
        }
    }

    /**
     * Re-reads the scan results, the configured networks and the connection, and tells the
     * listeners.
     */
    public void refresh() {
        // Reading and storing happen under scanLock, so getScanResults and getConfiguredNetworks
        // never see a half-finished refresh.
        synchronized (scanLock) {
            List<ScanResult> results = wifiManager.getScanResults();
            // A null answer keeps the previous list, so the listeners still get the last known
            // results.
            if (results != null) {
                scanResults = results;
            }
            handleScanResults(scanResults);
            // Replaced every time, even with null; getConfiguredNetworks then falls back to asking
            // the system.
            configuredNetworks = wifiManager.getConfiguredNetworks();
        }
        // Listeners are notified after the lock is let go, so posting never holds it.
        notifyScanResultChanged();
    }

    void handleScanResults(List<ScanResult> results) {
        if (results == null) {
            return;
        }
        for (ScanResult result : results) {
            // A BSSID seen again gets the type from its newest scan.
            securities.put(result.BSSID, AppUtils.getSecurityType(result.capabilities));
        }
        log("scan " + results.size() + " results");
    }

    void notifyScanResultChanged() {
        for (ScanResultListener l : scanListeners) {
            // Every listener is given the same list object that is held now.
            handler.post(new ScanResultNotifier(this, l, scanResults));
        }
    }

    public List<ScanResult> getScanResults() {
        synchronized (scanLock) {
            // Hands out the stored list itself; it is null before any refresh got results.
            return scanResults;
        }
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        synchronized (scanLock) {
            // Falls back to a live query when refresh has not stored a list.
            return configuredNetworks != null ? configuredNetworks : wifiManager.getConfiguredNetworks();
        }
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public List<String> getLogs() {
        // Returns a copy, so the caller can iterate while the executor and receiver keep adding
        // lines.
        return new ArrayList<>(logs);
    }

    /**
     * The security of a scanned network, 0 when it was not seen.
     */
    public int getSecurity(String bssid) {
        // A null BSSID and one that no scan has reported both give 0; a BSSID last seen with type
        // 2 returns 2.
        Integer security = bssid == null ? null : securities.get(bssid);
        return security == null ? 0 : security;
    }

    /**
     * Connects to the network with the given plain password, through its saved configuration
     * when there is one.
     */
    public boolean connect(AccessPoint ap, String pwd) {
        int networkId = ap.getNetworkId();
        // A new configuration is built when the network is not saved (id -1) or when a password is
        // given. A saved network with pwd null, say id 4, skips straight to enableNetwork(4).
        if (networkId == -1 || pwd != null) {
            WifiConfiguration config = new WifiConfiguration();
            // The SSID and keys are wrapped in double quotes, as WifiConfiguration expects for
            // text values.
            config.SSID = "\"" + ap.getSsid() + "\"";
            // Security 0 is open and 1 uses a WEP key in slot 0; any other value is treated as a
            // WPA pre-shared key.
            if (ap.getSecurity() == 0) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (ap.getSecurity() == 1) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.wepKeys[0] = "\"" + pwd + "\"";
                config.wepTxKeyIndex = 0;
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.preSharedKey = "\"" + pwd + "\"";
            }
            // A saved network is updated in place under its id, and a new one is added. Both calls
            // give -1 on failure, which makes connect return false.
            if (networkId != -1) {
                config.networkId = networkId;
                networkId = wifiManager.updateNetwork(config);
            } else {
                networkId = wifiManager.addNetwork(config);
            }
        }
        log("connect " + ap.getSsid() + " id=" + networkId);
        // enableNetwork with true turns off the other networks so this one is chosen. The
        // short-circuit order means reconnect is only asked for once enabling succeeded.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true) && wifiManager.reconnect();
    }

    public void disconnectNetwork(int networkId) {
        log("disconnect id=" + networkId);
        // Disabling first keeps the system from joining this network again right after the
        // disconnect.
        wifiManager.disableNetwork(networkId);
        wifiManager.disconnect();
    }

    private void log(String line) {
        // A new SimpleDateFormat per call, because that class is not thread-safe and log runs on
        // several threads; only the time of day is kept.
        logs.add(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + line);
    }
}
