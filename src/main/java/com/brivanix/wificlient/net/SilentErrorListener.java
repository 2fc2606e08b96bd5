/*
 * Discards request failures: no log, message or retry follows an error.
 */
package com.brivanix.wificlient.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SilentErrorListener implements Response.ErrorListener {
    final ShareClient owner;

    SilentErrorListener(ShareClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
