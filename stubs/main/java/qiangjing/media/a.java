// Stand-in for the second native video player (a renderer): the same state keeping as the ijk
// stand-in, plus a second surface and the volume.
package qiangjing.media;

import android.view.Surface;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class a extends IjkMediaPlayer {
    public Surface secondarySurface;
    public float volume = 1f;

    // the secondary surface
    public void a(Surface surface) {
        secondarySurface = surface;
    }

    public void setVolume(float left, float right) {
        volume = left;
    }
}
