package com.brivanix.kuaiya;

import cn.player.playerlibrary.PlayerListeners;

/**
 * Holds the VideoPlayerEngine that this seek listener is tied to.
 */
final class PlayerSeekCompleteListener implements PlayerListeners.OnSeekCompleteListener {

    final VideoPlayerEngine listener;

    PlayerSeekCompleteListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }


}
