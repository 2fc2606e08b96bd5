/*
 * Handles the cancel button of an SSL-error dialog. It dismisses the dialog, cancels the load
 * through the SslErrorHandler, and then finishes the activity that owns the web view client.
 */
package com.brivanix.wificlient.interest.content;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelClickListener implements DialogInterface.OnClickListener
{
    final InterestWebViewClient webViewClient;
    final SslErrorHandler handler;


    SslCancelClickListener(InterestWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        handler.cancel();
        webViewClient.activity.finish();

    }
}
