/*
 * Shares a message and link to Twitter through an embedded WebView loading the tweet intent page.
 * initViewAndEventListeners configures the WebView. initData reads the message and link from the
 * intent, and doShare builds and loads the share URL. doShare dereferences webView, so the views
 * must be initialised before initData runs. Every navigation is loaded explicitly into the same
 * view. When the page redirects to one of the two tweet intent addresses, the full share URL is
 * loaded again instead. Leaving by the back button blanks the page before the activity handles the
 * back action.
 */
package com.music.base.ui.app.share;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.ability.urlencoder.URLEncoder;
import com.huawei.ambp.ability.log.Logger;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.WebViewUtil;
import com.smart.softclient.music.baseline.R;

/**
 * TwitterShareActivity
 *
 *
 */
public class TwitterShareActivity extends MusicBaseActivity {

    private static final String TAG = "TwitterShareActivity";

    private WebView webView;

    // Full url for twitter share
    private String mShareFullUrl;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_twitter_share_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        // Set WebView Config
        webView = (WebView) findViewById(R.id.webview);
        // The chrome client drives the loading view from page progress, and the custom
        // WebViewClient controls every navigation.
        webView.setWebChromeClient(new WebViewChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.enablePlatformNotifications();
        WebViewUtil.requestViewFocus(webView);
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_share_pagetitle_twitter_share;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected void initData() {
        String shareUrl = getIntent().getStringExtra(Constant.PARAM_KEY_SHAREURL);
        String shareMsg = getIntent().getStringExtra(Constant.PARAM_KEY_SHAREMSG);
        doShare(shareMsg, shareUrl);
    }

    /**
     * Content Title and Content Message
     * 
     * @param msg
     * @param url void
     */
    private void doShare(String msg, String url) {
        StringBuilder sbShare = new StringBuilder();
        // The result has the shape SHARE_HEARD + "text=" + encoded message + "&url=" + encoded
        // link. Both values are URL-encoded so that characters such as '&' or spaces cannot break
        // the query string.
        sbShare.append(Constant.SHARE_HEARD).append(Constant.SHARE_TITLE).append(econde(msg)).append("&")
            .append(Constant.SHARE_URL).append(econde(url));
        // Kept in a field because shouldOverrideUrlLoading reloads it when the page redirects to a
        // tweet intent address.
        this.mShareFullUrl = sbShare.toString();
        Logger.d(TAG, "doShare, full url: " + this.mShareFullUrl);
        webView.loadUrl(mShareFullUrl);
    }

    /**
     * URL-encode a string.
     * 
     * @param str
     * @return
     */
    private String econde(String str) {
        // If encoding throws, the error is logged and the empty string is returned, so that query
        // parameter is sent empty.
        String encodeTxt = "";
        try {
            encodeTxt = URLEncoder.encode(str);
        }
        catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return encodeTxt;
    }

    private class WebViewChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Logger.i(TAG, "WebViewChromeClient, onProgressChanged: " + newProgress);

            // The loading view shows while progress is below 90 and is hidden from 90 upward. For
            // example, 89 shows it and 90 hides it, so it disappears before the page reports 100.
            if (newProgress < 90) {
                TwitterShareActivity.this.showLoadingView();
            }
            else {
                TwitterShareActivity.this.hideLoadingView();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d(TAG, "WebViewClient, load url: " + url);

            // The tweet intent redirect urls are replaced by the full share url
            if (Constant.FIRST_LOGIN_REDIRECT_TWITTER_URL.equals(url) || Constant.FIRST_LOGIN_REDIRECT_TWITTER_URL_1.equals(url)) {
                view.loadUrl(mShareFullUrl);
            }
            else {
                view.loadUrl(url);
            }
            // Returning true tells the WebView that the navigation is handled here. Each URL is
            // then loaded by the calls above into this same view.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d(TAG, "WebViewClient, onPageFinished, url: " + url);
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onBackClick() {
        if (null != webView) {
            // Loading a blank page stops the share page before the base class handles the back
            // action.
            webView.loadUrl("about:blank");
        }
        super.onBackClick();
    }

    public interface Constant {

        /** Key for share url */
        String PARAM_KEY_SHAREURL = "param_key_shareurl";

        /** Key for share message */
        String PARAM_KEY_SHAREMSG = "param_key_sharemsg";

        /** Share url */
        String SHARE_HEARD = "https://twitter.com/intent/tweet?&";

        String SHARE_TITLE = "text=";

        String SHARE_URL = "url=";

        String FIRST_LOGIN_REDIRECT_TWITTER_URL = "https://twitter.com/intent/tweet/update";

        String FIRST_LOGIN_REDIRECT_TWITTER_URL_1 = "https://twitter.com/intent/tweet";
    }
}
