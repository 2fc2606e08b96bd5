// Stand-in for the ijk player's resource ids: the fullscreen button's two drawables.
package tv.danmaku.ijk.media.player;

public final class f {
    public static final class a {
        public static final int i = com.omniashare.wifishare.R.drawable.video_enlarge;
        public static final int j = com.omniashare.wifishare.R.drawable.video_shrink;
    }
}
