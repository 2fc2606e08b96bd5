package com.brivanix.wificlient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivanix.kuaiya.CodecLoader;
import com.brivanix.kuaiya.mvkPlayer.AbiUtils;
import com.brivanix.wificlient.activity.CoverActivity;
import com.brivanix.wificlient.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.ApiServer;
import stubs.CodecServer;

/**
 * Starts the app as its host does and prints what the main screen shows:
 * mvn -q test -Dtest=StartApp (not one of the tests that mvn test runs).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = TestSupport.startServer();
        server.version = "versionCode=1";
        CodecLoader.cdn = new CodecServer(AbiUtils.getSupportedAbis(app), null).start();
        List<ScanResult> radio = new ArrayList<>();
        // Each entry's ssid, bssid, capabilities and level becomes a ScanResult, which the
        // WifiManager shadow then returns as the scan results.
        JSONArray networks = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/networks.json"))));
        for (int i = 0; i < networks.length(); i++) {
            JSONObject n = networks.getJSONObject(i);
            radio.add(TestSupport.ap(n.getString("ssid"), n.getString("bssid"), n.getString("capabilities"), n.getInt("level")));
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(radio);
        // The service binder must be registered before the cover starts, or the app's bind to its
        // service gets nothing.
        TestSupport.registerService(app);

        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        // Two seconds of looper time let the cover post its start of the main activity; that
        // intent, with its extras, builds MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(cover).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 100 rounds advance the main looper by 5 s in total and sleep about 2 s of real time, so
        // work on other threads can post results that the looper then runs.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println("=== " + app.getString(com.omniashare.wifishare.R.string.app_name) + ": main screen ===");
        print(main.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Depth-first walk that prints non-empty TextView text in tree order; a view that is not
     * visible or has no visible rectangle is skipped with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
