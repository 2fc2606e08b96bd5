/*
 * Covers the interest news screens. InterestFragment shows a saved list first, then pages from the
 * stub server as the end of its ListView comes into view. InterestWebActivity shows one item
 * through its WebView clients, back navigation, offline retry, SSL prompt and teardown. The first
 * test drives paging by selecting list rows and counts server requests by path, to show that an
 * empty page stops loading until the end is reached again. The second test gets the WebViewClient
 * and WebChromeClient from the WebView shadow and calls their callbacks directly.
 */
package com.brivanix.wificlient.interest.content;

import static com.brivanix.wificlient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivanix.wificlient.TestSupport;
import com.brivanix.wificlient.interest.InterestPreference;
import com.brivanix.wificlient.net.ApiUrls;
import com.omniashare.wifishare.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class InterestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.App running = new TestSupport.App();


    @Test
    public void showsTheSavedListThenPagesFromTheServer() throws Exception {
        // Saves a reply in cached form, a "data" array of items with title and uid, which the
        // fragment shows before any network reply.
        new InterestPreference(app).saveResponse(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("title", "Saved story").put("uid", "u9"))));
        // the server is out of reach at first: the saved list shows and the refresh fails
        String host = ApiUrls.host;
        // Requests to this host fail, so the refresh ends with the saved item still shown and the
        // error text visible.
        ApiUrls.host = "http://127.0.0.1:1";
        InterestActivity activity = Robolectric.buildActivity(InterestActivity.class).setup().get();
        InterestFragment fragment = (InterestFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_interest);
        waitFor(() -> !fragment.mIsRefreshing);
        assertEquals("Saved story", fragment.mAdapter.getItem(0).title);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_interest_error).getVisibility());
        assertFalse(fragment.mSwipeRefreshLayout.isRefreshing());

        ApiUrls.host = host;
        new InterestRefreshListener(fragment).onRefresh();
        // page 1 fits the screen, so the end is in view and page 2 follows
        waitFor(() -> fragment.page == 3 && !fragment.mIsRefreshing);
        assertEquals(10, fragment.mAdapter.getCount());
        assertEquals("News story 1", fragment.mAdapter.getItem(0).title);
        assertEquals("Tech Today", fragment.mAdapter.getItem(0).source);
        // The reply's user data and its mc value are kept: u2's follower count and the stored mc
        // are checked.
        assertTrue(fragment.users.get("u2").followers >= 9999);
        assertEquals("m2", new InterestPreference(app).getMc());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_interest_error).getVisibility());

        // Selecting the last of the 10 rows brings the end into view and loads one more page, so
        // page becomes 4 with 12 rows.
        fragment.mListView.setSelection(9);
        waitFor(() -> fragment.page == 4 && !fragment.mIsRefreshing);
        // an empty page at the end: no further page until the end is scrolled to again
        fragment.mListView.setSelection(11);
        waitFor(() -> app.getString(R.string.interest_refresh_no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, fragment.mAdapter.getCount());
        // Counts news-list requests, then waits one second to show that no further request is sent
        // while the end stays in view.
        long asked = running.server.taken("/v3/news/list");
        long later = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(asked, running.server.taken("/v3/news/list"));
        assertFalse(fragment.mIsRefreshing);
        // Scrolling back until row 11 is out of view re-arms paging, so selecting it again sends
        // exactly one request.
        fragment.mListView.setSelection(0);
        waitFor(() -> fragment.mListView.getLastVisiblePosition() < 11);
        fragment.mListView.setSelection(11);
        waitFor(() -> running.server.taken("/v3/news/list") == asked + 1);

        // Clicking row 3 opens InterestWebActivity with that item and a "from" value of
        // "news_list".
        fragment.mListView.performItemClick(null, 3, 3);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterestWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("News story 4", ((Interest) opened.getSerializableExtra("interest")).title);
        assertEquals("news_list", opened.getStringExtra("from"));

        // a reply without data is an empty page
        waitFor(() -> !fragment.mIsRefreshing);
        // Serves "{}" under a prefixed path and points the host there. A reply with no data then
        // adds no rows, just like an empty page.
        running.server.route("/nodata/v3/news/list", (q, x) -> "{}".getBytes());
        ApiUrls.host = host + "/nodata";
        fragment.refreshInterest(2);
        waitFor(() -> running.server.taken("/nodata/v3/news/list") > 0 && !fragment.mIsRefreshing);
        assertEquals(12, fragment.mAdapter.getCount());
    }

    @Test
    public void theWebPageLoadsAndFollowsItsClientsHistoryAndTeardown() {
        Interest video = new Interest();
        // An item of type 2 makes the title read interest_web_title_video.
        video.type = 2;
        video.url = running.server.base + "/news/4.html";
        ActivityController<InterestWebActivity> controller = Robolectric.buildActivity(InterestWebActivity.class,
                new Intent(app, InterestWebActivity.class).putExtra("interest", video).putExtra("from", "test")).setup();
        InterestWebActivity activity = controller.get();
        assertEquals(app.getString(R.string.interest_web_title_video), ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        assertEquals(video.url, shadowOf(activity.mWebView).getLastLoadedUrl());

        WebViewClient client = shadowOf(activity.mWebView).getWebViewClient();
        // Progress from the chrome client goes straight to the progress bar. Page finish hides the
        // loading layout and later loads a javascript: URL into the page.
        shadowOf(activity.mWebView).getWebChromeClient().onProgressChanged(activity.mWebView, 60);
        assertEquals(60, activity.mProgressBar.getProgress());
        client.onPageFinished(activity.mWebView, video.url);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        waitFor(() -> shadowOf(activity.mWebView).getLastLoadedUrl().startsWith("javascript:"));

        // links to the news app open it when it is installed
        String link = "http://www.yidianzixun.com/article/1";
        // The link stays in the WebView until the app's package is installed with a launcher
        // activity. After that, shouldOverrideUrlLoading returns true and starts that app.
        assertFalse(client.shouldOverrideUrlLoading(activity.mWebView, link));
        android.content.pm.PackageInfo newsApp = new android.content.pm.PackageInfo();
        newsApp.packageName = "com.hipu.yidian";
        shadowOf(app.getPackageManager()).installPackage(newsApp);
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = "com.hipu.yidian";
        launcher.activityInfo.name = "com.hipu.yidian.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.hipu.yidian"), launcher);
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, link));
        assertEquals("com.hipu.yidian", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        shadowOf(activity.mWebView).setCanGoBack(true);
        // With history to go back to, back goes back in the WebView and does not leave.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.mWebView).getGoBackInvocations());

        // offline the retry shows the error overlay
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the refresh button shows the loading layout together with the
        // error text.
        activity.findViewById(R.id.button_refresh).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_error).getVisibility());

        final boolean[] cancelled = {false};
        // The SSL error opens a dialog. Its negative button cancels the handler and finishes the
        // activity once the looper has run.
        client.onReceivedSslError(activity.mWebView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, video.url));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);
        assertTrue(activity.isFinishing());

        // Destroying the activity ends with mWebView cleared.
        controller.destroy();
        waitFor(() -> activity.mWebView == null);
    }
}
