/*
 * Tells the engine's listener that preparation finished, passing the engine rather than the native
 * player, so the listener seeks and starts through the engine.
 */
package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registered by the type 2 branch; owner.listener must be set before preparation ends.
 */
final class PlaybackPreparedListener implements IMediaPlayer.OnPreparedListener {
    final VideoPlayerEngine owner;
    PlaybackPreparedListener(VideoPlayerEngine player){
        owner = player;
    }
    @Override
    public final void onPrepared(IMediaPlayer mediaPlayer) {
       owner.listener.onReady(owner);
    }
}
