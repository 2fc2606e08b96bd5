package com.brivanix.wificlient.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HeaderStringRequest;
import com.android.volley.toolbox.RequestQueueHolder;

import com.brivanix.wificlient.util.AppInitializer;

import java.util.HashMap;
import java.util.Map;

public final class NetworkUtils {
    /**
     * The headers the app sends with its API requests.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App", context.getPackageName() + "/" + AppInitializer.getVersionCode(context));
        headers.put("X-Device", Build.MODEL);
        return headers;
    }

    /**
     * A GET of the API path with the given name and value pairs and the app's headers, through the
     * app's request queue.
     */
    static void get(Context context, String path, String[] params, Response.Listener listener, Response.ErrorListener errorListener) {
        Uri.Builder url = Uri.parse(ApiUrls.buildUrl(path)).buildUpon();
        for (int i = 0; i < params.length; i += 2) {
            url.appendQueryParameter(params[i], params[i + 1]);
        }
        HeaderStringRequest request = new HeaderStringRequest(Request.Method.GET, url.build().toString(), listener, errorListener);
        request.setHeaders(getHeaders(context));
        RequestQueueHolder.getInstance(context).add(request);
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
