package com.brivanix.kuaiya;

import cn.player.playerlibrary.PlayerListeners;

/**
 * Holds the VideoPlayerEngine that this buffering listener is tied to.
 */
final class PlayerBufferingListener implements PlayerListeners.OnBufferingUpdateListener {

    final VideoPlayerEngine listener;

    PlayerBufferingListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }


}
