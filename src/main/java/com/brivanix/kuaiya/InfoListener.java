package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Passes info codes through and returns the engine listener's answer.
 */
final class InfoListener implements IMediaPlayer.OnInfoListener {

    final VideoPlayerEngine listener;

    InfoListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return this.listener.listener.onInfo(what, extra);
    }
}
