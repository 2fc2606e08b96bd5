/*
 * Drives the password sharing client against the local server run by the TestSupport.App rule, and
 * collects every message the client posts to a main-looper handler. A shared password is both
 * uploaded and stored locally, so a later query for the same network can find it again. Separate
 * cases cover malformed answers, a refused share, a silent save and a recommendation request.
 * ApiUrls.host and the password store are static and shared, which is why the test that changes
 * the host restores it before it ends.
 */
package com.brivanix.wificlient.net;

import static com.brivanix.wificlient.TestSupport.ap;
import static com.brivanix.wificlient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivanix.wificlient.TestSupport;
import com.brivanix.wificlient.bean.DmWifiInfo;
import com.brivanix.wificlient.provider.WifiPasswordStore;
import com.brivanix.wificlient.util.PwdCodec;
import com.brivanix.wificlient.util.WifiAdmin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class ShareClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message is copied with Message.obtain because the looper recycles the original
            // after dispatch, which would clear what and the args before the assertions read them.
            messages.add(Message.obtain(msg));
        }
    };
    @Rule
    public final TestSupport.App running = new TestSupport.App();
    private Activity activity;
    private ShareClient client;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        client = new ShareClient(activity, handler);
    }

    @Test
    public void sharedPasswordIsStoredThenFoundByAnotherQuery() {
        Dialog dialog = new Dialog(activity);
        dialog.show();
        DmWifiInfo info = new DmWifiInfo();
        info.setSsid("Home");
        info.setBssid("aa:bb:cc:dd:ee:01");
        // The share carries security type 2, and the stored password is keyed by BSSID plus that
        // type, so the lookup below also passes 2.
        client.sharePwd(info, "secret", 2, dialog);
        waitFor(() -> messages.size() == 1);
        // Code 81 is what this successful share posts; the dialog passed in is dismissed and a
        // success toast is shown in the same outcome.
        assertEquals(81, messages.get(0).what);
        assertFalse(dialog.isShowing());
        assertEquals("secret", PwdCodec.decode(WifiPasswordStore.getPwd("aa:bb:cc:dd:ee:01", 2)));
        assertEquals(app.getString(com.omniashare.wifishare.R.string.share_success_msg), ShadowToast.getTextOfLatestToast());

        // another device scans the same network and asks
        WifiPasswordStore.removeWrongPwd(new com.brivanix.wificlient.bean.AccessPoint() {{
            setBssid("aa:bb:cc:dd:ee:01"); setSsid("Home"); setSecurity(2);
        }});
        // The failure report from removeWrongPwd shows up on the server as "fa" inside the share's
        // "x" object; removing it puts the share back as it was before the report.
        running.server.shares.get("aa:bb:cc:dd:ee:01:2").optJSONObject("x").remove("fa");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Two networks are scanned, but only "Home" has a share on the server, so the query sees
        // one hit.
        shadowOf(wifi).setScanResults(Arrays.asList(ap("Home", "aa:bb:cc:dd:ee:01", "[WPA2-PSK-CCMP]", -50),
                ap("Other", "aa:bb:cc:dd:ee:02", "[WPA2-PSK-CCMP]", -60)));
        WifiAdmin.getInstance().refresh();
        // The list comes through WifiAdmin's refresh, so the client queries the same scan results
        // the app would use.
        client.queryPwds(WifiAdmin.getInstance().getScanResults(), true);
        waitFor(() -> messages.size() == 2);
        // A query answer posts code 77; with one matching share both args are 1, and the password
        // is back in the store.
        assertEquals(77, messages.get(1).what);
        assertEquals(1, messages.get(1).arg1);
        assertEquals(1, messages.get(1).arg2);
        assertTrue(WifiPasswordStore.hasPwd("aa:bb:cc:dd:ee:01", 2));
        // The query also records an analytics event whose text carries the same count.
        assertTrue(com.umeng.analytics.MobclickAgent.events.contains("pts=1"));
    }

    @Test
    public void aBadAnswerIsMinusTwoAndARefusedShareToastsFailure() throws Exception {
        // The host is static and shared by every client, so its value is saved here and restored
        // before the share further down.
        String base = ApiUrls.host;
        // The bad path answers with bytes that aren't JSON, so parsing fails.
        running.server.route("/bad/v3/wifi/psws", (q, x) -> "not json".getBytes());
        ApiUrls.host = base + "/bad";
        client.queryPwds(Arrays.asList(ap("Home", "aa:bb:cc:dd:ee:01", "[ESS]", -50)), false);
        waitFor(() -> messages.size() == 1);
        // A reply that can't be parsed posts arg1 -2 and arg2 0, and so does JSON that lacks the
        // passwords.
        assertEquals(-2, messages.get(0).arg1);
        assertEquals(0, messages.get(0).arg2);
        // JSON without the passwords is a bad answer too
        running.server.route("/nopsws/v3/wifi/psws", (q, x) -> "{}".getBytes());
        ApiUrls.host = base + "/nopsws";
        client.queryPwds(Arrays.asList(ap("Home", "aa:bb:cc:dd:ee:01", "[ESS]", -50)), false);
        waitFor(() -> messages.size() == 2);
        assertEquals(-2, messages.get(1).arg1);

        ApiUrls.host = base;
        Dialog dialog = new Dialog(activity);
        dialog.show();
        // An empty password is refused: the dialog is still dismissed and a failure toast shown,
        // but no handler message is posted and nothing is stored.
        client.sharePwd("Home", "aa:bb:cc:dd:ee:01", "", 2, dialog);
        waitFor(() -> !dialog.isShowing());
        assertEquals(app.getString(com.omniashare.wifishare.R.string.share_fail_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(2, messages.size());
        assertFalse(WifiPasswordStore.hasPwd("aa:bb:cc:dd:ee:01", 2));
    }

    @Test
    public void savingQuietlyStoresTheEncodedPassword() {
        // savePwd takes a password that is already encoded, uploads it unchanged and stores it,
        // posting nothing to the handler.
        client.savePwd("Lab", "aa:bb:cc:dd:ee:09", PwdCodec.encode("lab"), 1);
        waitFor(() -> WifiPasswordStore.hasPwd("aa:bb:cc:dd:ee:09", 1));
        assertEquals(PwdCodec.encode("lab"), running.server.shares.get("aa:bb:cc:dd:ee:09:1").optString("pwd"));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void recommendIsSentWithTheAppHeaders() {
        // RecommendClient is called statically and never touches the handler; the server records
        // each request's fields and headers.
        RecommendClient.requestRecommend("42", "/videos/7", "video", "friend");
        waitFor(() -> running.server.recommends.size() == 1);
        assertEquals("/videos/7", running.server.recommends.get(0).get("rPath"));
        // The X-App header is the package name followed by "/1".
        assertEquals(app.getPackageName() + "/1", running.server.recommends.get(0).get("X-App"));
    }
}
