package com.brivanix.wificlient.net;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.brivanix.wificlient.model.MediaItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class VideoApi {
    /**
     * Fetches one page of media items; the listener gets them as a List of MediaItem.
     * showLoading asks the server to count the request as a first load.
     */
    public static void fetchVideos(Context context, int page, int subPage, int cid, boolean showLoading,
                                   Response.Listener listener, Response.ErrorListener errorListener) {
        String[] params = {"page", String.valueOf(page), "sub", String.valueOf(subPage), "cid", String.valueOf(cid),
                "first", showLoading ? "1" : "0"};
        NetworkUtils.get(context, "/v3/media/list", params, response -> {
            try {
                JSONArray items = new JSONArray((String) response);
                List<MediaItem> list = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    list.add(MediaItem.fromJson(items.getJSONObject(i)));
                }
                listener.onResponse(list);
            } catch (JSONException e) {
                errorListener.onErrorResponse(new ParseError(e));
            }
        }, errorListener);
    }
}
