/*
 * When run, releases and re-prepares the player unless its state is 1 or 2, always calling release
 * before prepareVideo.
 */
package com.brivanix.kuaiya.mvkPlayer;

final class RetryPrepareRunnable implements Runnable {
    final GSYVideoPlayer player;
    RetryPrepareRunnable(GSYVideoPlayer player){
        this.player = player;
    }
    @Override
    public final void run() {
        if (this.player.mCurrentState != 2 && this.player.mCurrentState != 1) {
            this.player.release();
            this.player.prepareVideo();
        }
    }
}
