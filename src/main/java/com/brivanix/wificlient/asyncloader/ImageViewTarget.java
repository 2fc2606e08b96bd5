/*
 * Glide target that ImageLoader uses for circle views and CropCircleTransformation. It writes the
 * placeholder when loading starts, the error drawable on failure, and the finished GlideDrawable
 * into the wrapped ImageView.
 */
package com.brivanix.wificlient.asyncloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageViewTarget extends com.bumptech.glide.request.target.SimpleTarget {
    final ImageView imageView;

    ImageViewTarget(ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation animation) {
        com.bumptech.glide.load.resource.drawable.GlideDrawable glideDrawable = (com.bumptech.glide.load.resource.drawable.GlideDrawable) resource;
        // Here and in the two callbacks below, a null drawable is skipped, so the view keeps its
        // current image instead of being cleared.
        if (glideDrawable != null) {
            this.imageView.setImageDrawable(glideDrawable);
        }
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        if (drawable != null) {
            this.imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable drawable) {
        super.onLoadFailed(exception, drawable);
        if (drawable != null) {
            this.imageView.setImageDrawable(drawable);
        }
    }
}
