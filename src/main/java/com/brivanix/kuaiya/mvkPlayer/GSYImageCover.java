/*
 * ImageView that sizes itself to the width-to-height ratio reported by DisplaySize, not to its
 * drawable. onMeasure fits that ratio into the parent's measure specs. When the view is rotated by
 * a multiple of 90 degrees, it maps the fitted size into the rotated frame before calling
 * setMeasuredDimension.
 */
package com.brivanix.kuaiya.mvkPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivanix.kuaiya.DisplaySize;

public class GSYImageCover extends ImageView {
    public GSYImageCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYImageCover(Context context) {
        super(context);
    }

    public GSYImageCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative width or height skips the ratio fitting and keeps the getDefaultSize
        // results.
        DisplaySize displaySize = DisplaySize.getInstance(getContext());
        int w = displaySize.getWidth();
        int h = displaySize.getHeight();

        int width = getDefaultSize(w, widthMeasureSpec);
        int height = getDefaultSize(h, heightMeasureSpec);
        // widthPreMea and heightPreMea keep the unfitted sizes for the rotation step, because
        // width and height are overwritten below.
        int widthPreMea = getDefaultSize(w, widthMeasureSpec);
        int heightPreMea = getDefaultSize(h, heightMeasureSpec);

        //高度按比例关系计算
        if (w > 0 && h > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                int specWidth = widthSpecSize;
                int specHeight = heightSpecSize;

                // Cross-multiplying compares the two ratios without division: 1920x1080 in an
                // exact 1080x1080 box gives 1920*1080 above 1080*1080, so width stays 1080 and
                // height becomes 1080*1080/1920, which is 607 after integer division.
                if (w * specHeight < specWidth * h) {

                    width = specHeight * w / h;
                    height = specHeight;

                } else if (w * specHeight > specWidth * h) {

                    width = specWidth;
                    height = specWidth * h / w;

                } else {
                    width = specWidth;
                    height = specHeight;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {

                int specWidth = widthSpecSize;
                int specHeight = heightSpecSize;

                width = specWidth;
                height = specWidth * h / w;
                // An AT_MOST cap clips the height but leaves the width, so the ratio is not kept
                // in that case.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > specHeight) {

                    height = specHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {

                int specWidth = widthSpecSize;
                int specHeight = heightSpecSize;

                height = specHeight;
                width = specHeight * w / h;

                if (widthSpecMode == MeasureSpec.AT_MOST && width > specWidth) {
                    width = specWidth;
                }
            } else {

                // Starting from the DisplaySize dimensions, height is capped first and then width,
                // each step keeping the ratio: 1920x1080 under AT_MOST 1000x800 becomes 1422x800,
                // then 1000x562.
                width = w;
                height = h;
                int widthSize;
                int heightSize;

                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    heightSize = heightSpecSize;
                    widthSize = heightSpecSize * w / h;
                } else {
                    widthSize = width;
                    heightSize = height;
                }

                if (widthSpecMode == MeasureSpec.AT_MOST && widthSize > widthSpecSize) {
                    widthSize = widthSpecSize;
                    heightSize = widthSpecSize * h / w;
                }
                width = widthSize;
                height = heightSize;
            }
        }

        //旋转角度为90度的倍数时重新计算宽高
        if (getRotation() != 0.0F && getRotation() % 90.0F == 0.0F) {

            int l;
            int t;
            // Any nonzero multiple of 90 degrees, 180 included, reaches this branch; one side is
            // pinned to widthPreMea and the other is scaled, so a 1080x1920 parent with a fitted
            // 1080x607 gives t of 1080 and l of 1080*1080/607, which is 1921.
            if (widthPreMea < heightPreMea) {

                if (width <= height) {
                    l = widthPreMea;
                    t = (int) ((float) height * width / widthPreMea);
                } else {
                    t = widthPreMea;
                    l = (int) ((float) width * widthPreMea / height);
                }

            } else {
                if (width > height) {
                    l = widthPreMea;
                    t = (int) ((float) height * width / widthPreMea);
                } else {
                    t = widthPreMea;
                    l = (int) ((float) width * widthPreMea / height);
                }
            }
            setMeasuredDimension(l, t);
        } else {
            setMeasuredDimension(width, height);
        }
    }
}
