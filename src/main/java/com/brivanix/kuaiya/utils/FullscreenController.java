/*
 * Owns the single list player and tracks which row owns it by adapter position and tag, with -1
 * and "NULL" meaning none. play attaches it to a row container; showSmallVideo lifts it into the
 * full container as a draggable small player and closeSmallVideo returns it to the last known row.
 * setRowContainer follows the row when the list rebinds. init must run before any other call,
 * since every method uses player.
 */
package com.brivanix.kuaiya.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.brivanix.kuaiya.mvkPlayer.video.GSYBaseVideoPlayer;

/**
 * Plays one video at a time in a list row (a position and a tag), and moves it into a small
 * floating player in the full container while its row is scrolled away.
 */
public class FullscreenController {
    private final Activity activity;
    private ViewGroup fullContainer;
    /**
     * The row the player returns to after floating; cleared on release.
     */
    private ViewGroup rowContainer;
    private GSYBaseVideoPlayer player;
    private int playPosition = -1;
    private String playTag = "NULL";
    private boolean small;

    public FullscreenController(Activity activity) {
        this.activity = activity;
    }

    public void setFullContainer(ViewGroup fullContainer) {
        this.fullContainer = fullContainer;
    }

    public void init() {
        player = new GSYBaseVideoPlayer(activity);
    }

    public void prepare() {
        // Replaces any helper the player's own button created, tying it to this activity.
        player.orientationHelper = new ScreenOrientationHelper(activity, player);
    }

    /**
     * Plays the url in the row's container, releasing what played before.
     */
    public void play(int position, String tag, ViewGroup container, String url) {
        // Releasing first detaches the player, since adding a view that still has a parent throws;
        // it also clears rowContainer, so that is set after.
        releaseVideo();
        rowContainer = container;
        addToRow(container);
        setPlayPositionAndTag(position, tag);
        player.setUp(url);
        player.startPlay();
    }

    public GSYBaseVideoPlayer getPlayer() {
        return player;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayPositionAndTag(int position, String tag) {
        playPosition = position;
        playTag = tag;
    }

    public boolean isSmall() {
        return small;
    }

    public void releaseVideo() {
        if (small) {
            // Closing first puts the player back in its row, so the removal below detaches it from
            // there.
            closeSmallVideo();
        }
        player.release();
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        rowContainer = null;
        setPlayPositionAndTag(-1, "NULL");
    }

    /**
     * Moves the playing video into a small player of the given size, at the right of the full
     * container and the given distance from its top.
     */
    public GSYBaseVideoPlayer showSmallVideo(Point size, int top) {
        // Null when no full container is set or nothing holds the player; size 320x180 with top
        // 200 puts it at the top right, 200 pixels down.
        if (fullContainer == null || player.getParent() == null) {
            return null;
        }
        ((ViewGroup) player.getParent()).removeView(player);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.x, size.y, Gravity.TOP | Gravity.END);
        params.topMargin = top;
        fullContainer.addView(player, params);
        small = true;
        player.small = true;
        player.resetBottomView();
        return player;
    }

    /**
     * The playing row was bound to this container: the video goes back there, and shows there now
     * unless it floats or is fullscreen.
     */
    public void setRowContainer(ViewGroup container) {
        ViewParent parent = player.getParent();
        // A floating player, or one held elsewhere as in fullscreen, is not moved; only the new
        // container is recorded for its return.
        if (!small && parent != container && (parent == null || parent == rowContainer)) {
            if (parent != null) {
                rowContainer.removeView(player);
            }
            addToRow(container);
        }
        rowContainer = container;
    }

    public void closeSmallVideo() {
        fullContainer.removeView(player);
        small = false;
        player.small = false;
        player.resetBottomView();
        // If the row is gone the player stays detached until the next play.
        if (rowContainer != null) {
            addToRow(rowContainer);
        }
    }

    private void addToRow(ViewGroup container) {
        container.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
