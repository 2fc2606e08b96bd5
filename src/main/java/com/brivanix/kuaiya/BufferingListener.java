package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Forwards the buffering percentage unchanged to the engine's listener.
 */
final class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {

    final VideoPlayerEngine listener;

    BufferingListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        this.listener.listener.onBufferingUpdate(percent);
    }
}
