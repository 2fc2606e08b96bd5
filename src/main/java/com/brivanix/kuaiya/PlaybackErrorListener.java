/*
 * Bridges ijk player errors to the engine's listener, dropping the native player argument;
 * owner.listener is read on each error, so it must be set by then.
 */
package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The listener's answer is returned unchanged, so the listener decides what the player sees as
 * this callback's result.
 */
final class PlaybackErrorListener implements IMediaPlayer.OnErrorListener {
    final VideoPlayerEngine owner;
    PlaybackErrorListener(VideoPlayerEngine player){
        owner = player;
    }
    @Override
    public final boolean onError(IMediaPlayer mp, int what, int extra) {
        return owner.listener.onError(what,extra);
    }
}
