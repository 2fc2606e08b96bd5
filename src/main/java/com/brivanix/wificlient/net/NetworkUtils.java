package com.brivanix.wificlient.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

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
