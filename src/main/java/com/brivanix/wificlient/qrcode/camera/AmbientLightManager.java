package com.brivanix.wificlient.qrcode.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.brivanix.wificlient.WifiClientSetup;

/**
 * Follows the light sensor while the camera is open: the torch goes on in the dark and off in
 * bright light.
 */
final class AmbientLightManager {
    static final float TOO_DARK_LUX = 45f;
    static final float BRIGHT_ENOUGH_LUX = 450f;
    private static SensorManager sensorManager;

    private static final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            CameraManager camera = CameraManager.getInstance();
            if (camera == null) {
                return;
            }
            if (event.values[0] <= TOO_DARK_LUX) {
                camera.turnOnFlash();
            } else if (event.values[0] >= BRIGHT_ENOUGH_LUX) {
                camera.turnOffFlash();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    static void start() {
        sensorManager = (SensorManager) WifiClientSetup.appContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light != null) {
            sensorManager.registerListener(listener, light, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    static void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
            sensorManager = null;
        }
    }
}
