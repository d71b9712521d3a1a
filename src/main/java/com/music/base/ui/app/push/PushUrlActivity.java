/*
 * Shows a pushed web address in a WebView screen, taking the address, title and a short-link flag
 * from the launching Intent. initData loads the page, so it relies on initViewAndEventListeners
 * having already stored the flag and configured the WebView. Short links load directly. Other
 * addresses, and in-page links whose hit type is none, anchor or unknown, first go through the
 * external-address reminder. Once the user confirms, wantToLoadExternalUrl lets later loads skip
 * the reminder, and cancelling closes the screen. A broadcast receiver registered in initData and
 * unregistered in onDestroy closes the screen on request.
 */
package com.music.base.ui.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ExternalUrlUtil;
import com.smart.softclient.music.baseline.R;

public class PushUrlActivity extends MusicBaseActivity {

    /**
     * Tag of loggers
     */
    private static final String TAG = "PushUrlActivity";

    /**
     * Intent extra keys; KEY_CONTENT_ID carries the page address read in initData and appendSid.
     */
    public interface Constant {
        String KEY_CONTENT_ID = "key_content_id";
        String KEY_IS_FROM_PUSH = "key_is_from_push";
        String KEY_PUSH_TYPE = "key_push_type";
        String KEY_PUSH_TITLE = "key_push_title";
        String KEY_IS_SHORT_URL = "key_is_short_url";
    }

    /**
     * Action of the broadcast that closes this screen while the receiver is registered.
     */
    public static final String BROADCAST_FINISHACTIVITY = "pushurlactivity.finishactivity";
    private FinishActivityReceiver mFinishActivityReceiver;
    private WebView webView;
    private boolean isShortUrl;  //是否是短链页面
    private String title;
    // 用户确认加载外部地址后置为true，之后不再提示
    private boolean wantToLoadExternalUrl;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // A missing extra counts as false, sending the page through the reminder path.
        isShortUrl = getIntent().getBooleanExtra(Constant.KEY_IS_SHORT_URL, false);
        initWebView();
    }

    private void loadPage(String url) {
        // URLUtil.isValidUrl rejects null and empty strings, so a missing address shows the empty
        // view and nothing is loaded.
        if (URLUtil.isValidUrl(url)) {//一定不能传空的
            if (isShortUrl) {//短链接
                showLoadingView();
                webView.loadUrl(url);
            }
            else {//长链接
                loadExternalWebView(webView, url, true);
            }
        }
        else {
            showEmptyView();
        }
    }
    private void loadExternalWebView(WebView webView, String url,
            boolean isShowWaiting) {
    	// isShowWaiting is true only for the first page; in-page navigations pass false, so they
    	// show no loading view.
    	Logger.d(TAG, "loadExternalWebView:" + url);
		if (wantToLoadExternalUrl) {
			if (isShowWaiting)
				showLoadingView();
			webView.loadUrl(url);
		} else {
			ExternalUrlUtil.jumpToExternalUrlWithUrl(this, url,//this 其实就是上下文Context
					getGAEventPage(),  //GA事件页面
					new ExternalUrlUtil.ExternalUrlRemindCallback() {//回调一个接口，告诉我们是否需要加载外部地址，如果需要加载外部地址，则将刚刚那个地址加载出来
						//如果不需要加载外部地址，则关闭页面
						@Override
						public void doConfirm() {
							wantToLoadExternalUrl = true;
							if (isShowWaiting)
								showLoadingView();
							webView.loadUrl(url);
						}

						@Override
						public void doCancel() {
							wantToLoadExternalUrl = false;
							// Cancelling closes the whole screen, even when the prompt came from a
							// link inside an already loaded page.
							finish();
						}
					});

		}

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        unregisterReceiver(mFinishActivityReceiver);
    }

    @Override
    protected void initData() {
        // Registered here, so onDestroy must unregister it.
        mFinishActivityReceiver = new FinishActivityReceiver();
        IntentFilter accountFilter = new IntentFilter(BROADCAST_FINISHACTIVITY);
        registerReceiver(mFinishActivityReceiver, accountFilter);
        String url = getIntent().getStringExtra(Constant.KEY_CONTENT_ID);
        title = getIntent().getStringExtra(Constant.KEY_PUSH_TITLE);
        refreshTitleContentText();
        loadPage(url);
    }

    private String appendSid(String url){
        // sid is appended only when it is non-empty and the link's host equals the pushed
        // address's host, ignoring case. With sid S, a same-host link ending in /b becomes
        // /b?sid=S, and one ending in /b?x=1 becomes /b?x=1&sid=S. Links to other hosts come back
        // unchanged.
        String sid = ShareData.getInstance().getString("key_sid");
        String host = Uri.parse(url).getHost();
        String homeHost = Uri.parse(String.valueOf(getIntent().getStringExtra(Constant.KEY_CONTENT_ID))).getHost();
        if(!StringUtil.isNullOrEmpty(sid) && host != null && host.equalsIgnoreCase(homeHost)){
            if(!url.contains("?")){
                url += "?sid=" + sid;
            }else {
                url += "&sid=" + sid;
            }
        }
        return url;
    }

    @Override
    protected String getGAEventPage() {
        // The push title doubles as the page name passed to the external-address reminder.
        return getTitleContentText();
    }

    @Override
    protected String getTitleContentText() {
        return title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_push_webview_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        // From API 16 the background gets alpha 1 out of 255; older versions use 0.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        } else {
            webView.setBackgroundColor(0);
        }

        WebSettings settings = webView.getSettings();
        // Pages get JavaScript, DOM storage and file access, and cookies are accepted through the
        // process-wide CookieManager.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        // The cache limit is 5 × 1024 × 1024 = 5,242,880 bytes, though the app cache is switched
        // off on the line above.
        settings.setAppCacheMaxSize(1024 * 1024 * 5);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setPluginsEnabled(true);
        settings.setUseWideViewPort(true);
        initCacheMode(settings);

        WebView.enablePlatformNotifications();
        webView.setWebViewClient(new MyWebViewClient());

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

    }

    private void initCacheMode(WebSettings settings) {
        // Both branches set LOAD_NO_CACHE; the only difference is the network flag passed to the
        // WebView, which pages see through navigator.onLine.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni != null && ni.isAvailable()) {
            // 有网络
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setNetworkAvailable(true);
        } else {
            // 无网络
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setNetworkAvailable(false);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        	Logger.d(TAG, "onPageStarted url="+url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	Logger.d(TAG, "onPageFinished url="+url);
            // Hides the loading view shown by loadPage or loadExternalWebView; it runs for every
            // finished page.
            hideLoadingView();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	Logger.d(TAG, "shouldOverrideUrlLoading url:"+url);
			// Returning true means this client reloads the address itself through
			// loadExternalWebView, while returning false lets the WebView navigate normally
			// without the reminder.
			WebView.HitTestResult result = view.getHitTestResult();

			// No hit result is treated as a script-driven navigation, and the sid is appended.
			if (result == null) {
				// JS跳转
				Logger.d(TAG, "no hit result");
                url = appendSid(url);
				loadExternalWebView(view, url, false);
				return true;
			}
			int eventType = result.getType();
			// Tapped anchors go through the reminder without a sid.
			if(eventType == WebView.HitTestResult.SRC_ANCHOR_TYPE) {// Anchor
				Logger.d(TAG, "shouldOverrideUrlLoading | 7");
				loadExternalWebView(view, url, false);

				return true;
			} else if (eventType == WebView.HitTestResult.UNKNOWN_TYPE) {// UNKNOWN
				// Unknown hit types get the sid, like script navigations.
				Logger.d(TAG, "shouldOverrideUrlLoading | 0");
                url = appendSid(url);
				loadExternalWebView(view, url, false);

				return true;
			} else { // 其他类型不进行处理
               Logger.d(TAG, "shouldOverrideUrlLoading | 11");
               
			}

			return false;

        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
        }

    }

 
    /**
     * Closes the screen when the finish broadcast arrives; a null intent is ignored.
     */
    private class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "FinishActivityReceiver | onReceive");
            if(intent != null){
                if(intent.getAction().equals(BROADCAST_FINISHACTIVITY)){
                    Logger.d(TAG, "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
                    finish();
                }
            }
        }


    }
    
}
