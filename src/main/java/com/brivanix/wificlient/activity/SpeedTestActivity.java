/*
 * Downloads a fixed-size body from the server on a worker thread, divides bytes by elapsed time,
 * shows the rate and stores it with the current network's SSID and BSSID through
 * WifiPasswordStore.
 */
package com.brivanix.wificlient.activity;

import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.brivanix.wificlient.net.ApiUrls;
import com.brivanix.wificlient.provider.WifiPasswordStore;
import com.brivanix.wificlient.util.AppUtils;
import com.brivanix.wificlient.util.WifiAdmin;
import com.omniashare.wifishare.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Measures the download speed of the current connection from the server, shows it and records
 * it for the network. Message 111 starts it.
 */
public class SpeedTestActivity extends DmBaseActivity {
    /**
     * 1048576 bytes are requested; the rate uses the bytes actually read, which may differ.
     */
    static final int TEST_BYTES = 1 << 20;
    TextView speedText;

    final Handler nhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                speedText.setText(R.string.speed_testing);
                // Network I/O is not allowed on the main thread, so measure gets its own thread.
                new Thread(() -> measure()).start();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        speedText = findViewById(R.id.tv_speed);
        findViewById(R.id.app_title).setOnClickListener(v -> finish());
        nhandler.postDelayed(new SpeedTestStartRunnable(this), 300);
    }

    void measure() {
        // Timing starts before connecting, so connection setup counts against the speed.
        long start = System.currentTimeMillis();
        long bytes = 0;
        try (InputStream in = new URL(ApiUrls.buildUrl("/v3/speed?size=" + TEST_BYTES)).openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes += n;
            }
        } catch (Exception e) {
            // On any failure nothing is stored.
            runOnUiThread(() -> speedText.setText(R.string.speed_test_fail));
            return;
        }
        // 1048576 bytes in 2000 ms give 1048576000 / 1024 = 1024000, then / 2000 = 512KB/s;
        // integer division floors, and max(1, ...) avoids dividing by zero.
        final String speed = bytes * 1000 / 1024 / Math.max(1, System.currentTimeMillis() - start) + "KB/s";
        WifiInfo info = WifiAdmin.getInstance().getConnectionInfo();
        WifiPasswordStore.insertApSpeed(AppUtils.normalize(info.getSSID()), info.getBSSID(), speed);
        runOnUiThread(() -> speedText.setText(speed));
    }
}
