/*
 * Tests the video player's fullscreen and floating behaviour inside a page that has a small row
 * container and a larger full-page container. The first test drives ScreenOrientationHelper
 * through the fullscreen button and OrientationUtils rotation callbacks, and checks the state, the
 * requested orientation and where the player is attached. The second plays a clip through
 * FullscreenController with codecs served by a local CodecServer. It then floats the player, drags
 * it against a top limit, closes the float, pauses and releases it.
 */
package com.brivanix.kuaiya.utils;

import static com.brivanix.wificlient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brivanix.kuaiya.CodecLoader;
import com.brivanix.kuaiya.DisplaySize;
import com.brivanix.kuaiya.mvkPlayer.AbiUtils;
import com.brivanix.kuaiya.mvkPlayer.video.GSYBaseVideoPlayer;
import com.omniashare.wifishare.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.CodecServer;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {
    private Activity activity;
    private FrameLayout row;
    private FrameLayout full;

    /**
     * Each test gets a vertical page with a 300x200 row above a 300x600 container, so the player's
     * parent shows which place it currently lives in.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        row = new FrameLayout(activity);
        full = new FrameLayout(activity);
        page.addView(row, 300, 200);
        page.addView(full, 300, 600);
        activity.setContentView(page);
    }

    @Test
    public void theButtonTogglesFullscreenAndRotationFollowsAsTheFlagsAllow() {
        GSYBaseVideoPlayer player = new GSYBaseVideoPlayer(activity);
        row.addView(player);
        // A button click enters fullscreen: the state becomes 1, landscape is requested, the
        // player moves into the activity's content view and the button shows the shrink drawable.
        player.getFullscreenButton().performClick();
        ScreenOrientationHelper helper = player.orientationHelper;
        assertEquals(1, helper.getFullscreenState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
        assertEquals(R.drawable.video_shrink, shadowOf(player.getFullscreenButton().getDrawable()).getCreatedFromResId());

        // a manual switch is not undone while the device still stands upright
        OrientationUtils rotation = new OrientationUtils(helper, activity);
        rotation.onOrientationChanged(0);
        assertEquals(1, helper.getFullscreenState());
        // Only after the device has turned to 270 does a return to 0 leave fullscreen, request
        // portrait and put the player back in its row.
        rotation.onOrientationChanged(270);
        rotation.onOrientationChanged(0);
        assertEquals(0, helper.getFullscreenState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertSame(row, player.getParent());

        // turned sideways again it enters fullscreen on its own
        rotation.onOrientationChanged(90);
        // Rotation sets state 2 rather than the button's 1, and an angle of 90 maps to reverse
        // landscape.
        assertEquals(2, helper.getFullscreenState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        // The button also leaves a fullscreen that rotation entered, returning the player to the
        // row.
        player.getFullscreenButton().performClick();
        assertEquals(0, helper.getFullscreenState());
        assertSame(row, player.getParent());
        // Calling exitFullscreen when already out of fullscreen returns 0.
        assertEquals(0, helper.exitFullscreen());
    }

    @Test
    public void playsInARowFloatsWhenScrolledAwayAndReleases() throws Exception {
        CodecServer server = new CodecServer(AbiUtils.getSupportedAbis(activity), null);
        CodecLoader.cdn = server.start();
        FullscreenController controller = new FullscreenController(activity);
        controller.setFullContainer(full);
        controller.init();
        controller.prepare();
        // play attaches the player to the given row and records the position 3 and the tag, which
        // the later release resets.
        controller.play(3, "video-3", row, "http://127.0.0.1/clip.mp4");
        GSYBaseVideoPlayer player = controller.getPlayer();
        assertSame(row, player.getParent());
        assertEquals(3, controller.getPlayPosition());
        assertEquals("video-3", controller.getPlayTag());
        // The player must reach state 2 before it is floated.
        waitFor(() -> player.mCurrentState == 2);

        // showSmallVideo moves the player into the full container with width 150 and top margin
        // 40, and returns the player.
        assertSame(player, controller.showSmallVideo(new Point(150, 84), 40));
        assertTrue(controller.isSmall());
        assertSame(full, player.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) player.getLayoutParams();
        assertEquals(150, params.width);
        assertEquals(40, params.topMargin);
        // Dragging from y=100 to y=0 would move the margin by -100, from 40 to -60; the top limit
        // of 30 holds it at 30.
        player.setMoveTopLimit(30);
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 0, 0));
        assertEquals(30, ((FrameLayout.LayoutParams) player.getLayoutParams()).topMargin);

        // Closing the float puts the player back into its row.
        controller.closeSmallVideo();
        assertFalse(controller.isSmall());
        assertSame(row, player.getParent());
        // The pause hook takes the activity and moves the player to state 5.
        DisplaySize.onPause(activity);
        assertEquals(5, player.mCurrentState);

        // Release resets the play position to -1, detaches the player and returns its state to 0.
        controller.releaseVideo();
        assertEquals(-1, controller.getPlayPosition());
        assertNull(player.getParent());
        assertEquals(0, player.mCurrentState);
        server.stop();
    }
}
