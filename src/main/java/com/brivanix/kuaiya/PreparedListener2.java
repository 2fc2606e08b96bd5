package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registered by the type 2 branch; owner.listener must be set before preparation ends.
 */
final class PreparedListener2 implements IMediaPlayer.OnPreparedListener {
    final VideoPlayerEngine owner;
    PreparedListener2(VideoPlayerEngine player){
        owner = player;
    }
    @Override
    public final void onPrepared(IMediaPlayer mediaPlayer) {
       owner.listener.onReady(owner);
    }
}
