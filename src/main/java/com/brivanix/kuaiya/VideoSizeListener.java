package com.brivanix.kuaiya;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Forwards size changes with only the engine; width, height and the sample ratio are dropped.
 */
final class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final VideoPlayerEngine listener;

    VideoSizeListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }


    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        this.listener.listener.onVideoSize(this.listener);
    }
}
