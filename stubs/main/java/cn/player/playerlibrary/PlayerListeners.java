// Stand-in for the MPlayer native library's listener types; the project's classes implement them
// without methods.
package cn.player.playerlibrary;

public final class PlayerListeners {
    public interface OnBufferingUpdateListener {
    }

    public interface OnErrorListener {
    }

    public interface OnInfoListener {
    }

    public interface OnPreparedListener {
    }

    public interface OnSeekCompleteListener {
    }

    public interface OnVideoSizeChangedListener {
    }
}
