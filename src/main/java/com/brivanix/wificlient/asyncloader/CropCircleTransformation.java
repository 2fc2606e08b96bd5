/*
 * Circular crop written as a raw Glide Transformation. It reads the bitmap from the resource and
 * shades a circle whose diameter is the shorter side straight from the original through an offset
 * shader, with no copied sub-bitmap. The output is wrapped in a BitmapResource bound to the shared
 * pool.
 */
package com.brivanix.wificlient.asyncloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;

public final class CropCircleTransformation implements com.bumptech.glide.load.Transformation<Bitmap> {
    private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    private CropCircleTransformation(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    public final Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap toTransform = resource.get();
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap toReuse = this.bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (toReuse == null) {
            toReuse = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(toReuse);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // For a non-square input, the shader is shifted by (-x, -y) so the circle drawn from (0,0)
        // to (size,size) samples the centered square; for 300x200 the shift is (-50, 0).
        if (!(x == 0 && y == 0)) {
            // Center the square crop inside the source bitmap
            Matrix matrix = new Matrix();
            matrix.setTranslate((float) (-x), (float) (-y));
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float radius = ((float) size) / 2.0f;
        canvas.drawCircle(radius, radius, radius, paint);
        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(toReuse, this.bitmapPool);
    }

    @Override
    public final String getId() {
        // A fixed id, so every instance shares one cache key.
        return "CropCircleTransformation()";
    }
}
