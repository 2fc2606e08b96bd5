/*
 * Sends a fresh Message with what set to 111 to the speed test activity's nhandler, which decides
 * what that code triggers.
 */
package com.brivanix.wificlient.activity;

import android.os.Message;

final class SpeedTestStartRunnable implements Runnable {
    final SpeedTestActivity activity;

    SpeedTestStartRunnable(SpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 111;
        activity.nhandler.sendMessage(msg);
    }
}
