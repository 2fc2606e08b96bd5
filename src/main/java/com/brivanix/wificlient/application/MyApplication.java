/*
 * Keeps one FullscreenController for the whole process; setVideoUtil stores or replaces it, and it
 * lives as long as the application object.
 */
package com.brivanix.wificlient.application;

import android.app.Application;

import com.brivanix.kuaiya.utils.FullscreenController;

/**
 * The app's application class. It keeps the video controller whose small player floats.
 */
public class MyApplication extends Application {
    FullscreenController videoUtil;

    public void setVideoUtil(FullscreenController videoUtil) {
        this.videoUtil = videoUtil;
    }
}
