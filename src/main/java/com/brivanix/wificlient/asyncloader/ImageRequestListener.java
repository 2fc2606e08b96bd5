/*
 * Listener that ImageLoader attaches to each request it builds; it sees load failures and
 * successes without acting on them.
 */
package com.brivanix.wificlient.asyncloader;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ImageRequestListener implements RequestListener<String, GlideDrawable> {
    ImageRequestListener() {
    }

    // false leaves the failure and the result to Glide's default handling.
    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning true here would stop Glide from setting the drawable on the target itself.
        return false;
    }
}
