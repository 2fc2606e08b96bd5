// Stand-in for the MPlayer native video player (a renderer that can't be had here). It keeps the
// player's state and decodes nothing; its listener types declare no methods, so it calls none.
package cn.player.playerlibrary;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class MPlayer {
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

    public void a(String path) {
        dataSource = path;
    }

    public void a(boolean looping) {
        this.looping = looping;
    }

    public void a(b_2.b callback) {
        listeners.add(callback);
    }

    public void a(PlayerListeners.OnBufferingUpdateListener l) {
        listeners.add(l);
    }

    public void a(PlayerListeners.OnErrorListener l) {
        listeners.add(l);
    }

    public void a(PlayerListeners.OnInfoListener l) {
        listeners.add(l);
    }

    public void a(PlayerListeners.OnPreparedListener l) {
        listeners.add(l);
    }

    public void a(PlayerListeners.OnSeekCompleteListener l) {
        listeners.add(l);
    }

    public void a(PlayerListeners.OnVideoSizeChangedListener l) {
        listeners.add(l);
    }

    public void a(Surface surface) {
        this.surface = surface;
    }

    public void b(Surface surface) {
        secondarySurface = surface;
    }

    // prepare
    public void c() {
        prepared = dataSource != null;
    }

    // start
    public void a() {
        if (prepared && !playing) {
            playing = true;
            startedAt = System.currentTimeMillis();
        }
    }

    // pause
    public void e() {
        position = g();
        playing = false;
    }

    // stop
    public void b() {
        e();
        prepared = false;
    }

    // reset
    public void d() {
        b();
        position = 0;
    }

    // release
    public void f() {
        d();
        listeners.clear();
    }

    public boolean l() {
        return playing;
    }

    public String k() {
        return dataSource;
    }

    // duration: nothing is decoded, so a prepared source has a fixed length and size
    public long h() {
        return prepared ? 60000 : 0;
    }

    // position
    public long g() {
        long pos = playing ? position + System.currentTimeMillis() - startedAt : position;
        return looping ? pos % Math.max(1, h()) : Math.min(pos, h());
    }

    // seek
    public void a(long msec) {
        position = Math.max(0, Math.min(msec, h()));
        startedAt = System.currentTimeMillis();
    }

    public void a(float left, float right) {
        volume = left;
    }

    public int i() {
        return prepared ? 640 : 0;
    }

    public int j() {
        return prepared ? 360 : 0;
    }
}
