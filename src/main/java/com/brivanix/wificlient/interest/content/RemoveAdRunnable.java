/*
 * Runs a JavaScript snippet in the activity's web view that removes the element with id bottom-adv
 * from the page. Nothing happens if the web view field is null.
 */
package com.brivanix.wificlient.interest.content;

final class RemoveAdRunnable implements Runnable
{
    final InterestWebActivity activity;

    RemoveAdRunnable(InterestWebActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        if (activity.mWebView != null)
            activity.mWebView.loadUrl("javascript:(function(){ll=document.getElementById('bottom-adv');ll.parentNode.removeChild(ll);})()");
    }
}
