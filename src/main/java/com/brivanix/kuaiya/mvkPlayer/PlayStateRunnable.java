/*
 * Runnable that sets the player's state to 1 through setStateAndUi.
 */
package com.brivanix.kuaiya.mvkPlayer;

final class PlayStateRunnable implements Runnable {
    final GSYVideoPlayer player;
    PlayStateRunnable(GSYVideoPlayer player){
        this.player=player;
    }
    @Override
    public final void run() {
        this.player.setStateAndUi(1);
    }
}
