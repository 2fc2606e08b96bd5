/*
 * When the dialog closes, removes the view's pending handler messages with what code 102, so none
 * is handled after dismissal.
 */
package com.brivanix.wificlient.view;

import android.content.DialogInterface;

final class ConnectDismissListener implements DialogInterface.OnDismissListener {
    final ConnectView view;

    ConnectDismissListener(ConnectView view) {
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.view.handler.removeMessages(102);
    }
}
