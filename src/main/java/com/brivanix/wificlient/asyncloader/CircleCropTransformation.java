/*
 * Glide transformation that takes the centered square of a bitmap and paints it as an antialiased
 * circle onto a size-by-size ARGB_8888 bitmap, taken from Glide's pool when one is available.
 */
package com.brivanix.wificlient.asyncloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public final class CircleCropTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    public final String getId() {
        // The class name is the cache key, so all instances count as the same transformation.
        return getClass().getName();
    }

    @Override
    protected final Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = null;
        // A null input gives a null result.
        if (toTransform != null) {
            // The side is the shorter dimension: for 200x100, size is 100 and the crop starts at
            // x=50, y=0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap source = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - size) / 2, (toTransform.getHeight() - size) / 2, size, size);
            result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = ((float) size) / 2.0f;
            canvas.drawCircle(r, r, r, paint);
        }
        return result;
    }
}
