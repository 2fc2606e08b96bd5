/*
 * Exercises WifiAdmin against the Wi-Fi shadow. It covers switching Wi-Fi, scanning and its
 * listeners, the merged and sorted network list, connecting with a configuration per security
 * type, and exporting logs to storage. WifiAdmin is a single instance held across tests, so each
 * test runs TestSupport.init before it and WifiClientSetup.release after it to start from fresh
 * setup. Passwords saved through WifiPasswordStore set the list's shared flag, and scan results
 * reach the list only after refresh.
 */
package com.brivanix.wificlient.util;

import static com.brivanix.wificlient.TestSupport.ap;
import static com.brivanix.wificlient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.brivanix.wificlient.TestSupport;
import com.brivanix.wificlient.WifiClientSetup;
import com.brivanix.wificlient.bean.AccessPoint;
import com.brivanix.wificlient.bean.WifiPwd;
import com.brivanix.wificlient.provider.WifiPasswordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiAdminTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * getInstance returns one shared object, so this field is the same admin the app code uses.
     */
    private final WifiAdmin admin = WifiAdmin.getInstance();

    @Before
    public void setUp() {
        TestSupport.init(app);
    }

    @After
    public void tearDown() {
        WifiClientSetup.release();
    }

    @Test
    public void turnsWifiOnAndOffAndScansKeepingTheLastResults() {
        final List<Integer> statuses = new ArrayList<>();
        final List<List<ScanResult>> scans = new ArrayList<>();
        WifiAdmin.WifiStateListener stateListener = new WifiAdmin.WifiStateListener() {
            // Broadcast changes are recorded as positive statuses and check results as negative
            // ones, so both kinds can be told apart in one list.
            public void onChangeState(Intent intent, NetworkInfo.DetailedState state, int status) {
                statuses.add(status);
            }

            public void onCheckStatus(int status) {
                statuses.add(-status);
            }
        };
        admin.addWifiStateListener(stateListener);
        admin.addScanResultListener(results -> scans.add(results));

        admin.closeWifi();
        waitFor(() -> !wifi.isWifiEnabled());
        admin.openWifi();
        // openWifi reports ENABLING through onCheckStatus, seen here as its negative; ENABLED
        // arrives only after the state-change broadcast below.
        waitFor(() -> wifi.isWifiEnabled() && statuses.contains(-WifiManager.WIFI_STATE_ENABLING));
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        waitFor(() -> statuses.contains(WifiManager.WIFI_STATE_ENABLED));

        shadowOf(wifi).setScanResults(Arrays.asList(ap("Home", "aa:bb:cc:dd:ee:01", "[WPA2-PSK-CCMP]", -50)));
        admin.startScan();
        waitFor(() -> scans.size() == 1);
        assertEquals("Home", scans.get(0).get(0).SSID);
        // A capability string with WPA2-PSK maps to security 2.
        assertEquals(2, admin.getSecurity("aa:bb:cc:dd:ee:01"));
        admin.stopScan();

        // an empty answer is a scan that found nothing, but a null one keeps the previous list
        shadowOf(wifi).setScanResults(null);
        admin.startScan();
        waitFor(() -> scans.size() == 2);
        assertEquals(1, admin.getScanResults().size());
        admin.removeWifiStateListener(stateListener);
    }

    @Test
    public void wifiListMergesConfigurationAndPasswordsAndSortsConnectedThenKnownThenByLevel() {
        // The saved configuration uses the quoted SSID form, and the list matches it to the
        // scanned "Office" so that entry takes its network id.
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Office\"";
        int officeId = wifi.addNetwork(saved);
        WifiPwd shared = new WifiPwd();
        shared.bssid = "aa:bb:cc:dd:ee:03";
        shared.securityType = 2;
        shared.pwd = PwdCodec.encode("secret");
        WifiPasswordStore.savePwds(Collections.singletonList(shared));
        // Only the BSSID is set on the connection info, so it alone decides which scanned network
        // counts as connected.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setBssid("aa:bb:cc:dd:ee:04").build());
        // Expected order traced: the empty SSID at -30 is dropped, Office at -95 comes first as
        // the connected network, Shared at -90 comes next for its stored password, then Strong at
        // -40 and Weak at -80 follow by signal.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ap("Strong", "aa:bb:cc:dd:ee:01", "[ESS]", -40),
                ap("", "aa:bb:cc:dd:ee:02", "[ESS]", -30),
                ap("Shared", "aa:bb:cc:dd:ee:03", "[WPA2-PSK-CCMP]", -90),
                ap("Office", "aa:bb:cc:dd:ee:04", "[WEP]", -95),
                ap("Weak", "aa:bb:cc:dd:ee:05", "[WPA-EAP]", -80)));
        admin.refresh();

        List<AccessPoint> list = AppUtils.getWifiList();
        List<String> names = new ArrayList<>();
        for (AccessPoint item : list) {
            names.add(item.getSsid());
        }
        assertEquals(Arrays.asList("Office", "Shared", "Strong", "Weak"), names);
        assertEquals(officeId, list.get(0).getNetworkId());
        // [WEP] maps to security 1, [ESS] to 0 and [WPA-EAP] to 2, and -40 dBm gives level 3.
        assertEquals(1, list.get(0).getSecurity());
        assertTrue(list.get(1).isShared());
        assertEquals(0, list.get(2).getSecurity());
        assertEquals(3, list.get(2).getLevel());
        assertEquals(2, list.get(3).getSecurity());
    }

    @Test
    public void connectsWithAConfigurationForTheSecurityAndDisconnects() {
        AccessPoint ap = new AccessPoint();
        ap.setSsid("Cafe");
        ap.setSecurity(2);
        // For security 2 the password becomes a quoted preSharedKey on a new configuration, which
        // is then enabled.
        assertTrue(admin.connect(ap, "letmein"));
        int id = shadowOf(wifi).getLastEnabledNetwork().first;
        WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(id);
        assertEquals("\"Cafe\"", config.SSID);
        assertEquals("\"letmein\"", config.preSharedKey);

        ap.setSecurity(1);
        ap.setSsid("Old");
        admin.connect(ap, "12345");
        config = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        // For security 1 the key goes into wepKeys[0], also quoted.
        assertEquals("\"12345\"", config.wepKeys[0]);

        // The first configuration's id is disabled, and the last log line records the disconnect
        // with that id.
        admin.disconnectNetwork(id);
        assertFalse(shadowOf(wifi).isNetworkEnabled(id));
        assertTrue(admin.getLogs().get(admin.getLogs().size() - 1).endsWith("disconnect id=" + id));
    }

    @Test
    public void exportsTheLogsToTheFirstStorage() throws Exception {
        shadowOf(wifi).setScanResults(Arrays.asList(ap("Home", "aa:bb:cc:dd:ee:01", "[ESS]", -50)));
        admin.refresh();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The exporter runs asynchronously and shows a toast when it has saved, which is what the
        // wait polls for.
        new LogExporter(activity).execute();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The file is written under "wificlient/.debug" on the first storage StorageManager
        // reports.
        File dir = new File(com.brivanix.wificlient.storage.StorageManager.getInstance().getStorages().get(0).path, "wificlient/.debug");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // Between "LOG_" and ".txt" the name holds eight digits, an underscore and six digits.
        assertTrue(files[0].getName().matches("LOG_\\d{8}_\\d{6}\\.txt"));
        String text = new String(Files.readAllBytes(files[0].toPath()));
        // The file opens with the scan list section, with a BSSID line for each scanned network,
        // and has a separate logs section.
        assertTrue(text, text.startsWith("===Scan List===\n") && text.contains("BSSID: aa:bb:cc:dd:ee:01"));
        assertTrue(text.contains("===Logs===\n"));
    }
}
