// Stand-in for the MPlayer native library's video output: it holds the surface it is handed.
package cn.player.playerlibrary.c;

import android.view.Surface;

public class b_2 {
    Surface surface;

    public void a(Surface surface) {
        this.surface = surface;
    }
}
