/*
 * Walks the camera manager through its whole life against Robolectric's camera and sensor shadows.
 * It opens on a surface, starts the preview, hands one preview frame and one focus result to a
 * handler, switches the torch from light readings, then stops and closes. The light sensor and
 * camera info are registered before init and openDriver, so they exist when the manager opens. The
 * private camera field is read by reflection to inspect the parameters the manager set.
 */
package com.brivanix.wificlient.qrcode.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.brivanix.wificlient.WifiClientSetup;
import com.omniashare.wifishare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {
    @Test
    public void opensPreviewsHandsOnOneFrameFocusesAndFollowsTheLight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // appContext is a static field, so it is assigned directly here without running the rest
        // of the setup.
        WifiClientSetup.appContext = app;
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        Camera.CameraInfo info = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, info);

        CameraManager.init(app);
        CameraManager manager = CameraManager.getInstance();
        manager.openDriver(new SurfaceView(app).getHolder());
        java.lang.reflect.Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(manager);
        Camera.Size preview = camera.getParameters().getPreviewSize();
        // The preview size the manager set matches the width of the resolution it reports, and the
        // frame message below carries the same size.
        assertEquals(manager.getCameraResolution().x, preview.width);
        manager.startPreview();
        assertTrue(shadowOf(camera).isPreviewing());

        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        // Each request registers for a single callback, which the shadow then fires by hand with a
        // tiny frame and a successful focus.
        manager.requestPreviewFrame(handler);
        shadowOf(camera).invokePreviewCallback(new byte[]{1, 2, 3});
        manager.requestAutoFocus(handler);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // Both results are posted to the main looper, so it is idled before the list is read; they
        // arrive in the order they were requested.
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.decode, messages.get(0).what);
        // The decode message carries the preview width in arg1 and the height in arg2 along with
        // the raw bytes.
        assertEquals(preview.width, messages.get(0).arg1);
        assertEquals(preview.height, messages.get(0).arg2);
        assertEquals(R.id.auto_focus, messages.get(1).what);
        assertEquals(Boolean.TRUE, messages.get(1).obj);

        // dark, then bright
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{10f}).build());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{1000f}).build());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        manager.stopPreview();
        assertTrue(!shadowOf(camera).isPreviewing());
        manager.closeDriver();
        // closeDriver releases the camera and also unregisters the light listener, leaving the
        // sensor manager with no listeners.
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
