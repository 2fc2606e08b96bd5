/*
 * Wraps one reusable ProgressDialog that names the network being connected to, with a main-thread
 * timeout started on each show.
 */
package com.brivanix.wificlient.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the progress of a connection in a dialog. Message 102 is the timeout: the dialog closes
 * and the listener hears of it; closing the dialog drops a pending timeout.
 */
public class ConnectView {
    public interface TimeoutListener {
        void onConnectTimeout();
    }

    /**
     * Milliseconds, so 20 seconds, before the timeout message fires.
     */
    static final long TIMEOUT = 20000;
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A timeout that arrives after the dialog closed does nothing, so the listener only
            // hears of it while the dialog is still up.
            if (msg.what == 102 && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                listener.onConnectTimeout();
            }
        }
    };
    private final Context context;
    private final TimeoutListener listener;
    private ProgressDialog dialog;

    public ConnectView(Context context, TimeoutListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(String ssid) {
        // Closes a dialog that is already showing before showing it again with the new SSID.
        dismiss();
        if (dialog == null) {
            // Created once; later calls reuse the dialog and its dismiss listener.
            dialog = new ProgressDialog(context);
            dialog.setOnDismissListener(new ConnectDismissListener(this));
        }
        dialog.setMessage(context.getString(com.omniashare.wifishare.R.string.wifi_connecting, ssid));
        dialog.show();
        // Each show queues its own timeout message.
        handler.sendEmptyMessageDelayed(102, TIMEOUT);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
