/*
 * Web view client that reports each load of the page to InterestWebActivity. The failed flag,
 * reset at every start, decides whether the finish shows the page and removes the ad block or
 * leaves the failure display that the error callback set.
 */
package com.brivanix.wificlient.interest.content;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the page's loading: the overlay while it fails, the ad block removed once it has
 * loaded, links of the news app opened in that app when it is installed, and an SSL error asked
 * about.
 */
final class InterestWebViewClient extends WebViewClient {
    final InterestWebActivity activity;
    private boolean failed;

    InterestWebViewClient(InterestWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Reset per load, so an earlier failure does not hide a later good load.
        failed = false;
        activity.mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.mProgressBar.setVisibility(View.GONE);
        // onPageFinished still fires after an error, so without this check a failed page would be
        // shown as loaded.
        if (!failed) {
            activity.switchLayout(true, false);
            activity.removeAD();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        failed = true;
        activity.switchLayout(false, false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the web view from loading the link; false lets it load the link
        // itself.
        if (url.contains("yidianzixun") && activity.hasYidianzixunInstalled()) {
            activity.openYidianzixun();
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The dialog cannot be cancelled, so one of its buttons must answer the handler, leaving
        // the load waiting until then; String.valueOf prints "null" for a missing URL.
        new AlertDialog.Builder(activity)
                .setMessage(String.valueOf(error.getUrl()))
                .setPositiveButton(android.R.string.ok, new SslProceedClickListener(this, handler))
                .setNegativeButton(android.R.string.cancel, new SslCancelClickListener(this, handler))
                .setCancelable(false)
                .show();
    }
}
