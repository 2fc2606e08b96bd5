// Stand-in for the app's one request queue; it hands on to the served Volley.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class RequestQueueHolder {
    private static RequestQueueHolder instance;
    public final RequestQueue queue;

    private RequestQueueHolder(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    // adds a request
    public <T> Request<T> add(Request<T> request) {
        return queue.add(request);
    }
}
