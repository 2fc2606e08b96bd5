// Stand-in for the MPlayer native video player (a renderer that can't be had here). It keeps the
// player's state and decodes nothing; its listener types declare no methods, so it calls none.
package cn.player.playerlibrary;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class MPlayer {
    // the player's callback type; the project's class implements it without methods
    public interface Callback {
    }

    public final List<Object> listeners = new ArrayList<>();
    public Surface surface;
    public Surface secondarySurface;
    public float volume = 1f;
    private String dataSource;
    private boolean looping;
    private boolean prepared;
    private boolean playing;
    private long position;
    private long startedAt;

    public void setDataSource(String path) {
        dataSource = path;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setCallback(Callback callback) {
        listeners.add(callback);
    }

    public void setOnBufferingUpdateListener(PlayerListeners.OnBufferingUpdateListener l) {
        listeners.add(l);
    }

    public void setOnErrorListener(PlayerListeners.OnErrorListener l) {
        listeners.add(l);
    }

    public void setOnInfoListener(PlayerListeners.OnInfoListener l) {
        listeners.add(l);
    }

    public void setOnPreparedListener(PlayerListeners.OnPreparedListener l) {
        listeners.add(l);
    }

    public void setOnSeekCompleteListener(PlayerListeners.OnSeekCompleteListener l) {
        listeners.add(l);
    }

    public void setOnVideoSizeChangedListener(PlayerListeners.OnVideoSizeChangedListener l) {
        listeners.add(l);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setSecondarySurface(Surface surface) {
        secondarySurface = surface;
    }

    public void prepare() {
        prepared = dataSource != null;
    }

    public void start() {
        if (prepared && !playing) {
            playing = true;
            startedAt = System.currentTimeMillis();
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
    }

    public void release() {
        reset();
        listeners.clear();
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getDataSource() {
        return dataSource;
    }

    // Nothing is decoded, so a prepared source has a fixed length and picture size.
    public long getDuration() {
        return prepared ? 60000 : 0;
    }

    public long getCurrentPosition() {
        long pos = playing ? position + System.currentTimeMillis() - startedAt : position;
        return looping ? pos % Math.max(1, getDuration()) : Math.min(pos, getDuration());
    }

    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, getDuration()));
        startedAt = System.currentTimeMillis();
    }

    public void setVolume(float left, float right) {
        volume = left;
    }

    public int getVideoWidth() {
        return prepared ? 640 : 0;
    }

    public int getVideoHeight() {
        return prepared ? 360 : 0;
    }
}
