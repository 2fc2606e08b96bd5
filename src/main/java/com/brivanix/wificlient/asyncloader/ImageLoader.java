/*
 * Loads images with Glide for a Context or a framework or support fragment, asking Glide only
 * while that owner can still show images. load and loadWithPriority add a placeholder,
 * ImageRequestListener and no animation, plus an optional priority and transformation. Circle
 * views and CropCircleTransformation results go through ImageViewTarget.
 */
package com.brivanix.wificlient.asyncloader;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.brivanix.wificlient.view.CircleImageView;
import com.omniashare.wifishare.R;

public final class ImageLoader {
    /**
     * Unlike load, this goes straight to Glide.with(context), without the finishing or destroyed check.
     * It uses ImageRequestListener and a fixed default drawable.
     */
    public static void loadDefault(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.hc_default_icon).listener(new ImageRequestListener()).transform(new BitmapTransformation[]{new CircleCropTransformation(context)}).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    public static void loadCropCircle(Context context, String url, ImageView imageView) {
        // Uses zapya_sidebar_head_superman as the placeholder and goes through load, so it gets
        // the owner check and the circle target path.
        load(context, url, R.drawable.zapya_sidebar_head_superman, new CropCircleTransformation(context), imageView);
    }

    public static void load(Object obj, String url, int placeholder, Transformation transformation, ImageView imageView) {
        loadWithPriority(obj, url, placeholder, transformation, imageView, null);
    }

    public static void loadWithPriority(Object obj, String url, int placeholder, Transformation transformation, ImageView imageView, Priority priority) {
        // priority and transformation may be null. A null owner, or one that can no longer show
        // images, makes the whole call do nothing, and the view keeps what it shows.
        RequestManager requestManager = requestManagerFor(obj);
        if (requestManager != null) {
            DrawableRequestBuilder<String> request = requestManager.load(url).placeholder(placeholder).listener(new ImageRequestListener()).dontAnimate();
            if (priority != null) {
                request.priority(priority);
            }
            if (transformation != null) {
                // Circle views and CropCircleTransformation output are delivered through
                // ImageViewTarget, which only sets the drawable, rather than into the view
                // directly.
                if ((imageView instanceof CircleImageView) || (transformation instanceof CropCircleTransformation)) {
                    request.bitmapTransform(new Transformation[]{transformation}).into(circleTarget(imageView));
                } else {
                    request.bitmapTransform(new Transformation[]{transformation}).into(imageView);
                }
            } else if (imageView instanceof CircleImageView) {
                request.into(circleTarget(imageView));
            } else {
                request.into(imageView);
            }
        }
    }

    // Returns null when the owner can no longer show images (finishing or destroyed activity, detached fragment)
    private static RequestManager requestManagerFor(Object obj) {
        boolean isFinishing;
        if (obj != null) {
            if (obj instanceof Context) {
                Context context = (Context) obj;
                if (context == null) {
                    isFinishing = true;
                } else if (context instanceof Activity) {
                    // An activity counts as gone when finishing or, from API 17 where isDestroyed
                    // exists, when destroyed; non-activity contexts such as the application
                    // context always pass.
                    Activity activity = (Activity) context;
                    isFinishing = activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
                } else {
                    isFinishing = false;
                }
                return isFinishing ? null : Glide.with((Context) obj);
            } else if (obj instanceof Fragment) {
                // A fragment whose getActivity() is null is not attached, so null is returned
                // instead of asking Glide.
                return ((Fragment) obj).getActivity() != null ? Glide.with((Fragment) obj) : null;
            } else if (obj instanceof android.support.v4.app.Fragment) {
                if (((android.support.v4.app.Fragment) obj).getActivity() != null) {
                    try {
                        return Glide.with((android.support.v4.app.Fragment) obj);
                    } catch (Exception e) {
                        // An exception from Glide.with is printed, and the method falls through to
                        // return null.
                        e.printStackTrace();
                    }
                }
            } else {
                // Any other non-null owner type throws IllegalArgumentException; a null owner
                // simply yields null.
                throw new IllegalArgumentException("obj must be Context or Fragment");
            }
        }
        return null;
    }

    private static com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> circleTarget(ImageView imageView) {
        return new ImageViewTarget(imageView);
    }
}
