/*
 * Accepts a response and discards it, for requests whose reply is not used.
 */
package com.brivanix.wificlient.net;

import com.android.volley.Response;

final class SilentResponseListener implements Response.Listener {
    @Override
    public final void onResponse(Object o) {

    }
}
