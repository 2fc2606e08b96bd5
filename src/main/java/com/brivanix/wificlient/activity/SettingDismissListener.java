/*
 * Dismiss listener holding a SettingActivity; dismissing the dialog it is attached to triggers no
 * further work.
 */
package com.brivanix.wificlient.activity;

import android.content.DialogInterface;

final class SettingDismissListener implements DialogInterface.OnDismissListener {
    final SettingActivity activity;

    SettingDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
