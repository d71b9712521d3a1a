package com.music.base.ui.music.promos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ExternalUrlUtil;
import com.smart.softclient.music.baseline.R;

import java.net.URLEncoder;

/**
 * Promos Activity
 */

public class PromosActivity extends MusicBaseActivity
{
    private static final String TAG = "PromosActivity";
    
    public static final String IS_NOT_FIRST_LEVEL = "is_not_first_level";
    
    /** webview */
    private WebView mWebView;
    
    /** WebSettings */
    private WebSettings settings;
    
    /** promos url */
    private String mPromosUrl;
    
    /** promos url without sid */
    private String mPromosUrlWithoutSid;
    
    /** Not First Level Activity */
    private boolean isNotFirstLevel = false;
    
    /** HomePage */
    private Boolean isHomePage = true;
    
    /** webview is going back */
    private Boolean isGoBack = false;
    
    /** is show quit icon */
    private boolean isShowQuitIcon = false;
    
    /** is loading already success */
    private boolean isPageLoaded;
    
    /** network status receiver */
    private NetworkStatusReceiver mNetworkStatusReceiver;
    
    @Override
    protected String getTAG()
    {
        return TAG;
    }
    
    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_promos_layout;
    }
    
    @Override
    protected int getTitleContentTextResId()
    {
        return R.string.gui_promos_pagetitle_promos;
    }
    
    @Override
    protected void refreshTitleLeftIconResId()
    {
        // Chooses the close icon while a non-home page is open; otherwise the standard navigation
        // icon.
        titleWidget.setLeftBtnResId(isShowQuitIcon ? R.drawable.promos_close_icon
                : R.drawable.title_bar_navi_icon_selector);
    }
    
    @Override
    public boolean isFirstLevelActivity()
    {
        return !isNotFirstLevel;
    }
    
    @Override
    protected boolean isShowBottomView()
    {
        return isNotFirstLevel ? false : super.isShowBottomView();
    }
    
    @Override
    protected boolean isShowLeftLogo()
    {
        return true;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the configured promo page and
        // drops any page the user had navigated to.
        loadPromosUrl();
    }
    
    @Override
    protected void initViewAndEventListeners(View subView)
    {
        mWebView = (WebView) findViewById(R.id.promos_Webview);
        
        // init webview
        settings = mWebView.getSettings();
        
        // * enable javascript
        settings.setJavaScriptEnabled(true);
        
        // * enable dom storage
        settings.setDomStorageEnabled(true);
        
        // * enable file access
        settings.setAllowFileAccess(true);
        
        // * disable cache
        settings.setAppCacheEnabled(false);
        
        // * set app cache max size
        settings.setAppCacheMaxSize(1024 * 1024 * 5L);
        
        // * set render priority
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        
        // * sets whether the WebView should support zooming using its on-screen zoom controls and gestures.
        settings.setSupportZoom(true);
        
        // * turn On plugin
        settings.setPluginsEnabled(true);
        
        // * set view port
        settings.setUseWideViewPort(true);
        
        // * set cache mode
        initCacheMode();
        
        // * enable platform notifications
        WebView.enablePlatformNotifications();
        
        // The chrome client drives the loading spinner and the title text.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        
        // The view client decides which URLs load inside the WebView and keeps the home-page and
        // close-icon state.
        mWebView.setWebViewClient(new MyWebViewClient());
        
        // * about cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // * accept cookie
        cookieManager.setAcceptCookie(true);
        
        // Registered after settings and mWebView exist, because the receiver calls initCacheMode,
        // which uses both.
        regBroadcastReceiver();
    }
    
    private void loadPromosUrl()
    {
        Logger.d(TAG, "loadPromosUrl");
        // The spinner is hidden again as soon as a URL is found; from then on onProgressChanged
        // drives it.
        showLoadingView();
        String promosUrl = ConfigMgr.getInstance().getString("promotionurl");
        
        // A null or empty "promotionurl" setting goes straight to the error view and nothing is
        // loaded.
        if (!StringUtil.isNullOrEmpty(promosUrl))
        {
            // Reset so the spinner shows again for this load until onPageFinished sets it back to
            // true.
            isPageLoaded = false;
            hideLoadingView();
            // Keeps the configured URL before the sid is appended, so shouldOverrideUrlLoading can
            // match the page with or without the sid.
            mPromosUrlWithoutSid = promosUrl;
            // * get sid
            String sid = ShareData.getInstance().getString("key_sid");
            Logger.d(TAG, "sid is empty : " + StringUtil.isNullOrEmpty(sid));
            // * add sid to url
            if (!StringUtil.isNullOrEmpty(sid))
            {
                try
                {
                    // The sid is added as the first query parameter or appended to an existing
                    // query, e.g. "x/p" becomes "x/p?sid=ab" and "x/p?a=1" becomes
                    // "x/p?a=1&sid=ab".
                    if (!promosUrl.contains("?"))
                    {
                        // The sid is URL-encoded so characters such as '&' or '=' in it cannot
                        // split the query, e.g. "a b" becomes "a+b".
                        promosUrl += "?sid=" + URLEncoder.encode(sid, "UTF-8");
                    }
                    else
                    {
                        promosUrl += "&sid=" + URLEncoder.encode(sid, "UTF-8");
                    }
                }
                catch (Exception e)
                {
                    // encode() throws before the += assigns, so on failure promosUrl keeps its
                    // value without the sid and is still loaded.
                    Logger.e(TAG, e.getMessage());
                }
            }
            // Only the URL without the sid is logged, so the sid is kept out of the log.
            Logger.d(TAG, "promos url = " + mPromosUrlWithoutSid);
            
            mPromosUrl = promosUrl;
            // The WebView loads only when the user confirms; cancelling shows the error view
            // instead.
            ExternalUrlUtil
                    .jumpToExternalUrlWithUrl(this, mPromosUrl, getGAEventPage(), new ExternalUrlUtil.ExternalUrlRemindCallback() {
                        
                        @Override
                        public void doConfirm()
                        {
                            mWebView.loadUrl(mPromosUrl);
                        }
                        
                        @Override
                        public void doCancel()
                        {
                            showErrorView();
                        }
                    });
        }
        else
        {
            hideLoadingView();
            showErrorView();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(mNetworkStatusReceiver);
    }
    
    @Override
    protected void initData()
    {
    }
    
    @Override
    protected void retryData()
    {
        super.retryData();
        // loadPromosUrl shows the spinner again, so retrying only repeats the load.
        showLoadingView();
        loadPromosUrl();
    }
    
    private class MyWebChromeClient extends WebChromeClient
    {
        
        /**
         * 
         * Report a progress change in the current load of the page.<br>
         * <br>
         * 
         * 
         * @param view
         *            The WebView that initiated the callback.
         * @param newProgress
         *            Current page progress, 0-100.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            Logger.d(TAG, "onProgressChanged:" + newProgress);
            // The spinner shows below 70% progress only until the first page has finished; after
            // that, navigation inside the page never brings it back until the next loadPromosUrl.
            if (newProgress < 70 && !isPageLoaded)
            {
                showLoadingView();
            }
            else
            {
                hideLoadingView();
            }
            super.onProgressChanged(view, newProgress);
        }
        
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            // Pages other than the home page show their own HTML title in the title bar.
            if (!isHomePage)
            {
                refreshTitleContentText(title);
            }
            else
            {
                // home page always shows the localized default title
                refreshTitleContentText(getString(R.string.gui_promos_pagetitle_promos));
            }
            super.onReceivedTitle(view, title);
        }
    }
    
    private class MyWebViewClient extends WebViewClient
    {
        /**
         * Give the host application a chance to take over the control when a new url is about to be loaded in the
         * current WebView.<br>
         * <br>
         * 
         * 
         * @param view
         *            The WebView that is initiating the callback.
         * @param url
         *            The url to be loaded.
         * @return true to override, false for default behavior
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Logger.d(TAG, "shouldOverrideUrlLoading url:" + url);
            boolean flag = false;
            WebView.HitTestResult hit = view.getHitTestResult();
            // The promo URL, with or without the sid, returns false so the WebView loads it
            // normally; any other URL is loaded explicitly and returns true.
            if ((mPromosUrlWithoutSid != null && mPromosUrlWithoutSid.equals(url))
                    || (mPromosUrl != null && mPromosUrl.equals(url)))
            {
                flag = false;
            }
            else
            {
                flag = true;
                // A null hit-test result is treated as the first page, while a non-null one is
                // treated as the user leaving it, which turns on the close icon.
                if (hit == null)
                {
                    Logger.d(TAG, "shouldOverrideUrlLoading 1");
                    // 第一个页面
                    isHomePage = true;
                    
                    isShowQuitIcon = false;
                    refreshTitleLeftIconResId();
                }
                else
                {
                    Logger.d(TAG, "shouldOverrideUrlLoading 2");
                    // From here on, isFirstLevelActivity returns false and the bottom view is
                    // hidden; only onBackClick clears this.
                    isNotFirstLevel = true;
                    // 非第一个页面
                    isHomePage = false;
                    isShowQuitIcon = true;
                    refreshTitleLeftIconResId();
                }
                mWebView.loadUrl(url);
            }
            
            return flag;
        }
        
        /**
         * Notify the host application that the scale applied to the WebView has changed.<br>
         * <br>
         * 
         * 
         * @param view
         *            The WebView that is initiating the callback.
         * @param oldScale
         *            The old scale factor
         * @param newScale
         *            The new scale factor
         */
        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale)
        {
        }
        
        /**
         * 
         * Notify the host application that a page has started loading. This method is called once for each main frame
         * load so a page with iframes or framesets will call onPageStarted one time for the main frame. This also means
         * that onPageStarted will not be called when the contents of an embedded frame changes, i.e. clicking a link in
         * an embedded frame will not call onPageStarted. <br>
         * <br>
         * 
         * 
         * @param view
         *            The WebView that initiated the callback.
         * @param url
         *            The url to be loaded.
         * @param favicon
         *            The favicon for this page if it already exists in the database.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            Logger.d(TAG, "onPageStarted:" + url);
            if (isGoBack)
            {
                if (mPromosUrl != null && mPromosUrl.equals(url))
                {
                    Logger.d(TAG, "onPageStarted cannot go back");
                    isHomePage = true;
                    isShowQuitIcon = false;
                    refreshTitleLeftIconResId();
                }
                else
                {
                    Logger.d(TAG, "onPageStarted can go back");
                }
                isGoBack = false;
            }
            
            super.onPageStarted(view, url, favicon);
        }
        
        /**
         * Notify the host application that a page has finished loading. This method is called only for main frame. When
         * onPageFinished() is called, the rendering picture may not be updated yet. <br>
         * <br>
         * 
         * 
         * @param view
         *            The WebView that initiated the callback.
         * @param url
         *            The url of the page.
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            Logger.d(TAG, "url=" + url);
            hideLoadingView();
            // * about cookie
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.getCookie(url);
            super.onPageFinished(view, url);
            
            // Set after the first finished page, so later progress updates only hide the spinner.
            isPageLoaded = true;
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            Logger.i(TAG, "onReceivedError");
            // The spinner is hidden here, but no error view is shown for a failed page.
            hideLoadingView();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
    
    /**
     * judge there is an available network connection
     */
    private void initCacheMode()
    {
        // Both branches use LOAD_NO_CACHE; only the network-available flag passed to the WebView
        // differs. Needs settings and mWebView set first.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        
        if (networkInfo != null && networkInfo.isAvailable())
        {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.setNetworkAvailable(true);
        }
        else
        {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.setNetworkAvailable(false);
        }
    }
    
    private void regBroadcastReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkStatusReceiver = new NetworkStatusReceiver();
        registerReceiver(mNetworkStatusReceiver, filter);
    }
    
    private class NetworkStatusReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                // Re-applies cache mode and network availability each time connectivity changes.
                initCacheMode();
            }
        }
    };
    
    /**
     * is Home Page
     * 
     * @return boolean
     */
    public boolean isHomePage()
    {
        return isHomePage;
    }
    
    @Override
    protected void onBackClick()
    {
        Logger.d(TAG, "isShowQuitIcon:" + isShowQuitIcon);
        // While the close icon is shown, back returns to the promo home page instead of leaving
        // the activity.
        if (isShowQuitIcon)
        {
            mWebView.stopLoading();
            isGoBack = true;
            mWebView.loadUrl(mPromosUrl);
            isNotFirstLevel = false;
            isShowQuitIcon = false;
            refreshTitleLeftIconResId();
        }
        else
        {
            super.onBackClick();
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        Logger.d(TAG, "isHomePage:" + isHomePage);
        // Only the first ACTION_DOWN of the back key counts, so holding the key does not reload
        // the page repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
        {
            // Off the home page, back reloads the promo URL and consumes the event, so the base
            // class never sees it.
            if (!isHomePage)
            {
                Logger.d(TAG, "back | is not faqPage");
                mWebView.stopLoading();
                isGoBack = true;
                mWebView.loadUrl(mPromosUrl);
                isShowQuitIcon = false;
                refreshTitleLeftIconResId();
                return true;
            }
            else
            {
                Logger.d(TAG, "back | is faqPage");
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
