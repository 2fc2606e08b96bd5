package com.brivanix.wificlient.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.omniashare.wifishare.R;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one talking to it. The
 * implementation encapsulates the steps needed to take preview-sized images, which are used for
 * both preview and decoding.
 */
public final class CameraManager {
    
    /**
     * API level chosen once per process; values of 3 or below switch the preview callback to
     * repeating mode.
     */
    static final int sdkVersion;
    static {
        int sdkVer;
        try {
            sdkVer = Build.VERSION.SDK_INT;
        } catch (NumberFormatException nfe) {
            // Fall back to a high version
        	sdkVer = 10000;
        }
        sdkVersion = sdkVer;
    }

    private static CameraManager instance;

    /**
     * Initializes this static object with the Context of the calling Activity.
     *
     * @param context The Activity which wants to use the camera.
     */
    public static void init(Context context) {
        // Later calls are ignored, so the first caller's context is kept; getInstance returns null
        // until this runs.
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    /**
     * Gets the CameraManager singleton instance.
     *
     * @return A reference to the CameraManager singleton.
     */
    public static CameraManager getInstance() {
        return instance;
    }

    private final CameraConfigurationManager configManager;
    private Camera camera;
    private boolean previewing;
    private boolean configured;
    private final boolean oneShotPreview;
    private final PreviewCallbackHandler previewCallback;
    private final AutoFocusCallbackHandler autoFocusCallback;
    
    private CameraManager(Context context) {
        this.configManager = new CameraConfigurationManager(context);
        // One-shot preview callbacks are used above API level 3.
        oneShotPreview = sdkVersion > Build.VERSION_CODES.CUPCAKE;
        previewCallback = new PreviewCallbackHandler(configManager, oneShotPreview);
        autoFocusCallback = new AutoFocusCallbackHandler();
    }
    
    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     * @throws IOException Indicates the camera driver failed to open.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            // A null here means no camera was available to open; callers get an IOException
            // instead.
            if (camera == null) {
            	throw new IOException();
            }
            camera.setPreviewDisplay(holder);
            
            // Parameters are read from the hardware only on the first open; later opens reuse them
            // but still apply them, since each open yields a new Camera object.
            if (!configured) {
                configured = true;
                configManager.readCameraParameters(camera);
            }
            configManager.applyCameraParameters(camera);
            // The ambient light monitor runs exactly while the driver is open; closeDriver stops
            // it.
            AmbientLightManager.start();
        }
    }

    public Point getCameraResolution() {
    	return configManager.getCameraResolution();
    }

    /**
     * Closes the camera driver if still in use.
     */
    public void closeDriver() {
        if (camera != null) {
        	AmbientLightManager.stop();
            camera.release();
            camera = null;
        }
    }
    
    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            // A repeating callback would keep firing after stopPreview, so it is cleared first;
            // one-shot callbacks end by themselves.
            if (!oneShotPreview) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            // Clearing the handlers stops any callback that still arrives from posting to a stale
            // handler.
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * A single preview frame will be returned to the handler supplied.
     *
     * @param handler The handler to send the message to.
     */
    public void requestPreviewFrame(Handler handler) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, R.id.decode);
            // A one-shot callback delivers a single frame, so it must be re-armed for every frame
            // wanted.
            if (oneShotPreview) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    /**
     * Asks the camera hardware to perform an autofocus.
     *
     * @param handler The Handler to notify when the autofocus completes.
     */
    public void requestAutoFocus(Handler handler) {
    	// Autofocus is requested only while previewing; otherwise the call does nothing.
    	if (camera != null && previewing) {
    		autoFocusCallback.setHandler(handler, R.id.auto_focus);
    		camera.autoFocus(autoFocusCallback);
    	}
    }
    
    private Camera.Parameters parameters;
    /** 打开闪光灯 */
    public void turnOnFlash() {
        // Flash changes do nothing while the driver is closed.
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    /** 关闭闪光灯 */
    public void turnOffFlash() {
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
