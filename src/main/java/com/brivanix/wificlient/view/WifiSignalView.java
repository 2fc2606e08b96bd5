/*
 * Paints a signal indicator from the values given in setValues: four bars of rising height, a
 * rectangle when the network is encrypted and a dot when it is shared.
 */
package com.brivanix.wificlient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a network's signal as four bars, the level's filled, with a lock when it is encrypted;
 * the bars are green on the connected network and a dot marks a shared password.
 */
public class WifiSignalView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * strength only feeds the content description; level picks how many bars are filled.
     */
    int strength;
    int level;
    boolean encrypted;
    boolean shared;
    boolean connected;

    public WifiSignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValues(int strength, int level, boolean encrypted, boolean shared, boolean connected) {
        this.strength = strength;
        this.level = level;
        this.encrypted = encrypted;
        this.shared = shared;
        this.connected = connected;
        setContentDescription(strength + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into six columns, four for the bars and the rest for the lock and the
        // dot. A 60-pixel width gives w = 10, so bar 0 spans 0 to 8 at a quarter of the height and
        // bar 3 spans 30 to 38 at full height.
        float w = getWidth() / 6f;
        float h = getHeight();
        for (int i = 0; i < 4; i++) {
            // Bars up to and including level are filled: level 0 fills one, 3 fills all four, and
            // -1 fills none.
            paint.setColor(i <= level ? (connected ? 0xff43a047 : 0xff1e88e5) : 0xffcfd8dc);
            canvas.drawRect(i * w, h - h * (i + 1) / 4, i * w + w * 0.8f, h, paint);
        }
        paint.setColor(0xff546e7a);
        if (encrypted) {
            canvas.drawRect(4.4f * w, h / 2, 5.8f * w, h, paint);
        }
        if (shared) {
            paint.setColor(0xffff9800);
            canvas.drawCircle(5.1f * w, h / 4, w / 2, paint);
        }
    }
}
