// Stand-in for the app's string request that also sends headers; it hands on to the served Volley.
package com.android.volley.toolbox;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class HeaderStringRequest extends StringRequest {
    private final Map<String, String> headers = new HashMap<>();

    public HeaderStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    // headers sent with the request
    public void setHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
