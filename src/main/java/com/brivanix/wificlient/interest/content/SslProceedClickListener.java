/*
 * Handles the proceed button of an SSL-error dialog. It dismisses the dialog and tells the
 * SslErrorHandler to continue loading despite the error, and unlike the cancel listener it leaves
 * the activity open.
 */
package com.brivanix.wificlient.interest.content;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslProceedClickListener implements DialogInterface.OnClickListener {
    final InterestWebViewClient webViewClient;
    final SslErrorHandler handler;


    SslProceedClickListener(InterestWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        handler.proceed();
    }
}
