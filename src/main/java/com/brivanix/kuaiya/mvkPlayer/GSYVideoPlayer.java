/*
 * Plays one url in a self-contained view: a tap or startPlay loads codecs on a worker thread, then
 * prepareVideo builds a VideoPlayerEngine that calls back into this view as its listener. The
 * engine draws onto the TextureView's surface, attached by whichever of the surface and the engine
 * comes second. Progress is saved to VideoProgressStore on release, restored in onReady and
 * cleared on completion. The static current field lets DisplaySize.onPause find the playing view.
 */
package com.brivanix.kuaiya.mvkPlayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.brivanix.kuaiya.CodecLoader;
import com.brivanix.kuaiya.PlayerConfig;
import com.brivanix.kuaiya.TextureSurfaceHolder;
import com.brivanix.kuaiya.VideoPlayerEngine;
import com.brivanix.kuaiya.VideoProgressStore;

/**
 * A player view: the picture on a TextureView, with a cover until the first frame. States: 0
 * idle, 1 preparing, 2 playing, 5 paused, 6 completed, 7 error. Tapping it plays, pauses or
 * resumes.
 */
public class GSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        VideoPlayerEngine.PlayerListener, View.OnClickListener {
    // the player whose video plays now
    public static GSYVideoPlayer current;

    public int mCurrentState = 0;
    protected String mUrl;
    protected VideoPlayerEngine engine;
    protected final TextureView textureView;
    protected final GSYImageCover cover;
    protected final TextureSurfaceHolder surfaceHolder = new TextureSurfaceHolder();
    /**
     * Bound to the main looper, so work posted from the codec thread or from onError runs on the
     * UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts errors since the last startPlay or successful prepare; onError allows a retry only
     * while it is 0.
     */
    private int retries;

    public GSYVideoPlayer(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Added after the TextureView, so the cover draws on top of the picture until onInfo hides
        // it.
        cover = new GSYImageCover(context);
        cover.setBackgroundColor(0xff000000);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(this);
    }

    public void setUp(String url) {
        mUrl = url;
    }

    /**
     * Makes sure of the codecs off the main thread, then prepares the video.
     */
    public void startPlay() {
        retries = 0;
        setStateAndUi(1);
        final Context context = getContext().getApplicationContext();
        // Codec loading runs off the main thread; only the posted result touches the view.
        new Thread(() -> {
            if (CodecLoader.ensureLibs(context)) {
                handler.post(this::prepareVideo);
            } else {
                handler.post(() -> setStateAndUi(7));
            }
        }).start();
    }

    public void prepareVideo() {
        // Releasing first saves the old position and clears current; release also sets state 0,
        // which is why state 1 is set again after it.
        if (engine != null) {
            release();
        }
        setStateAndUi(1);
        PlayerConfig config = new PlayerConfig();
        config.url = mUrl;
        // Only the url is set, so the engine gets type 0 and default options; this view receives
        // every callback.
        engine = new VideoPlayerEngine(config, getContext(), null, null, this);
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
        if (surfaceHolder.getSurface() != null) {
            engine.setVideoSurface(surfaceHolder.getSurface());
        }
        current = this;
    }

    public void setStateAndUi(int state) {
        mCurrentState = state;
        // Only ever shows the cover; onInfo alone hides it, so entering 2 or 5 leaves it as it
        // was.
        if (state != 2 && state != 5) {
            cover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Frees the engine, keeping the position so a replay resumes.
     */
    public void release() {
        if (engine != null) {
            // Only a started or paused video has a position worth keeping; at 95000 the store
            // keeps 95000 for mUrl and onReady seeks there next time.
            if (mCurrentState == 2 || mCurrentState == 5) {
                VideoProgressStore.getInstance().setProgress(mUrl, (int) engine.getCurrentPosition());
            }
            engine.release();
            engine = null;
        }
        if (current == this) {
            current = null;
        }
        setStateAndUi(0);
    }

    public void onVideoPause() {
        if (engine != null && mCurrentState == 2) {
            engine.pause();
            setStateAndUi(5);
        }
    }

    public void onVideoResume() {
        if (engine != null && mCurrentState == 5) {
            engine.start();
            setStateAndUi(2);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCurrentState == 2) {
            onVideoPause();
        } else if (mCurrentState == 5) {
            onVideoResume();
        } else if (mCurrentState != 1) {
            startPlay();
        }
    }

    @Override
    public void onReady(VideoPlayerEngine e) {
        // Resetting here gives an error after a successful prepare its own retry.
        retries = 0;
        int progress = VideoProgressStore.getInstance().getProgress(mUrl);
        // Zero means no saved position, as after onCompletion, so playback starts at the
        // beginning.
        if (progress > 0) {
            e.seekTo(progress);
        }
        e.start();
        setStateAndUi(2);
    }

    @Override
    public void onStateChanged(int state) {
        setStateAndUi(state);
    }

    /**
     * One re-prepare after an error; a second error stays. A failed prepare shows the error until
     * then, and a tap that starts the video first takes the place of the re-prepare.
     */
    @Override
    public boolean onError(int w, int e) {
        // Post-increment: the first error sees 0 and passes, leaving 1; the next sees 1 and falls
        // to state 7 until startPlay or onReady resets the count.
        if (retries++ < 1) {
            if (mCurrentState == 1) {
                setStateAndUi(7);
                handler.postDelayed(new RetryPrepareRunnable(this), 500);
            } else {
                handler.post(new PlayStateRunnable(this));
                handler.postDelayed(new ReprepareRunnable(this), 500);
            }
        } else {
            setStateAndUi(7);
        }
        // Always true, which PlaybackErrorListener hands back to the ijk player as handled.
        return true;
    }

    @Override
    public void onVideoSize(VideoPlayerEngine e) {
        textureView.requestLayout();
    }

    @Override
    public void onCompletion() {
        // Clearing first means a replay after the end starts from zero instead of near the end.
        VideoProgressStore.getInstance().clearProgress(mUrl);
        setStateAndUi(6);
    }

    @Override
    public void onSeekDone() {
    }

    // 3: the first frame is shown
    @Override
    public boolean onInfo(int w, int e) {
        if (w == 3) {
            cover.setVisibility(View.GONE);
        }
        return true;
    }

    // nothing shows the buffered part
    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface goes to the engine only when the holder reports an attached texture and an
        // engine exists; otherwise prepareVideo picks it up.
        if (surfaceHolder.attachSurfaceTexture(surfaceTexture, textureView) && engine != null) {
            engine.setVideoSurface(surfaceHolder.getSurface());
        }
    }

    // The held texture is kept, so the picture comes back when the view moves to another parent.
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // False keeps the SurfaceTexture alive for the holder; TextureView releases it itself only
        // when the holder returns 1.
        return surfaceHolder.onTextureDestroyed(surfaceTexture) == 1;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
