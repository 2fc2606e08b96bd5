/*
 * Extends the tappable player with a bottom bar holding a fullscreen button and with two layouts
 * beyond the normal one. Fullscreen reparents the view into the activity's content view and back;
 * small mode, set by FullscreenController, hides the bar and turns touches into vertical drags.
 * The hosting context must be an Activity, since both the button and the layout code cast it.
 */
package com.brivanix.kuaiya.mvkPlayer.video;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivanix.kuaiya.mvkPlayer.GSYVideoPlayer;
import com.brivanix.kuaiya.utils.ScreenOrientationHelper;
import com.omniashare.wifishare.R;

/**
 * The player with its bottom bar: the fullscreen button toggles fullscreen through
 * ScreenOrientationHelper. As a small floating player it can be dragged, not above the top limit.
 */
public class GSYBaseVideoPlayer extends GSYVideoPlayer {
    protected final FrameLayout bottomView;
    protected final ImageView fullscreenButton;
    public ScreenOrientationHelper orientationHelper;
    public boolean small;
    /**
     * Smallest topMargin a drag may reach in small mode.
     */
    private int moveTopLimit;
    private float lastY;
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        bottomView = new FrameLayout(context);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(R.drawable.video_enlarge);
        fullscreenButton.setOnClickListener(v -> {
            // Created on first tap unless FullscreenController.prepare set one; after toggling, a
            // helper state above 0 means fullscreen.
            if (orientationHelper == null) {
                orientationHelper = new ScreenOrientationHelper((Activity) getContext(), this);
            }
            orientationHelper.toggleFullscreen();
            setFullscreenLayout(orientationHelper.getFullscreenState() > 0);
        });
        bottomView.addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * Shows the bottom bar again, laid out for the current size.
     */
    public void resetBottomView() {
        bottomView.setVisibility(small ? View.GONE : View.VISIBLE);
        bottomView.requestLayout();
    }

    public void setMoveTopLimit(int limit) {
        moveTopLimit = limit;
    }

    /**
     * Fullscreen moves the player over the whole content; leaving it puts it back.
     */
    public void setFullscreenLayout(boolean fullscreen) {
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        // Parent and params are saved before detaching, so leaving restores the exact slot; the
        // parent checks make repeated calls do nothing.
        if (fullscreen && getParent() != content) {
            normalParent = (ViewGroup) getParent();
            normalParams = getLayoutParams();
            if (normalParent != null) {
                normalParent.removeView(this);
            }
            content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (!fullscreen && getParent() == content) {
            content.removeView(this);
            // A player that had no parent on entering stays detached on leaving.
            if (normalParent != null) {
                normalParent.addView(this, normalParams);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside small mode touches go to the normal click handling; in small mode every event is
        // consumed below, so a tap does not toggle playback.
        if (!small) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            int bottom = ((View) getParent()).getHeight() - getHeight();
            // Clamped to moveTopLimit through parent height minus player height; with limit 100,
            // parent 1000 and player 300 the most is 700, so a drag from 650 by 80 stops at 700.
            params.topMargin = Math.max(moveTopLimit, Math.min(bottom, params.topMargin + (int) (event.getRawY() - lastY)));
            // Each move is measured from the previous event, not from the press.
            lastY = event.getRawY();
            setLayoutParams(params);
        }
        return true;
    }
}
