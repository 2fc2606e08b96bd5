package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Passes what and extra through; the engine's listener decides the returned value.
 */
final class ErrorListener implements IMediaPlayer.OnErrorListener {

    final VideoPlayerEngine listener;

    ErrorListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return this.listener.listener.onError(what, extra);
    }
}
