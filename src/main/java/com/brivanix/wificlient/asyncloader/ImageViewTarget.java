package com.brivanix.wificlient.asyncloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageViewTarget extends com.bumptech.glide.request.target.g {
    final ImageView imageView;

    ImageViewTarget(ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public final void a(Object obj, com.bumptech.glide.request.a.c animation) {
        com.bumptech.glide.load.resource.a.b glideDrawable = (com.bumptech.glide.load.resource.a.b) obj;
        // A null result leaves the current image in place.
        if (glideDrawable != null) {
            this.imageView.setImageDrawable(glideDrawable);
        }
    }

    @Override
    public final void c(Drawable drawable) {
        // The base handling runs first. A null placeholder or error drawable keeps the existing
        // image.
        super.c(drawable);
        if (drawable != null) {
            this.imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public final void a(Exception exception, Drawable drawable) {
        super.a(exception, drawable);
        if (drawable != null) {
            this.imageView.setImageDrawable(drawable);
        }
    }
}
