/*
 * Bridges ijk info events to the engine's listener, dropping the native player; the listener is
 * read on every event, so replacing it takes effect at once.
 */
package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The listener's boolean is handed straight back to the player, with what and extra untouched.
 */
final class PlaybackInfoListener implements IMediaPlayer.OnInfoListener {
    final VideoPlayerEngine owner;
    PlaybackInfoListener(VideoPlayerEngine player){
        owner = player;
    }
    @Override
    public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return owner.listener.onInfo(what,extra);
    }
}
