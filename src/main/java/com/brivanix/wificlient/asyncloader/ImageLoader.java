package com.brivanix.wificlient.asyncloader;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.a_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivanix.wificlient.view.CircleImageView;
import com.omniashare.wifishare.R;

public final class ImageLoader {
    /**
     * Unlike load, this goes straight to e_2.b(context), without the finishing or destroyed check.
     * It uses DefaultRequestListener and a fixed default drawable.
     */
    public static void loadDefault(Context context, String url, ImageView imageView) {
        e_2.b(context).a(url).a((int) R.drawable.hc_default_icon).a(new DefaultRequestListener()).a(new com.bumptech.glide.load.resource.bitmap.d[]{new CircleCropTransformation(context)}).a(DiskCacheStrategy.SOURCE).a(imageView);
    }

    public static void loadCropCircle(Context context, String url, ImageView imageView) {
        load(context, url, (int) R.drawable.zapya_sidebar_head_superman, new CropCircleTransformation(context), imageView);
    }

    public static void load(Object obj, String url, int i, com.bumptech.glide.load.f transformation, ImageView imageView) {
        loadWithPriority(obj, url, i, transformation, imageView, null);
    }

    public static void loadWithPriority(Object obj, String url, int i, com.bumptech.glide.load.f transformation, ImageView imageView, Priority priority) {
        i requestManagerFor = requestManagerFor(obj);
        if (requestManagerFor != null) {
            a_2<String> request = requestManagerFor.a(url).a(i).a(new ImageRequestListener()).a();
            // A null priority leaves the request's priority unchanged.
            if (priority != null) {
                request.a(priority);
            }
            if (transformation != null) {
                // Circle views and CropCircleTransformation results go through ImageViewTarget,
                // which sets non-null drawables straight on the view.
                if ((imageView instanceof CircleImageView) || (transformation instanceof CropCircleTransformation)) {
                    request.a(new com.bumptech.glide.load.f[]{transformation}).a(circleTarget(imageView));
                } else {
                    request.a(new com.bumptech.glide.load.f[]{transformation}).a(imageView);
                }
            } else if (imageView instanceof CircleImageView) {
                request.a(circleTarget(imageView));
            } else {
                request.a(imageView);
            }
        }
    }

    // Returns null when the owner can no longer show images (finishing or destroyed activity, detached fragment)
    private static i requestManagerFor(Object obj) {
        boolean isFinishing;
        if (obj != null) {
            if (obj instanceof Context) {
                Context context = (Context) obj;
                if (context == null) {
                    isFinishing = true;
                } else if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // isDestroyed exists only from API 17, hence the version guard.
                    isFinishing = activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
                } else {
                    isFinishing = false;
                }
                return isFinishing ? null : e_2.b((Context) obj);
            } else if (obj instanceof Fragment) {
                return ((Fragment) obj).getActivity() != null ? e_2.a((Fragment) obj) : null;
            } else if (obj instanceof android.support.v4.app.Fragment) {
                if (((android.support.v4.app.Fragment) obj).getActivity() != null) {
                    // A failure here is logged and null is returned, so the load is skipped.
                    try {
                        return e_2.a((android.support.v4.app.Fragment) obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                throw new IllegalArgumentException("obj must be Context or Fragment");
            }
        }
        return null;
    }

    private static com.bumptech.glide.request.target.g<com.bumptech.glide.load.resource.a.b> circleTarget(ImageView imageView) {
        return new ImageViewTarget(imageView);
    }
}
