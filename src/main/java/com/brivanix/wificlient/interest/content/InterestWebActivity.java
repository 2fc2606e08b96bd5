/*
 * Shows an interest item's URL in a WebView, where the item arrives as the serialized "interest"
 * extra and its type picks the screen title. Without a network the error layout appears with a
 * refresh button that retries the load. Back first walks the web view's history and only then
 * closes the activity. On destroy the web view is hidden and stopped, and the handler receives a
 * message after the zoom-controls timeout. switchLayout, removeAD and the package helpers are
 * package-visible so other classes in this package can drive them.
 */
package com.brivanix.wificlient.interest.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivanix.wificlient.activity.DmBaseActivity;
import com.brivanix.wificlient.util.AppUtils;
import com.omniashare.wifishare.R;

public class InterestWebActivity extends DmBaseActivity implements View.OnClickListener {

    private static final String YIDIANZIXUN_PKG = "com.hipu.yidian";

    TextView mTitleTextView;
    ProgressBar mProgressBar;
    WebView mWebView;
    private View mLoadinglayout;
    private TextView mErrorTextView;
    private Button mRefreshButton;
    private ProgressBar mRefreshProgressBar;

    private ImageView mBackImageView;

    private Interest mInterest;
    private String from;

    /**
     * Created together with the activity; destroyWebView sends it the delayed message 0.
     */
    private Handler mHandler = new InterestWebHandler(this);

    public InterestWebActivity() {
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_activity_web);
        initView();
        initData();
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.imageview_back);
        mBackImageView.setOnClickListener(this);
        mTitleTextView = (TextView) findViewById(R.id.textview_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mWebView = (WebView) findViewById(R.id.webview);
        initWebView();
        mLoadinglayout = findViewById(R.id.layout_loading);
        mErrorTextView = (TextView) findViewById(R.id.textview_error);
        mRefreshButton = (Button) findViewById(R.id.button_refresh);
        mRefreshButton.setOnClickListener(this);
        mRefreshProgressBar = (ProgressBar) findViewById(R.id.progressbar_refresh);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.requestFocus();
        // Plugin state is set only on API levels above FROYO.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Every load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new InterestWebViewClient(this));
        mWebView.setWebChromeClient(new InterestWebChromeClient(this));
    }

    /**
     * Posts RemoveAdRunnable 500 ms later on a Handler bound to the calling thread's looper. The
     * catch drops any exception, including the one Handler's constructor throws on a thread
     * without a looper.
     */
    final void removeAD() {
        try {
            new Handler().postDelayed(new RemoveAdRunnable(this), 500L);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when the package named by YIDIANZIXUN_PKG is installed, because getPackageInfo
     * throws NameNotFoundException otherwise, which maps to false.
     */
    final boolean hasYidianzixunInstalled() {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(YIDIANZIXUN_PKG, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    final void openYidianzixun() {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launch entry, so this is meaningful only after hasYidianzixunInstalled returns true.
        Intent intent = getPackageManager().getLaunchIntentForPackage(YIDIANZIXUN_PKG);
        startActivity(intent);
    }

    private void initData() {
        // The extra must be present, since mInterest is dereferenced at once. Type 2 selects the
        // video title and every other type gets the news title.
        mInterest = (Interest) getIntent().getSerializableExtra("interest");
        from = getIntent().getStringExtra("from");
        if (mInterest.type == 2) {
            mTitleTextView.setText(R.string.interest_web_title_video);
        } else {
            mTitleTextView.setText(R.string.interest_web_title_news);
        }
        loadUrl();
    }

    private void loadUrl() {
        // With no network the page is not requested. The error state is shown instead, and the
        // refresh button calls this method again.
        if (!AppUtils.isNetworkAvailable()) {
            switchLayout(false, false);
        } else {
            mWebView.loadUrl(mInterest.url);
        }
    }

    /**
     * loaded hides the overlay. Otherwise refreshing chooses between the spinner (true) and the
     * error text with refresh button (false). While refreshing, the button is INVISIBLE rather
     * than GONE, so it keeps its space in the layout.
     */
    final void switchLayout(boolean loaded, boolean refreshing) {
        if (loaded) {
            mLoadinglayout.setVisibility(View.GONE);
        } else {
            mLoadinglayout.setVisibility(View.VISIBLE);
            if (refreshing) {
                mErrorTextView.setVisibility(View.GONE);
                mRefreshButton.setVisibility(View.INVISIBLE);
                mRefreshProgressBar.setVisibility(View.VISIBLE);
            } else {
                mErrorTextView.setVisibility(View.VISIBLE);
                mRefreshButton.setVisibility(View.VISIBLE);
                mRefreshProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.imageview_back:
                onBackPressed();
                break;
            case R.id.button_refresh:
                loadUrl();
                break;
        }
    }

    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, and only then is the web view taken down.
        destroyWebView();
    }

    private void destroyWebView() {
        if (mWebView != null) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            mWebView.stopLoading();
            // let the zoom controls disappear before the web view is released
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            mHandler.sendEmptyMessageDelayed(0, zoomControlsTimeout);
        }
    }
}
