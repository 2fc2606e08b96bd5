/*
 * Relays a change of the decoded picture size from the ijk player to the engine's listener;
 * GSYVideoPlayer answers by asking its TextureView to lay out again.
 */
package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlaybackVideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final VideoPlayerEngine owner;
    PlaybackVideoSizeListener(VideoPlayerEngine player){
        owner = player;
    }
    @Override
    public final void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
      // Width, height and aspect values are dropped here. The listener reads the size back through
      // getVideoWidth and getVideoHeight on the engine.
      owner.listener.onVideoSize(owner);
    }
}
