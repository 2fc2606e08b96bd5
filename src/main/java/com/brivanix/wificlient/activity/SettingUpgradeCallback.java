/*
 * Completes the settings screen's upgrade check. Once UpdateChecker reports, it closes the
 * progress dialog, and when no new version exists it first shows a long toast.
 */
package com.brivanix.wificlient.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.brivanix.wificlient.update.UpdateChecker;
import com.brivanix.wificlient.util.AppUtils;
import com.omniashare.wifishare.R;

final class SettingUpgradeCallback implements UpdateChecker.UpdateCallback {
    final SettingActivity activity;
    final ProgressDialog dialog;

    SettingUpgradeCallback(SettingActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.dialog = progressDialog;
    }

    @Override
    public final void onCheckFinished(boolean hasNewVersion) {
        // When the activity is finishing, nothing is done, so no toast or dialog call touches a
        // screen that is going away.
        if (!this.activity.isFinishing()) {
            if (!hasNewVersion) {
                int msg;
                // The toast text depends on connectivity: version_about when a network is
                // available, check_upgrade_wait_network otherwise.
                if (AppUtils.isNetworkAvailable()) {
                    msg = R.string.version_about;
                } else {
                    msg = R.string.check_upgrade_wait_network;
                }
                Toast.makeText(this.activity, this.activity.getResources().getString(msg), Toast.LENGTH_LONG).show();
            }
            this.dialog.dismiss();
        }
    }
}
