/*
 * Loads a URL read from ConfigMgr into a JavaScript-enabled WebView, treats that URL as the home
 * page and keeps link navigation inside the view. MyWebViewClient compares each page that starts
 * loading with the home URL to set isFaqPage and isShowQuitIcon. Those flags pick the title's left
 * icon and change both the title back button and the hardware back key: away from home they reload
 * the home URL instead of leaving. The loading view is shown before each load and hidden on
 * finish, error or 80% progress; a missing URL shows the error view and an invalid one the empty
 * view.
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

/**
 * Shows the configured contact-us page in a web view.
 */
public class ContectUsActivity extends MusicBaseActivity
{
    
    private static final String TAG = "ContectUsActivity";
    
    private WebView mWebView;
    
    private String mConcectUsUrl;
    
    /**
     * True while the last started page matches the home URL; set in onPageStarted and read by
     * dispatchKeyEvent.
     */
    private Boolean isFaqPage = true;
    
    /**
     * When true, the title shows the close icon and onBackClick reloads home instead of leaving.
     */
    private boolean isShowQuitIcon = false;
    
    /**
     * Holds the URL of the last page that started loading; onProgressChanged compares it with the
     * home URL.
     */
    private String errorUrl;
    
    @Override
    protected String getTAG()
    {
        return TAG;
    }
    
    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_faq_layout;
    }
    
    @Override
    protected void initViewAndEventListeners(View subView)
    {
        mWebView = (WebView)findViewById(R.id.faq_webview);
        if (Build.VERSION.SDK_INT >= 16)
        {
            mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }
        else
        {
            mWebView.setBackgroundColor(0);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        loadContect();
    }
    
    /**
     * An empty config value shows the error view, and retryData calls this method again. A value
     * that URLUtil rejects shows the empty view instead of loading.
     */
    private void loadContect()
    {
        showLoadingView();
        String url = ConfigMgr.getInstance().getString("contactuspageurl");
        if (StringUtil.isNullOrEmpty(url))
        {
            Logger.d(TAG, "show error view");
            showErrorView();
            return;
        }
        Logger.d(TAG, "mFAQUrl = " + url);
        mConcectUsUrl = url;
        if (URLUtil.isValidUrl(mConcectUsUrl))
        {
            mWebView.loadUrl(mConcectUsUrl);
        }
        else
        {
            hideLoadingView();
            showEmptyView();
            return;
        }
    }
    
    @Override
    protected void initData()
    {}
    
    @Override
    protected void retryData()
    {
        loadContect();
    }
    
    @Override
    protected void refreshTitleLeftIconResId()
    {
        titleWidget.setLeftBtnResId(isShowQuitIcon ? R.drawable.promos_close_icon
            : R.drawable.title_bar_back_icon_selector);
    }
    
    @Override
    protected int getTitleContentTextResId()
    {
        return R.string.gui_settings_pagefield_contactus;
    }
    
    @Override
    protected String getGAEventPage()
    {
        return getTitleContentText();
    }
    
    @Override
    protected void onBackClick()
    {
        // On a linked page the close icon is shown, so the title button stops the current load and
        // returns to the home URL rather than leaving the screen.
        if (isShowQuitIcon)
        {
            mWebView.stopLoading();
            mWebView.loadUrl(mConcectUsUrl);
            isShowQuitIcon = false;
            refreshTitleLeftIconResId();
        }
        else
        {
            if (mWebView != null)
            {
                mWebView.loadUrl("about:blank");
            }
            super.onBackClick();
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        
        // Only the first key-down of back is handled here; repeats and key-ups go straight to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
        {
            // Away from home, back reloads the home URL and consumes the event; on the home page
            // it falls through to the default handling.
            if (!isFaqPage)
            {
                Logger.d(TAG, "back | is not faqPage");
                mWebView.stopLoading();
                mWebView.loadUrl(mConcectUsUrl);
                isShowQuitIcon = false;
                refreshTitleLeftIconResId();
                return true;
                
            }
            
            Logger.d(TAG, "back | is faqPage");
            
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    protected boolean isShowBottomView()
    {
        return false;
    }
    
    private class MyWebViewClient extends WebViewClient
    {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Logger.d(TAG, "shouldOverrideUrlLoading url:" + url);
            // The link is loaded in this same WebView only when a hit test result exists;
            // returning true stops the WebView from handling the URL itself, so a navigation with
            // a null result is dropped.
            WebView.HitTestResult result = view.getHitTestResult();
            if (result != null)
            {
                mWebView.loadUrl(url);
            }
            return true;
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            Logger.i(TAG, "onPageStarted = " + url);
            errorUrl = url;
            // Counts as home when the home URL ends with the started URL, which includes an exact
            // match; any other page counts as away from home and switches the title to the close
            // icon.
            if (mConcectUsUrl != null && mConcectUsUrl.endsWith(url))
            {
                Logger.d(TAG, "onPageStarted cannot go back");
                isFaqPage = true;
                isShowQuitIcon = false;
                refreshTitleLeftIconResId();
            }
            else
            {
                isFaqPage = false;
                isShowQuitIcon = true;
                refreshTitleLeftIconResId();
                Logger.d(TAG, "onPageStarted can go back");
            }
            
            super.onPageStarted(view, url, favicon);
        }
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
            Logger.i(TAG, "onPageFinished = " + url);
            
            hideLoadingView();
            super.onPageFinished(view, url);
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            Logger.i(TAG, "onReceivedError");
            hideLoadingView();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
    }
    
    private class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // Below 80% progress, the loading view is shown only while the home page is loading,
            // that is, while the last started URL equals the home URL; from 80% on it is hidden.
            if (newProgress < 80)
            {
                if (mConcectUsUrl != null && mConcectUsUrl.equals(errorUrl))
                {
                    showLoadingView();
                }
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
            super.onReceivedTitle(view, title);
        }
        
    }
    
}
