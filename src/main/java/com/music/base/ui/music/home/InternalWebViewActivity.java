/*
 * Shows a web page inside the app. The URL and title come from the starting Intent under the keys
 * in Constant, and the page loads into a WebView with JavaScript enabled. The base activity's
 * hooks supply the layout, build the view and reload on retry. Two client classes keep link
 * navigation inside the same WebView and show or hide the base class's loading view as the page
 * progresses, finishes or fails.
 */
package com.music.base.ui.music.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ambp.ability.log.Logger;
import com.music.base.ui.MusicBaseActivity;
import com.smart.softclient.music.baseline.R;

public class InternalWebViewActivity extends MusicBaseActivity {
    /**
     * Extra keys a caller puts on the Intent that starts this activity.
     */
    public interface Constant {
        String KEY_WEBVIEW_URL = "key_webview_url";
        String KEY_WEBVIEW_TITLE = "key_webview_title";
    }

    private static final String TAG = "InternalWebViewActivity";

    private WebView mWebView;
    private String mUrl;
    private String mTitle;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_faq_layout;
    }

    @Override
    protected void initViewAndEventListeners(View arg0) {
        mWebView = (WebView) findViewById(R.id.faq_webview);
        // Alpha 1 of 255 gives an almost fully transparent background on Jelly Bean and later,
        // while older versions get colour 0, which is fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0)); 
        } else {
            mWebView.setBackgroundColor(0);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        loadContect();
    }

    /**
     * Shows the loading view first, then reads both extras again on each call, so a retry uses the
     * Intent as it stands. The load starts only when URLUtil accepts the URL. The title is
     * refreshed in either case, and this happens after mTitle is set because getTitleContentText
     * returns it.
     */
    private void loadContect() {
        showLoadingView();
        mUrl = getIntent().getStringExtra(Constant.KEY_WEBVIEW_URL);
        mTitle = getIntent().getStringExtra(Constant.KEY_WEBVIEW_TITLE);
        if (URLUtil.isValidUrl(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
        refreshTitleContentText();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void retryData() {
        loadContect();
    }

    @Override
    protected String getTitleContentText() {
        return mTitle;
    }

    @Override
    protected String getGAEventPage() {
        // Uses the page title as the event page name, which is null if no title extra was given.
        return getTitleContentText();
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The loading view stays while progress is under 50 and hides from 50 on: a progress
            // of 30 shows it and 80 hides it.
            if (newProgress < 50) {
                showLoadingView();
            } else {
                hideLoadingView();
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d(TAG, "shouldOverrideUrlLoading url:" + url);
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult != null) {
                mWebView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i(TAG, "onPageStarted = " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i(TAG, "onPageFinished = " + url);
            // The loading view is also hidden here and on error, so it goes away even when
            // progress updates stop below 50.
            hideLoadingView();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.i(TAG, "onReceivedError");
            hideLoadingView();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
