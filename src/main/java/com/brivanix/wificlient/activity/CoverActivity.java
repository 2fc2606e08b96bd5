/*
 * Shows the cover, starts CoverInitThread and, independently, schedules the switch to the main
 * screen after COVER_TIME milliseconds, so the switch does not wait for the init thread to end.
 */
package com.brivanix.wificlient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brivanix.wificlient.update.UpdateChecker;
import com.brivanix.wificlient.util.AppSettings;
import com.omniashare.wifishare.R;

/**
 * The launcher: shows the cover while CoverInitThread loads the configuration, then hands over to
 * the main screen.
 */
public class CoverActivity extends DmBaseActivity {
    static final long COVER_TIME = 1500;
    AppSettings userPref;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover);
        new CoverInitThread(this).start();
        handler.postDelayed(new CoverToMainRunnable(this, getIntent()), COVER_TIME);
    }

    /**
     * Checks for a new version unless the configuration or an abolished version says not to.
     */
    void checkUpgradeEvent() {
        AppSettings settings = AppSettings.getInstance();
        // Both keys default to false, so a check runs only when auto_update_check is stored true;
        // runOnUiThread lets a background thread call this.
        if (settings.getBoolean("auto_update_check", false) && !settings.getBoolean("abolish_version_check", false)) {
            runOnUiThread(() -> new UpdateChecker(this, false, null).execute());
        }
    }
}
