/*
 * Abstract source of a single View, which subclasses supply through getView.
 */
package com.brivanix.kuaiya.mvkPlayer;

import android.view.View;

/**
 * 提供View
 */

public abstract class ViewProvider{
    public abstract View getView();
}
