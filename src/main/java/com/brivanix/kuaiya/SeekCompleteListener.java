package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Forwards seek completion to the engine's listener; the player argument is dropped.
 */
final class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {

    final VideoPlayerEngine listener;

    SeekCompleteListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }



    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        this.listener.listener.onSeekDone();
    }
}
