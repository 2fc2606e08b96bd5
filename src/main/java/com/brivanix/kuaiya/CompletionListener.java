package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Forwards completion to the engine's listener.
 */
final class CompletionListener implements IMediaPlayer.OnCompletionListener {

    final VideoPlayerEngine listener;

    CompletionListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        this.listener.listener.onCompletion();
    }
}
