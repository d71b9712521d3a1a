/*
 * Runs the shared web sign-on flow behind every page in this package. initData calls the
 * subclass's requestPldtSSOPage, and the subclass loads the result through showPldtSSOPage or
 * reports failure through doGetPldtSSOPageFailed. SSOWebViewClient watches each navigation, and
 * once a URL starts with the OSE server address it finishes the activity and passes that URL to
 * the subclass's doPldtAction. retryData repeats the page request.
 */
package com.music.base.ui.account.pldt.sso;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.WebViewUtil;
import com.smart.softclient.music.baseline.R;

import org.apache.http.util.EncodingUtils;

public abstract class PldtSSOBaseActivity extends MusicBaseActivity {
    private static final String TAG = "PldtSSOBaseActivity";

    private WebView mSSOWebView;

    /**
     * The account logic comes from LogicCenter when the instance is created, and subclasses reach
     * it through getPldtSSOLogic.
     */
    private IAccountLogic mPldtSSOLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);

    @Override
    protected String getTAG() {
        return "PldtSSOBaseActivity";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sso_main_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mSSOWebView = (WebView) findViewById(R.id.sso_page);
        WebViewUtil.requestViewFocus(mSSOWebView);
        // The client checks every started page for the redirect that ends the flow.
        mSSOWebView.setWebViewClient(new SSOWebViewClient());
        mSSOWebView.getSettings().setJavaScriptEnabled(true);
        mSSOWebView.getSettings().setSupportZoom(true);
        mSSOWebView.getSettings().setBuiltInZoomControls(true);
        // LOAD_NO_CACHE makes each page load come from the network instead of the cache.
        mSSOWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebView.enablePlatformNotifications();
    }

    @Override
    protected void initData() {
        // The page request starts here, so subclasses that override initData call super first.
        requestPldtSSOPage();
    }

    @Override
    protected void onDestroy() {
        mSSOWebView.getSettings().setBuiltInZoomControls(true);
        // The view is hidden and destroyed before the activity's own teardown, and the field is
        // null afterwards.
        mSSOWebView.setVisibility(View.GONE);
        mSSOWebView.destroy();
        mSSOWebView = null;
        super.onDestroy();
    }

    protected IAccountLogic getPldtSSOLogic() {
        return mPldtSSOLogic;
    }

    protected void showPldtSSOPage(String pageUrl, String body) {
        Logger.d(TAG, "showSSOPage");
        // An empty URL does nothing. With a body, the page is posted using the body's UTF-8 bytes;
        // without one, the URL is loaded plainly.
        if (!TextUtils.isEmpty(pageUrl)) {
            if (!TextUtils.isEmpty(body)) {
                mSSOWebView.postUrl(pageUrl, EncodingUtils.getBytes(body, "UTF-8"));
            } else {
                mSSOWebView.loadUrl(pageUrl);
            }
        }
    }

    class SSOWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.d(TAG, "onPageStarted");
            Logger.d(TAG, "url:" + url);
            // the SSO flow ends once the page redirects back to the OSE server
            if (isOseServerUrl(url)) {
                finish();
                doPldtAction(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d(TAG, "onPageFinished");
            super.onPageFinished(view, url);
            // The loading view is hidden once any page has finished loading.
            hideLoadingView();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.d(TAG, "onReceivedSslError");
            // Cancelling the handler stops the load of a page whose certificate check failed.
            handler.cancel();
        }
    }

    private boolean isOseServerUrl(String url) {
        Logger.d(TAG, "isOseServerUrl:" + url);
        // This is a prefix match against either configured server address, plain or HTTPS.
        if (url.startsWith(SDKInit.getInstance().getOseServerUrl())
                || url.startsWith(SDKInit.getInstance().getOseHttpsServerUrl())) {
            return true;
        }
        return false;
    }

    @Override
    protected void retryData() {
        requestPldtSSOPage();
    }

    protected void doGetPldtSSOPageFailed(OutputBase output, Object... info) {
        // The page is replaced by the error view, from which retryData repeats the request.
        showErrorView();
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    /**
     * Receives the redirect URL that ends the page flow and completes the operation.
     */
    protected abstract void doPldtAction(String callBackUrl);

    /**
     * Must start the page request and answer with showPldtSSOPage on success or
     * doGetPldtSSOPageFailed on failure.
     */
    protected abstract void requestPldtSSOPage();
}
