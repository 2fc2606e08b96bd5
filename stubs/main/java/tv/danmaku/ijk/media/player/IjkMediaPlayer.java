// Stand-in for the native ijk video player (a renderer that can't be had here). It keeps the
// player's state and calls its listeners as a player does; it decodes nothing. Events come on the
// main looper, as the native player posts them.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public final Map<String, Long> options = new HashMap<>();
    public Map<String, String> headers;
    public Surface surface;
    private String dataSource;
    private boolean looping;
    private boolean prepared;
    private boolean playing;
    private long position;
    private long startedAt;
    private float speed = 1f;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBufferingUpdateListener bufferingListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnVideoSizeChangedListener videoSizeListener;

    public void setOption(String name, long value) {
        options.put(name, value);
    }

    public void setDataSource(String path, Map<String, String> headers) {
        this.dataSource = path;
        this.headers = headers;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setAudioStreamType(int type) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setScreenOnWhilePlaying(boolean on) {
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        videoSizeListener = l;
    }

    public void prepareAsync() {
        handler.post(() -> {
            if (dataSource == null) {
                if (errorListener != null) errorListener.onError(this, 1, -1004);
                return;
            }
            prepared = true;
            if (bufferingListener != null) bufferingListener.onBufferingUpdate(this, 100);
            if (videoSizeListener != null) videoSizeListener.onVideoSizeChanged(this, getVideoWidth(), getVideoHeight(), 1, 1);
            if (preparedListener != null) preparedListener.onPrepared(this);
            Long auto = options.get("start-on-prepared");
            if (auto != null && auto == 1L) start();
        });
    }

    public void start() {
        if (prepared && !playing) {
            playing = true;
            startedAt = System.currentTimeMillis();
            // 3: the first frame is rendered
            if (infoListener != null) handler.post(() -> infoListener.onInfo(this, 3, 0));
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        position = 0;
        dataSource = null;
    }

    public void release() {
        reset();
        preparedListener = null;
        completionListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, getDuration()));
        startedAt = System.currentTimeMillis();
        handler.post(() -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(this);
            if (position >= getDuration() && completionListener != null && !looping) {
                playing = false;
                completionListener.onCompletion(this);
            }
        });
    }

    public long getCurrentPosition() {
        long pos = playing ? position + (long) ((System.currentTimeMillis() - startedAt) * speed) : position;
        return Math.min(pos, getDuration());
    }

    // Nothing is decoded, so a prepared source has a fixed length and picture size.
    public long getDuration() {
        return prepared ? 60000 : 0;
    }

    public int getVideoWidth() {
        return prepared ? 640 : 0;
    }

    public int getVideoHeight() {
        return prepared ? 360 : 0;
    }
}
