package com.brivanix.wificlient.activity;

import static com.brivanix.wificlient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivanix.wificlient.TestSupport;
import com.brivanix.wificlient.bean.AccessPoint;
import com.brivanix.wificlient.provider.WifiPasswordStore;
import com.omniashare.wifishare.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;


@RunWith(RobolectricTestRunner.class)
public class WifiScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    @Rule
    public final TestSupport.App running = new TestSupport.App();


    /**
     * Finds the row by its id, then the text_info view inside that row, and returns its text.
     */
    private static String info(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.text_info)).getText().toString();
    }

    @Test
    public void theAddFormChecksItsFieldsPicksTheSecurityAndReturnsTheNetwork() {
        AddNetWorkActivity activity = Robolectric.buildActivity(AddNetWorkActivity.class).setup().get();
        // With an empty SSID, connecting toasts the SSID prompt; with an SSID but no password, it
        // toasts the password prompt.
        activity.findViewById(R.id.connect_option).performClick();
        assertEquals(app.getString(R.string.wifi_connect_ssid), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_ssid)).setText("Hidden");
        activity.findViewById(R.id.connect_option).performClick();
        assertEquals(app.getString(R.string.wifi_connect_needpwd), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.security_option).performClick();
        // Picking WEP in the security dialog updates the security label.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_wep).performClick();
        assertEquals(app.getString(R.string.wifi_security_wep), activity.mSafe.getText().toString());
        ((EditText) activity.findViewById(R.id.edit_passwd)).setText("12345");
        // shown, then hidden again: the password is masked
        activity.findViewById(R.id.ctv_checktext).performClick();
        activity.findViewById(R.id.ctv_checktext).performClick();
        assertTrue(((EditText) activity.findViewById(R.id.edit_passwd)).getTransformationMethod()
                instanceof android.text.method.PasswordTransformationMethod);
        // A valid form finishes with RESULT_OK, an AccessPoint extra whose security is 1 for the
        // WEP choice, and the password as a separate extra.
        activity.findViewById(R.id.connect_option).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        AccessPoint ap = (AccessPoint) result.getSerializableExtra("ap");
        assertEquals("Hidden", ap.getSsid());
        assertEquals(1, ap.getSecurity());
        assertEquals("12345", result.getStringExtra("pwd"));
    }

    @Test
    public void detailsShowTheNetworkAndDisconnectOrForgetIt() {
        WifiConfiguration saved = new WifiConfiguration();
        // WifiConfiguration SSIDs are stored in quotes; the id the shadow returns ties the config
        // to the AccessPoint.
        saved.SSID = "\"Office\"";
        int id = wifi.addNetwork(saved);
        AccessPoint ap = new AccessPoint();
        ap.setSsid("Office");
        // Security 2 is shown with the WPA label.
        ap.setSecurity(2);
        ap.setRssi(-60);
        ap.setNetworkId(id);
        ApDetailActivity scanned = Robolectric.buildActivity(ApDetailActivity.class,
                new Intent(app, ApDetailActivity.class).putExtra("ap", ap)).setup().get();
        assertEquals("Office", info(scanned, R.id.connect_name));
        assertEquals(app.getString(R.string.wifi_security_wpa), info(scanned, R.id.encryp_type));
        // Opened with only an ap extra, the screen hides the IP row.
        assertEquals(View.GONE, scanned.findViewById(R.id.ip_address).getVisibility());
        // Forget removes the saved config from the shadow and finishes the screen.
        scanned.findViewById(R.id.forget).performClick();
        assertNull(shadowOf(wifi).getWifiConfiguration(id));
        assertTrue(scanned.isFinishing());

        // Second case: a current connection on network 5 with link speed 72, and the screen opened
        // with wi and rssi extras instead of an AccessPoint.
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("Home");
        shadowOf(connected).setLinkSpeed(72);
        shadowOf(connected).setNetworkId(5);
        shadowOf(wifi).setConnectionInfo(connected);
        wifi.enableNetwork(5, true);
        ApDetailActivity live = Robolectric.buildActivity(ApDetailActivity.class,
                new Intent(app, ApDetailActivity.class).putExtra("wi", "aa").putExtra("rssi", -50)).setup().get();
        assertEquals("Home", info(live, R.id.connect_name));
        // The link speed is shown with an Mbps suffix.
        assertEquals("72Mbps", info(live, R.id.speed_max));
        // Disconnect disables network 5 and sets RESULT_OK.
        live.findViewById(R.id.disconnect).performClick();
        assertFalse(shadowOf(wifi).isNetworkEnabled(5));
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
    }

    @Test
    public void theSpeedTestMeasuresShowsAndRecordsTheSpeed() {
        // The speed test needs current connection info with an SSID and a BSSID.
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("Home");
        shadowOf(connected).setBSSID("aa:bb:cc:dd:ee:0f");
        shadowOf(wifi).setConnectionInfo(connected);
        SpeedTestActivity activity = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        TextView speed = activity.findViewById(R.id.tv_speed);
        // The measured speed appears as text ending in KB/s before the stored row is checked.
        waitFor(() -> speed.getText().toString().endsWith("KB/s"));
        waitFor(() -> {
            // Each poll queries the speed table for SSID Home. moveToFirst is false while no row
            // exists, so polling continues until the protal column equals the text shown, and the
            // cursor is closed on every poll.
            Cursor c = app.getContentResolver().query(WifiPasswordStore.APSPEED_URI, null, "ssid=?", new String[]{"Home"}, null);
            boolean found = c.moveToFirst() && speed.getText().toString().equals(c.getString(c.getColumnIndex("protal")));
            c.close();
            return found;
        });
    }
}
