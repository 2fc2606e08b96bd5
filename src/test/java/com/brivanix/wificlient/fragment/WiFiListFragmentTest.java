/*
 * Runs WiFiListFragment over Robolectric's shadow WifiManager and the stub server's store of
 * shared passwords. setUp puts one shared password for "Home" on the server, gives three scan
 * results (two WPA2 and one open), and starts with Wi-Fi off. Every test therefore first calls
 * turnOnAndScan, which taps the Wi-Fi image and broadcasts the state change. connected fakes a
 * finished association by setting the connection info and broadcasting a CONNECTED network state.
 * The tests cover marking shared passwords, dropping a failing one, keeping and sharing a typed
 * password, hand-added networks, the detail screen and a second start.
 */
package com.brivanix.wificlient.fragment;

import static com.brivanix.wificlient.TestSupport.ap;
import static com.brivanix.wificlient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivanix.wificlient.TestSupport;
import com.brivanix.wificlient.activity.AddNetWorkActivity;
import com.brivanix.wificlient.activity.ApDetailActivity;
import com.brivanix.wificlient.activity.CoverActivity;
import com.brivanix.wificlient.activity.MainActivity;
import com.brivanix.wificlient.bean.AccessPoint;
import com.brivanix.wificlient.provider.WifiPasswordStore;
import com.brivanix.wificlient.util.PwdCodec;
import com.omniashare.wifishare.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class WiFiListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    @Rule
    public final TestSupport.App running = new TestSupport.App();
    private FragmentActivity activity;
    private WiFiListFragment fragment;

    @Before
    public void setUp() throws Exception {
        // The share key is the BSSID followed by the security level 2 that hasPwd is later asked
        // about. The password is stored encoded with PwdCodec, and "fa" inside "x" is the field
        // the failure test expects to go from 0 to 1.
        running.server.shares.put("77:00:00:00:00:01:2", new JSONObject().put("ssid", "Home").put("bssid", "77:00:00:00:00:01")
                .put("pwd", PwdCodec.encode("secret")).put("wsl", 2).put("x", new JSONObject().put("su", 1).put("fa", 0).put("sp", 0)));
        shadowOf(wifi).setScanResults(Arrays.asList(ap("Home", "77:00:00:00:00:01", "[WPA2-PSK-CCMP]", -50),
                ap("Cafe", "77:00:00:00:00:02", "[WPA2-PSK-CCMP]", -60), ap("Open", "77:00:00:00:00:03", "[ESS]", -70)));
        // Wi-Fi starts off, so the fragment shows wifiImg, the control that turnOnAndScan taps.
        wifi.setWifiEnabled(false);
        host();
    }

    private void host() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(4243);
        activity.setContentView(host);
        fragment = new WiFiListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(4243, fragment).commitNow();
    }

    /**
     * Finds the AccessPoint with that SSID in the fragment's current list, and fails the test if
     * it is not shown.
     */
    private AccessPoint shown(String ssid) {
        for (AccessPoint ap : fragment.aps) {
            if (ap.getSsid().equals(ssid)) {
                return ap;
            }
        }
        throw new AssertionError(ssid + " not shown");
    }

    /**
     * Binds a fresh row for that network and returns its status mark view.
     */
    private TextView mark(String ssid) {
        int position = fragment.aps.indexOf(shown(ssid));
        return fragment.adapter.getView(position, null, fragment.listView).findViewById(R.id.tv_mark);
    }

    private void turnOnAndScan() {
        assertEquals(View.VISIBLE, fragment.wifiImg.getVisibility());
        fragment.wifiImg.performClick();
        // Waits until Wi-Fi is enabled and the scanning animation is set, because the next
        // assertion reads that drawable.
        waitFor(() -> wifi.isWifiEnabled() && fragment.animationDrawable != null);
        assertTrue(fragment.wifiImg.getDrawable() instanceof AnimationDrawable);
        // Broadcasting the state change starts the scan. The wait ends once all three networks
        // show and Home's password from the server is stored locally, and by then the Wi-Fi image
        // is gone.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        waitFor(() -> fragment.aps.size() == 3 && WifiPasswordStore.hasPwd("77:00:00:00:00:01", 2));
        assertEquals(View.GONE, fragment.wifiImg.getVisibility());
    }

    private void connected(String ssid, String bssid) {
        // ShadowWifiInfo makes a WifiInfo whose SSID and BSSID can be set to match a network in
        // the list.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
    }

    @Test
    public void turnsWifiOnScansAndMarksTheSharedPasswordsFound() {
        turnOnAndScan();
        // The toast counts the shared passwords found, 1 here for Home. Only Home gets the shared
        // mark, and the open network's mark is empty.
        waitFor(() -> app.getString(R.string.wifi_pwd_found, 1).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shown("Home").isShared());
        assertEquals(app.getString(R.string.wifi_shared_pwd), mark("Home").getText().toString());
        assertEquals("", mark("Open").getText().toString());
    }

    @Test
    public void aFailingSharedPasswordIsDroppedAndReported() {
        turnOnAndScan();
        waitFor(() -> shown("Home").isShared());
        // Connecting with the shared password enables a configuration whose preSharedKey is the
        // decoded password in quotes, as WifiConfiguration expects.
        fragment.onNetworkClick(shown("Home"));
        assertTrue(fragment.connectView.isShowing());
        assertEquals("\"secret\"", shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).preSharedKey);
        // An authentication error from the supplicant makes the fragment report the failure to the
        // server, remove the stored shared password, and toast the failed network's name.
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        waitFor(() -> running.server.shares.get("77:00:00:00:00:01:2").optJSONObject("x").optInt("fa") == 1);
        assertFalse(WifiPasswordStore.hasPwd("77:00:00:00:00:01", 2));
        assertEquals(app.getString(R.string.wifi_connect_fail, "Home"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTypedPasswordThatConnectsIsKeptAndCanBeShared() {
        turnOnAndScan();
        fragment.onNetworkClick(shown("Cafe"));
        // A secured network with no shared password asks for one in a dialog whose view is the
        // EditText.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(ask).getView()).setText("typed-pwd");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the connect started by the positive button has shown
        // connectView.
        ShadowLooper.idleMainLooper();
        assertTrue(fragment.connectView.isShowing());
        connected("Cafe", "77:00:00:00:00:02");
        // After the connect broadcast, the typed password is kept locally, encoded, under Cafe's
        // BSSID and level 2, and the progress view closes.
        waitFor(() -> WifiPasswordStore.hasLocalPwd("77:00:00:00:00:02", 2));
        assertFalse(fragment.connectView.isShowing());
        assertEquals("typed-pwd", PwdCodec.decode(WifiPasswordStore.getLocalPwd("77:00:00:00:00:02", 2).pwd));

        // the connected network comes first; its own password can be shared
        waitFor(() -> fragment.aps.get(0).getSsid().equals("Cafe"));
        View row = fragment.adapter.getView(0, null, fragment.listView);
        assertEquals(app.getString(R.string.wifi_connected), ((TextView) row.findViewById(R.id.tv_mark)).getText().toString());
        // Sharing uploads the encoded password under the same key and also records it locally as
        // shared.
        row.findViewById(R.id.btn_share).performClick();
        waitFor(() -> running.server.shares.containsKey("77:00:00:00:00:02:2") && WifiPasswordStore.hasPwd("77:00:00:00:00:02", 2));
        assertEquals(PwdCodec.encode("typed-pwd"), running.server.shares.get("77:00:00:00:00:02:2").optString("pwd"));
    }

    @Test
    public void opensAddNetworkAndDetailsAndConnectsToTheAddedNetwork() {
        turnOnAndScan();
        activity.findViewById(R.id.btn_add_network).performClick();
        assertEquals(AddNetWorkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AccessPoint added = new AccessPoint();
        added.setSsid("Hidden");
        added.setSecurity(2);
        // Passes an add-network result in by hand. The "ap" and "pwd" extras enable a
        // configuration with the quoted password and keep it in typedPwd.
        fragment.onActivityResult(WiFiListFragment.REQUEST_ADD, Activity.RESULT_OK,
                new Intent().putExtra("ap", added).putExtra("pwd", "hidden-pwd"));
        assertEquals("\"hidden-pwd\"", shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).preSharedKey);
        assertEquals("hidden-pwd", fragment.typedPwd);

        // The short click on row 0 starts no activity, since the next one started is the detail
        // screen opened by the long click on row 1 with that row's AccessPoint.
        fragment.listView.performItemClick(null, 0, 0);
        fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(fragment.aps.get(1).getSsid(), ((AccessPoint) detail.getSerializableExtra("ap")).getSsid());
    }

    @Test
    public void aHandAddedNetworkKeepsItsPasswordUnderItsBssid() {
        turnOnAndScan();
        // Fills in the AddNetWorkActivity form and passes its result intent on. The password is
        // then kept under the BSSID from the later connect broadcast, and the connected row offers
        // the share button.
        AddNetWorkActivity add = Robolectric.buildActivity(AddNetWorkActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_ssid)).setText("Cafe");
        ((EditText) add.findViewById(R.id.edit_passwd)).setText("cafe-pwd");
        add.findViewById(R.id.connect_option).performClick();
        fragment.onActivityResult(WiFiListFragment.REQUEST_ADD, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        connected("Cafe", "77:00:00:00:00:02");
        waitFor(() -> WifiPasswordStore.hasLocalPwd("77:00:00:00:00:02", 2));
        waitFor(() -> fragment.aps.get(0).getSsid().equals("Cafe"));
        assertEquals(View.VISIBLE, fragment.adapter.getView(0, null, fragment.listView).findViewById(R.id.btn_share).getVisibility());
    }

    @Test
    public void aSecondStartAfterTheFirstEndsTurnsWifiOnAndNoticesAConnect() {
        // Finishing and destroying MainActivity, starting CoverActivity and idling two seconds
        // comes before a fresh fragment. That fragment must still turn Wi-Fi on and notice a
        // connect.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        first.get().finish();
        first.destroy();
        Robolectric.buildActivity(CoverActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        host();
        turnOnAndScan();
        // An open network needs no password, so clicking it connects at once, and connectView
        // closes on the connect broadcast.
        fragment.onNetworkClick(shown("Open"));
        assertTrue(fragment.connectView.isShowing());
        connected("Open", "77:00:00:00:00:03");
        waitFor(() -> !fragment.connectView.isShowing());
    }
}
