/*
 * Wires three taps: the title finishes the screen, the version row opens a progress dialog and
 * runs UpdateChecker, and the about row opens AboutActivity.
 */
package com.brivanix.wificlient.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.brivanix.wificlient.update.UpdateChecker;
import com.omniashare.wifishare.R;

/**
 * Settings: check for a new version, and about.
 */
public class SettingActivity extends DmBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.app_title).setOnClickListener(v -> finish());
        findViewById(R.id.setting_check_version).setOnClickListener(v -> {
            // A new dialog and checker per tap; the dialog goes to SettingUpgradeCallback, and
            // SettingDismissListener hears when it closes.
            ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.about_check_version));
            dialog.setOnDismissListener(new SettingDismissListener(this));
            new UpdateChecker(this, true, new SettingUpgradeCallback(this, dialog)).execute();
        });
        findViewById(R.id.setting_about).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
    }
}
