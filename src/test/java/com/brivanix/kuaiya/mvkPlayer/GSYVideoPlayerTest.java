/*
 * Robolectric tests of GSYVideoPlayer with its codecs served by a local CodecServer. They cover
 * playing once the codecs arrive, storing progress on release and resuming from it, and retrying
 * once after a failed prepare without replacing a player that plays. They also check that the
 * player ends in the error state when no codecs exist for the device. Each test gets a fresh
 * activity with the player as its content, and the server is stopped afterwards; states are
 * checked through mCurrentState values and waitFor polling.
 */
package com.brivanix.kuaiya.mvkPlayer;

import static com.brivanix.wificlient.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;

import com.brivanix.kuaiya.CodecLoader;
import com.brivanix.kuaiya.VideoPlayerEngine;
import com.brivanix.kuaiya.VideoProgressStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import stubs.CodecServer;

@RunWith(RobolectricTestRunner.class)
public class GSYVideoPlayerTest {
    private CodecServer server;
    private GSYVideoPlayer player;

    @Before
    public void setUp() throws Exception {
        // A fully set-up activity, so the player is attached to a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new CodecServer(AbiUtils.getSupportedAbis(activity), null);
        // Points the loader at the stub server before the player is created.
        CodecLoader.cdn = server.start();
        player = new GSYVideoPlayer(activity);
        activity.setContentView(player);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playsAfterTheCodecsAndAReplayResumes() {
        player.setUp("http://127.0.0.1/clip.mp4");
        player.performClick();
        // The tap moves the state to 1 at once; 2 comes later, once the codecs and the clip are
        // ready.
        assertEquals(1, player.mCurrentState);
        waitFor(() -> player.mCurrentState == 2);
        assertTrue(player.engine.isPlaying());
        // Handing a surface texture to the player must give it a surface and, eventually, hide the
        // cover.
        player.onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);
        assertEquals(player.surfaceHolder.getSurface() != null, true);
        waitFor(() -> player.cover.getVisibility() == View.GONE);

        player.performClick();
        // A second tap while in state 2 gives state 5.
        assertEquals(5, player.mCurrentState);
        // Seeking to 5000 ms before release lets the test check that release stores at least that
        // position and that the next play starts from it.
        player.engine.seekTo(5000);
        player.release();
        assertEquals(0, player.mCurrentState);
        assertTrue(VideoProgressStore.getInstance().getProgress("http://127.0.0.1/clip.mp4") >= 5000);
        player.performClick();
        waitFor(() -> player.mCurrentState == 2);
        assertTrue(player.engine.getCurrentPosition() >= 5000);
    }

    @Test
    public void anErrorPreparesOnceMoreThenStaysAndATapBeforeThatPlaysOn() {
        // A null URL makes the prepare fail, which ends in state 7 with the cover showing.
        player.setUp(null);
        player.startPlay();
        waitFor(() -> player.mCurrentState == 7);
        assertEquals(View.VISIBLE, player.cover.getVisibility());
        VideoPlayerEngine failed = player.engine;
        // Advances the main looper 600 ms. A new engine must exist afterwards while the state
        // stays 7, so one more prepare was tried and failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotSame(failed, player.engine);
        assertEquals(7, player.mCurrentState);

        // the re-prepare waits after a failed start; a tap that plays first is left playing
        player.performClick();
        waitFor(() -> player.mCurrentState == 7);
        player.setUp("http://127.0.0.1/clip.mp4");
        player.performClick();
        waitFor(() -> player.mCurrentState == 2);
        VideoPlayerEngine playing = player.engine;
        // The same 600 ms pass leaves the playing engine in place and the state at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertSame(playing, player.engine);
        assertEquals(2, player.mCurrentState);
    }

    @Test
    public void withoutCodecsItShowsTheError() throws Exception {
        server.stop();
        server = new CodecServer(Collections.singletonList("no-such-abi"), null);
        CodecLoader.cdn = server.start();
        // Deleting the installed files forces a fresh fetch, which this server cannot serve.
        java.io.File[] old = CodecLoader.getLibDir(player.getContext()).listFiles();
        for (java.io.File f : old) {
            f.delete();
        }
        player.setUp("http://127.0.0.1/clip.mp4");
        player.startPlay();
        // Without codecs, startPlay must reach state 7.
        waitFor(() -> player.mCurrentState == 7);
    }
}
