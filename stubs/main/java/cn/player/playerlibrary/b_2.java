// Stand-in for the MPlayer native library's callback type (a renderer that can't be had here).
package cn.player.playerlibrary;

public final class b_2 {
    public interface b {
    }
}
