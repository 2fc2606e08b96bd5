// Stand-in for the MPlayer native library's video output: it holds the surface it is handed.
package cn.player.playerlibrary;

import android.view.Surface;

public class VideoOutput {
    Surface surface;

    public void setSurface(Surface surface) {
        this.surface = surface;
    }
}
