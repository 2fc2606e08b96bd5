package com.brivanix.wificlient.net;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.v;
import com.android.volley.toolbox.w;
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
        String url = ApiUrls.buildUrl(String.format("/v3/media/list?page=%d&sub=%d&cid=%d&first=%d",
                page, subPage, cid, showLoading ? 1 : 0));
        v request = new v(0, url, response -> {
            try {
                JSONArray items = new JSONArray(response);
                List<MediaItem> list = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    list.add(MediaItem.fromJson(items.getJSONObject(i)));
                }
                listener.onResponse(list);
            } catch (JSONException e) {
                errorListener.onErrorResponse(new ParseError(e));
            }
        }, errorListener);
        request.a(NetworkUtils.getHeaders(context));
        w.a(context).a(request);
    }
}
