package com.brivanix.kuaiya;

import cn.player.playerlibrary.b_2;

/**
 * Only keeps the owning engine; it declares no handlers of its own.
 */
final class MPlayerCallback implements b_2.b {
    final VideoPlayerEngine owner;
    MPlayerCallback(VideoPlayerEngine player){
        owner = player;
    }
}
