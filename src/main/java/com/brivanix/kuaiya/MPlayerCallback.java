/*
 * MPlayer callback object that keeps a reference to the VideoPlayerEngine it serves.
 */
package com.brivanix.kuaiya;

import cn.player.playerlibrary.MPlayer;

final class MPlayerCallback implements MPlayer.Callback {
    final VideoPlayerEngine owner;
    MPlayerCallback(VideoPlayerEngine player){
        owner = player;
    }
}
