package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 缓冲监听器
 * <p/>
 */
final class PlaybackBufferingListener implements IMediaPlayer.OnBufferingUpdateListener {

    /**
     * Forwards the buffering percentage unchanged to the engine's listener on each update.
     */
    final VideoPlayerEngine listener;

    PlaybackBufferingListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        this.listener.listener.onBufferingUpdate(percent);
    }
}
