package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Forwards prepared events to the engine's listener with the engine.
 */
final class PreparedListener implements IMediaPlayer.OnPreparedListener {

    final VideoPlayerEngine listener;

    PreparedListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        this.listener.listener.onReady(listener);
    }
}
