package com.brivanix.wificlient.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Tells the handler once that the autofocus finished, with its success as obj.
 */
final class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {
    private Handler handler;
    private int what;

    void setHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            handler.obtainMessage(what, success).sendToTarget();
            handler = null;
        }
    }
}
