package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放完成监听器
 * <p/>
 */
final class PlaybackCompletionListener implements IMediaPlayer.OnCompletionListener {

    /**
     * Forwards completion to the engine's listener.
     */
    final VideoPlayerEngine listener;

    PlaybackCompletionListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        this.listener.listener.onCompletion();
    }
}
