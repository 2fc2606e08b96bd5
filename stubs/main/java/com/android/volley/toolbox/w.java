// Stand-in for the app's one request queue; it hands on to the served Volley.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class w {
    private static w instance;
    public final RequestQueue queue;

    private w(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized w a(Context context) {
        if (instance == null) {
            instance = new w(context);
        }
        return instance;
    }

    // adds a request
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
