/*
 * Keeps a TextureView's SurfaceTexture, and the Surface built on it, alive while the view is torn
 * down, so the same texture can be put back on a view later. From API 16 both are released only
 * after two events, in either order: the held texture is reported destroyed, and detach is called.
 * attachSurfaceTexture and restoreTexture clear both flags again. Below API 16 nothing is kept,
 * and each destroy or detach releases at once.
 */
package com.brivanix.kuaiya;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;

public final class TextureSurfaceHolder   {
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    /**
     * Both flags start true, as if nothing were attached; releaseSurfaces runs only when the
     * second of the two is set.
     */
    private boolean textureDetached = true;
    private boolean surfaceDetached = true;

    /**
     * @param surfaceTexture the texture that became available
     * @param textureView    the view to restore a previously held texture on
     * @return true if a new surface was created, false if the held texture was set on the view
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean attachSurfaceTexture(SurfaceTexture surfaceTexture, TextureView textureView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            surface = new Surface(surfaceTexture);
            return true;
        } else {
            textureDetached = false;
            surfaceDetached = false;
            // A texture that is already held wins over the new one: it is set back on the view so
            // the existing Surface stays valid, and no new Surface is made.
            if (this.surfaceTexture != null) {
                textureView.setSurfaceTexture(this.surfaceTexture);
                return false;
            } else {
                this.surfaceTexture = surfaceTexture;
                surface = new Surface(this.surfaceTexture);
                return true;
            }

        }
    }


    /**
     * Before API 16 the surfaces are released immediately.
     *
     * @return 0 if released immediately, 2 if the held texture was marked detached,
     * 1 if the texture is not the held one
     */
    public int onTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            releaseSurfaces();
            return 0;
        } else if (surfaceTexture == this.surfaceTexture) {
            textureDetached = true;
            if (surfaceDetached) {
                releaseSurfaces();
            }
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Below API 16 surfaceTexture is never stored, so there only the Surface is released.
     */
    private void releaseSurfaces() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (surface != null) {
            surface.release();
        }
        surfaceTexture = null;
        surface = null;
    }

    public void detach() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            releaseSurfaces();
        } else {
            surfaceDetached = true;
            if (textureDetached) {
                releaseSurfaces();
            }
        }
    }

    public Surface getSurface() {
        return surface;
    }

    /**
     * Reapplies the held texture to a new or re-added view and marks both halves attached, so a
     * later destroy or detach alone does not release it.
     */
    public void restoreTexture(TextureView textureView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textureDetached = false;
            surfaceDetached = false;
            if (surfaceTexture != null) {
                textureView.setSurfaceTexture(surfaceTexture);
            }
        }

    }


}
