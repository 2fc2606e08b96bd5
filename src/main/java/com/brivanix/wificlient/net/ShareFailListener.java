/*
 * On a request error, closes the share progress dialog if it is still showing and shows the
 * share-failure toast through the owner's context.
 */
package com.brivanix.wificlient.net;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivanix.wificlient.util.ToastUtils;
import com.omniashare.wifishare.R;

final class ShareFailListener implements Response.ErrorListener {
    final ShareClient owner;
    final Dialog dialog;

    ShareFailListener(ShareClient owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The dialog is dismissed only while it is showing, so one that is already closed is not
        // touched again.
        if (dialog.isShowing()&&null != dialog ) dialog.dismiss();
        ToastUtils.show(owner.context,R.string.share_fail_msg);
    }
}
