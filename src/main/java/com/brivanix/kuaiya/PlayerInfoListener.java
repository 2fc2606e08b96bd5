package com.brivanix.kuaiya;

import cn.player.playerlibrary.PlayerListeners;

/**
 * Holds the VideoPlayerEngine that this info listener is tied to.
 */
final class PlayerInfoListener implements PlayerListeners.OnInfoListener {

    final VideoPlayerEngine listener;

    PlayerInfoListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }


}
