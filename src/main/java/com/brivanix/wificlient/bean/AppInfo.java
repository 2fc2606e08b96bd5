/*
 * Pairs an app's icon with its name, both set once in the constructor and never changed.
 */
package com.brivanix.wificlient.bean;

import android.graphics.drawable.Drawable;

/**
 * An app shown in the app grid.
 */
public class AppInfo {
    private final Drawable icon;
    private final String name;

    public AppInfo(Drawable icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
