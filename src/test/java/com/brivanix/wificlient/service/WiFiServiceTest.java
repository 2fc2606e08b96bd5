/*
 * Checks that network state is reported through the bound service proxy and that WiFiMonitor tells
 * its listeners about changes. A helper sets the connectivity and Wi-Fi shadows together. Each
 * change is announced by broadcasting NETWORK_STATE_CHANGED_ACTION after the shadows are updated.
 * The proxy reports 1 while connected, 0 after a disconnect and -1 once setup is released.
 */
package com.brivanix.wificlient.service;

import static com.brivanix.wificlient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brivanix.wificlient.TestSupport;
import com.brivanix.wificlient.WifiClientSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WiFiServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /**
     * Sets the connectivity info and the Wi-Fi connection info to the same state so either source
     * agrees; the SSID and BSSID never change, only the network id and the supplicant state do.
     */
    private void wifiNetwork(boolean connected, int networkId) {
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf(info).setNetworkId(networkId);
        shadowOf(info).setSupplicantState(connected ? SupplicantState.COMPLETED : SupplicantState.DISCONNECTED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void networkStateComesFromTheBoundServiceAndTheMonitorTellsItsListeners() throws Exception {
        // the monitor is one per process: this test's application gets its own
        java.lang.reflect.Field instance = WiFiMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the private static instance makes getInstance build a fresh monitor for this
        // application rather than reuse one left from an earlier test in the process.
        instance.set(null, null);
        wifiNetwork(true, 3);
        TestSupport.init(app);
        WiFiServiceProxy proxy = WiFiServiceProxy.getInstance();
        // Binding happens asynchronously, so the state is read only after isBound turns true.
        waitFor(proxy::isBound);
        assertEquals(1, proxy.getNetWorkState());
        WiFiMonitor monitor = WiFiMonitor.getInstance(app);
        assertEquals("Home", monitor.getSsid());

        final List<String> events = new ArrayList<>();
        WiFiStateListener listener = new WiFiStateListener() {
            public void onConnected() {
                // Each callback reads the monitor when it fires, so the events show what it holds
                // at that moment, such as the SSID still being Home on disconnect.
                events.add("connected " + monitor.getBssid());
            }

            public void onDisconnected() {
                events.add("disconnected " + monitor.getSsid());
            }
        };
        monitor.addListener(listener);
        wifiNetwork(false, -1);
        // The broadcast carries no extras, so the new state can only come from the shadows changed
        // just before it.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        waitFor(() -> events.size() == 1);
        assertEquals(0, proxy.getNetWorkState());
        // Reconnecting uses network id 4 rather than 3, yet the listener still reports the same
        // BSSID.
        wifiNetwork(true, 4);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        waitFor(() -> events.size() == 2);
        assertEquals("[disconnected Home, connected aa:bb:cc:dd:ee:01]", events.toString());
        assertEquals(1, proxy.getNetWorkState());
        monitor.removeListener(listener);

        WifiClientSetup.release();
        // After release the proxy reports -1 instead of a connected or disconnected state.
        assertEquals(-1, proxy.getNetWorkState());
    }
}
