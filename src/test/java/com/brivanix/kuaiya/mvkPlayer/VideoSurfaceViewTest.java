/*
 * Checks under Robolectric that a VideoSurfaceView passes its holder's surface to the VideoOutput
 * it was built with when the surface is created, and passes null when the surface is destroyed. A
 * recording VideoOutput collects every value it is given, and the test calls the view's registered
 * holder callbacks by hand with a fake holder that returns a real Surface.
 */
package com.brivanix.kuaiya.mvkPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import cn.player.playerlibrary.VideoOutput;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class VideoSurfaceViewTest {
    @Test
    public void handsItsSurfaceToTheVideoOutputAndTakesItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each setSurface call is appended in order, so index 0 holds the value from creation and
        // index 1 the value from destruction.
        final List<Surface> given = new ArrayList<>();
        VideoOutput output = new VideoOutput() {
            @Override
            public void setSurface(Surface surface) {
                given.add(surface);
            }
        };
        VideoSurfaceView view = new VideoSurfaceView(activity, output);
        activity.setContentView(view);
        Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // The shadow keeps the callbacks the view registered on its fake holder; calling them
        // directly stands in for the platform creating the surface.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(1, given.size());
        assertSame(surface, given.get(0));
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        // Destruction must add exactly one more call, with null, so the output drops the surface.
        assertEquals(2, given.size());
        assertNull(given.get(1));
    }
}
