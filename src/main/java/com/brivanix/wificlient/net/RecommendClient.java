package com.brivanix.wificlient.net;

import com.android.volley.toolbox.v;
import com.android.volley.toolbox.w;
import com.brivanix.wificlient.WifiClientSetup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class RecommendClient {
    public static void requestRecommend(String rUid, String rPath, String type, String to) {
        String url;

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
        // method 0 is GET
        v request = new v(
                0, url, new SilentResponseListener(), new LogErrorListener());

        request.a(NetworkUtils.getHeaders(WifiClientSetup.appContext));
        w.a(WifiClientSetup.appContext).a(request);
    }
}
