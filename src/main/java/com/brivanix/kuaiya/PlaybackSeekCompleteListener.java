/*
 * Turns the native seek-complete callback into the listener's argument-free onSeekDone, so the
 * listener cannot tell which seek finished or read the native player.
 */
package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registered by the type 2 branch; owner.listener must be non-null when any seek finishes.
 */
final class PlaybackSeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final VideoPlayerEngine owner;
    PlaybackSeekCompleteListener(VideoPlayerEngine player){
        owner = player;
    }
    @Override
    public final void onSeekComplete(IMediaPlayer mp) {
        owner.listener.onSeekDone();
    }
}
