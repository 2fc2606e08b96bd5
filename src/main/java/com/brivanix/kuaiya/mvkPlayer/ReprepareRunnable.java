/*
 * When run, releases the player and prepares it again, unless its current state is 0.
 */
package com.brivanix.kuaiya.mvkPlayer;

final class ReprepareRunnable implements Runnable {
    final GSYVideoPlayer player;
    ReprepareRunnable(GSYVideoPlayer player){
        this.player=player;
    }
    @Override
    public final void run() {
        if (player.mCurrentState != 0) {
            player.release();
            player.prepareVideo();
        }
    }
}
