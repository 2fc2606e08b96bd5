/*
 * Forwards the web view's load progress to the activity's progress bar.
 */
package com.brivanix.wificlient.interest.content;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The progress bar follows the loading.
 */
final class InterestWebChromeClient extends WebChromeClient {
    final InterestWebActivity activity;

    InterestWebChromeClient(InterestWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // progress runs from 0 to 100 and is passed on as it is.
        activity.mProgressBar.setProgress(progress);
    }
}
