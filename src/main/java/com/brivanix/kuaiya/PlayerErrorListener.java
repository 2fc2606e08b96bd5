package com.brivanix.kuaiya;

import cn.player.playerlibrary.PlayerListeners;

/**
 * Holds the VideoPlayerEngine that this error listener is tied to.
 */
final class PlayerErrorListener implements PlayerListeners.OnErrorListener {

    final VideoPlayerEngine listener;

    PlayerErrorListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }


}
