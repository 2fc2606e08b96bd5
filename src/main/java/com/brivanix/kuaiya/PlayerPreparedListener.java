package com.brivanix.kuaiya;

import cn.player.playerlibrary.PlayerListeners;

/**
 * Holds the VideoPlayerEngine that this prepared listener is tied to.
 */
final class PlayerPreparedListener implements PlayerListeners.OnPreparedListener {

    final VideoPlayerEngine listener;

    PlayerPreparedListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }


}
