/*
 * Shows an FAQ web page in a WebView and keeps the user anchored to it. The URL is read from the
 * "faqpageurl" config key. onPageStarted records whether the current load is that URL and sets
 * isFaqPage and isShowQuitIcon to match. The hardware back key and the title-bar left button read
 * those flags: on a linked page they reload the FAQ URL, and on the FAQ page itself they let the
 * base activity handle back. The loading view is shown on entry and hidden by the progress, finish
 * and error callbacks.
 */
package com.music.base.ui.app.setting;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.MusicBaseActivity;
import com.smart.softclient.music.baseline.R;

public class FAQActivity extends MusicBaseActivity {

    private static final String TAG = "FAQActivity";

    /**
     * Created in initViewAndEventListeners; every later method assumes it is set.
     */
    private WebView mFAQWebView;

    /**
     * Boxed Boolean that starts true; onPageStarted rewrites it on every navigation, and
     * dispatchKeyEvent reads it to decide whether back is consumed.
     */
    private Boolean isFaqPage = true;

    /**
     * Stays null until loadFAQ finds a non-empty config value, which is why each comparison
     * against it checks for null first.
     */
    private String mFAQUrl;

    /**
     * When true, the title shows the close icon, and onBackClick returns to the FAQ URL instead of
     * leaving the screen.
     */
    private boolean isShowQuitIcon = false;

    /**
     * Holds the URL of the most recent onPageStarted call; onProgressChanged compares it with
     * mFAQUrl.
     */
    private String errorUrl;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_faq_layout;
    }

    @Override
    protected void initViewAndEventListeners(View view) {
        // The loading view is shown before any load starts; it is hidden later by progress
        // reaching 80, page finish, a load error, or the invalid-URL branch of loadFAQ.
        showLoadingView();
        mFAQWebView = (WebView) findViewById(R.id.faq_webview);

        // 设置无色透明
        if (Build.VERSION.SDK_INT >= 16) {
            // On API 16 and above the background gets alpha 1 out of 255 instead of exactly 0.
            mFAQWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        } else {
            mFAQWebView.setBackgroundColor(0);
        }
        mFAQWebView.getSettings().setJavaScriptEnabled(true);
        mFAQWebView.setWebViewClient(new MyWebViewClient());
        mFAQWebView.setWebChromeClient(new MyWebChromeClient());
        loadFAQ();
    }

    private void loadFAQ() {
        // There are three outcomes: no configured URL shows the error view (retryData calls this
        // method again), a malformed URL shows the empty view, and a valid URL starts loading.
        String url = ConfigMgr.getInstance().getString("faqpageurl");
        if (!StringUtil.isNullOrEmpty(url)) {
            this.mFAQUrl = url;
            Logger.d(TAG, "mFAQUrl = " + mFAQUrl);
            if (URLUtil.isValidUrl(mFAQUrl)) {
                mFAQWebView.loadUrl(mFAQUrl);
            } else {
                hideLoadingView();
                showEmptyView();
            }
        } else {
            showErrorView();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void retryData() {
        loadFAQ();
    }

    @Override
    protected void refreshTitleLeftIconResId() {
        Logger.d(TAG, "refreshTitleLeftIconResId");
        titleWidget.setLeftBtnResId(isShowQuitIcon ? R.drawable.promos_close_icon : R.drawable.title_bar_back_icon_selector);
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_settings_settings_fieldlabel_faq;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected void onBackClick() {
        // isShowQuitIcon is true only while a page other than the FAQ URL has started, so this
        // branch sends the user back to the FAQ start page.
        if (isShowQuitIcon) {
            mFAQWebView.stopLoading();
            Logger.d(TAG, "Load:" + mFAQUrl);
            mFAQWebView.loadUrl(mFAQUrl);
            isShowQuitIcon = false;
            refreshTitleLeftIconResId();
        } else {
            if (mFAQWebView != null) {
                // Replaces the current page with a blank one before the base class handles back.
                mFAQWebView.loadUrl("about:blank");
            }
            super.onBackClick();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        //返回， 如果点的是back键
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (!isFaqPage) {
                Logger.d(TAG, "back | is not faqPage");
                mFAQWebView.stopLoading();
                // Once this reload starts, onPageStarted matches mFAQUrl and sets isFaqPage back
                // to true, so the next back press reaches super.
                mFAQWebView.loadUrl(mFAQUrl);
                isShowQuitIcon = false;
                refreshTitleLeftIconResId();
                return true;
            } else {
                Logger.d(TAG, "back | is faqPage");
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Logger.d(TAG, "onProgressChanged, newProgress = " + newProgress);
            // Below 80% the loading view is shown only when the page being loaded is the FAQ URL
            // itself; at 50% on a linked page, for example, no overlay appears.
            if (newProgress < 80) {
                Logger.d(TAG, "erroUrl = " + errorUrl);
                if (mFAQUrl != null && mFAQUrl.equals(errorUrl)) {
                    showLoadingView();
                }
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
            WebView.HitTestResult result = view.getHitTestResult();
            Logger.d(TAG, "result:" + result);
            // Any link the page follows is loaded in this same WebView; returning true tells the
            // WebView not to load the URL itself.
            if (result != null) {
                mFAQWebView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i(TAG, "onPageStarted = " + url);
            errorUrl = url;
            // This is the single place that switches between FAQ-page mode and linked-page mode
            // and updates the title icon to match.
            if (mFAQUrl != null && mFAQUrl.equals(url)) {
                Logger.d(TAG, "onPageStarted cannot go back");
                isFaqPage = true;
                isShowQuitIcon = false;
                refreshTitleLeftIconResId();
            } else {
                isFaqPage = false;
                isShowQuitIcon = true;
                refreshTitleLeftIconResId();
                Logger.d(TAG, "onPageStarted can go back");
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i(TAG, "onPageFinished = " + url);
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
