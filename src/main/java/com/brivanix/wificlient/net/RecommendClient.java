/*
 * Sends a GET to the recommend endpoint with the app's standard headers and does not wait for a
 * result. The reply is discarded, and errors are only logged.
 */
package com.brivanix.wificlient.net;

import com.android.volley.Request;
import com.android.volley.toolbox.HeaderStringRequest;
import com.android.volley.toolbox.RequestQueueHolder;
import com.brivanix.wificlient.WifiClientSetup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class RecommendClient {
    public static void requestRecommend(String rUid, String rPath, String type, String to) {
        String url;

        // rPath and to are URL-encoded so their reserved characters cannot split the query string,
        // while rUid and type are inserted as given. If encoding rPath fails, neither value is
        // encoded.
        try {
            url = URLEncoder.encode(rPath, "UTF-8");
            try {
                to = URLEncoder.encode(to, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep "to" unencoded
            }
        } catch (UnsupportedEncodingException e) {
            // "to" stays unencoded as well
            url = rPath;
        }

        url = ApiUrls.buildUrl(String.format("/v3/users/recommend/acc?rUid=%s&rPath=%s&type=%s&to=%s", rUid, url, type, to));
        HeaderStringRequest request = new HeaderStringRequest(
                Request.Method.GET, url, new SilentResponseListener(), new LogErrorListener());

        request.setHeaders(NetworkUtils.getHeaders(WifiClientSetup.appContext));
        RequestQueueHolder.getInstance(WifiClientSetup.appContext).add(request);
    }
}
