package com.brivanix.kuaiya;

import cn.player.playerlibrary.PlayerListeners;

/**
 * Holds the VideoPlayerEngine that this size listener is tied to.
 */
final class PlayerVideoSizeListener implements PlayerListeners.OnVideoSizeChangedListener {

    final VideoPlayerEngine listener;

    PlayerVideoSizeListener(VideoPlayerEngine listener) {
        this.listener = listener;
    }


}
