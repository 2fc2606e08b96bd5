/*
 * Main-looper handler that destroys the activity's web view when message 0 arrives.
 */
package com.brivanix.wificlient.interest.content;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 destroys the web view, once its zoom controls are gone.
 */
final class InterestWebHandler extends Handler {
    final InterestWebActivity activity;

    InterestWebHandler(InterestWebActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Clearing the field afterwards makes a repeated message 0 do nothing and keeps others
        // from using a destroyed view.
        if (msg.what == 0 && activity.mWebView != null) {
            activity.mWebView.destroy();
            activity.mWebView = null;
        }
    }
}
