/*
 * SurfaceView that hands its surface to a VideoOutput. The surface is passed over when it is
 * created and replaced with null when it is destroyed. This way the output does not keep a surface
 * after the view has torn it down.
 */
package com.brivanix.kuaiya.mvkPlayer;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.player.playerlibrary.VideoOutput;

import java.util.HashMap;
import java.util.Map;

public class VideoSurfaceView extends SurfaceView {
    protected Map<String, String> mMapHeadData = new HashMap<>();
    VideoOutput mVio;
    private Context mContext;


    private static final String TAG = "Debug-F";

    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            System.out.println("Debug-F: surfaceCreated");
            mVio.setSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            System.out.println("Debug-F: surfaceDestroyed");
            mVio.setSurface(null);
        }
    };

    public VideoSurfaceView(Context context,VideoOutput vio) {
        super(context);
        mContext = context;
        mVio = vio;
        // The callback is registered in the constructor so the first surfaceCreated reaches mVio;
        // both callbacks dereference mVio, so it must not be null.
        getHolder().addCallback(mSurfaceCallback);
    }


}
