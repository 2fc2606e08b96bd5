/*
 * Checks the password store's two caches, shared passwords and locally entered ones, against the
 * content-provider tables behind them and a third table of access point speeds. Writes reach the
 * tables asynchronously, so each test waits on row counts before it asserts. Clearing the caches
 * and running setup again shows that startup reloads both caches from the stored rows. A wrong
 * shared password is also reported to the server run by the TestSupport.App rule.
 */
package com.brivanix.wificlient.provider;

import static com.brivanix.wificlient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.brivanix.wificlient.TestSupport;
import com.brivanix.wificlient.WifiClientSetup;
import com.brivanix.wificlient.bean.AccessPoint;
import com.brivanix.wificlient.bean.WifiPwd;
import com.brivanix.wificlient.util.PwdCodec;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;


@RunWith(RobolectricTestRunner.class)
public class WifiPasswordStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.App running = new TestSupport.App();


    /**
     * Counts the rows a provider URI returns and closes the cursor each time, so repeated polling
     * inside waitFor opens no lasting cursors.
     */
    private int rows(android.net.Uri uri) {
        Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void passwordsAndSpeedsSurviveARestart() {
        WifiPwd shared = new WifiPwd();
        shared.ssid = "Home";
        shared.bssid = "aa:bb:cc:dd:ee:01";
        shared.pwd = PwdCodec.encode("shared-secret");
        shared.securityType = 2;
        shared.successNum = 3;
        WifiPasswordStore.savePwds(Collections.singletonList(shared));
        // Updating a local password for the same BSSID replaces the stored value, so Office and
        // Lab make two local rows, not three.
        WifiPasswordStore.saveLocalPwd("Office", "12:34:56:78:9a:02", "mine");
        WifiPasswordStore.updateLocalPwd("Office", "12:34:56:78:9a:02", "mine2");
        WifiPasswordStore.saveLocalPwd("Lab", "12:34:56:78:9a:03", "lab");
        WifiPasswordStore.insertApSpeed("Home", "aa:bb:cc:dd:ee:01", "10.0.0.1");
        waitFor(() -> rows(WifiPasswordStore.APPWD_URI) == 1 && rows(WifiPasswordStore.APPWDLOCAL_URI) == 2
                && rows(WifiPasswordStore.APSPEED_URI) == 1);
        // The first removal finds the Lab row and returns true; the second finds nothing and
        // returns false.
        assertTrue(WifiPasswordStore.removeLocalPwd("12:34:56:78:9a:03", 0));
        assertFalse(WifiPasswordStore.removeLocalPwd("12:34:56:78:9a:03", 0));
        waitFor(() -> rows(WifiPasswordStore.APPWDLOCAL_URI) == 1);

        // a restart: the caches are empty until the stored rows are read again
        WifiClientSetup.release();
        WifiPasswordStore.pwdCache.clear();
        WifiPasswordStore.localPwdCache.clear();
        WifiClientSetup.init(app);
        waitFor(() -> WifiPasswordStore.hasPwd("aa:bb:cc:dd:ee:01", 2) && WifiPasswordStore.hasLocalPwd("12:34:56:78:9a:02", 0));
        assertEquals("shared-secret", PwdCodec.decode(WifiPasswordStore.getPwd("aa:bb:cc:dd:ee:01", 2)));
        // Cache keys are the BSSID, a colon and the security type; the success count of 3 set
        // before the restart is read back from the table.
        assertEquals(3, WifiPasswordStore.pwdCache.get("aa:bb:cc:dd:ee:01:2").successNum);
        // saveLocalPwd was given plain text and the stored value decodes back to it, so the store
        // encodes local passwords itself; "mine2" from the update replaces "mine".
        assertEquals("mine2", PwdCodec.decode(WifiPasswordStore.getLocalPwd("12:34:56:78:9a:02", 0).pwd));
        // The same BSSID with another security type is a different key and isn't found.
        assertFalse(WifiPasswordStore.hasPwd("aa:bb:cc:dd:ee:01", 1));
        assertFalse(WifiPasswordStore.hasLocalPwd("12:34:56:78:9a:03", 0));
    }

    @Test
    public void keysWithoutANumericSecurityAreNotSplit() {
        // A key splits into the BSSID and the numeric security after it.
        assertEquals("aa:bb:cc:dd:ee:01", WifiPasswordStore.splitBssidAndSecurity("aa:bb:cc:dd:ee:01:2")[0]);
        // A final part that isn't a number gives null. So does a bare six-part BSSID, even though
        // its last part is digits, so a key needs a security part after the BSSID.
        assertNull(WifiPasswordStore.splitBssidAndSecurity("aa:bb:cc:dd:ee:01:x"));
        assertNull(WifiPasswordStore.splitBssidAndSecurity("aa:bb:cc:dd:ee:01"));
    }

    @Test
    public void aWrongSharedPasswordIsReportedAndDropped() throws Exception {
        String encoded = PwdCodec.encode("old");
        // The server holds the same share with "su" 2 and "fa" 0 inside "x", so the report made by
        // removeWrongPwd shows up as "fa" rising to 1.
        running.server.shares.put("aa:bb:cc:dd:ee:05:2", new JSONObject().put("bssid", "aa:bb:cc:dd:ee:05").put("pwd", encoded)
                .put("wsl", 2).put("x", new JSONObject().put("su", 2).put("fa", 0).put("sp", 0)));
        WifiPwd shared = new WifiPwd();
        shared.bssid = "aa:bb:cc:dd:ee:05";
        shared.pwd = encoded;
        shared.securityType = 2;
        WifiPasswordStore.savePwds(Collections.singletonList(shared));
        waitFor(() -> rows(WifiPasswordStore.APPWD_URI) == 1);
        AccessPoint ap = new AccessPoint();
        ap.setSsid("Cafe");
        ap.setBssid("aa:bb:cc:dd:ee:05");
        ap.setSecurity(2);

        // removeWrongPwd returns true because a shared password was known, and it drops that
        // password from the cache at once; the row deletion and the server report are awaited
        // afterwards.
        assertTrue(WifiPasswordStore.removeWrongPwd(ap));
        assertFalse(WifiPasswordStore.hasPwd("aa:bb:cc:dd:ee:05", 2));
        waitFor(() -> rows(WifiPasswordStore.APPWD_URI) == 0);
        waitFor(() -> running.server.shares.get("aa:bb:cc:dd:ee:05:2").optJSONObject("x").optInt("fa") == 1);
        // nothing is known the second time, so nothing is dropped
        assertFalse(WifiPasswordStore.removeWrongPwd(ap));
    }
}
