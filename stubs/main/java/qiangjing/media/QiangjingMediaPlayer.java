// Stand-in for the second native video player (a renderer): the same state keeping as the ijk
// stand-in, plus a second surface and the volume.
package qiangjing.media;

import android.view.Surface;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class QiangjingMediaPlayer extends IjkMediaPlayer {
    public Surface secondarySurface;
    public float volume = 1f;

    public void setSecondarySurface(Surface surface) {
        secondarySurface = surface;
    }

    public void setVolume(float left, float right) {
        volume = left;
    }
}
