/*
 * Logs a failed request's error text under the "gq" tag and takes no other action.
 */
package com.brivanix.wificlient.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivanix.wificlient.util.Logger;

final class LogErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Logger.info("gq", volleyError.toString());
    }
}
