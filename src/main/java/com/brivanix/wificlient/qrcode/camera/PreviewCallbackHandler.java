package com.brivanix.wificlient.qrcode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the handler, with the preview size as arg1 and arg2.
 */
final class PreviewCallbackHandler implements Camera.PreviewCallback {
    private final CameraConfigurationManager configManager;
    private final boolean oneShot;
    private Handler handler;
    private int what;

    PreviewCallbackHandler(CameraConfigurationManager configManager, boolean oneShot) {
        this.configManager = configManager;
        this.oneShot = oneShot;
    }

    void setHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!oneShot) {
            camera.setPreviewCallback(null);
        }
        if (handler != null) {
            Point size = configManager.getCameraResolution();
            handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
            handler = null;
        }
    }
}
