/*
 * Shows the terms-of-use page in a WebView. The URL comes from the "terms_url" config value when
 * the activity is constructed. A loading view is shown first, and the page loads 1.5 seconds
 * later. Going back blanks the WebView before the base class handles navigation.
 */
package com.music.base.ui.app.setting;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.MusicBaseActivity;
import com.smart.softclient.music.baseline.R;

public class TermsOfUseActivity extends MusicBaseActivity {
    private static final String TAG = "TermsOfUseActivity";
    private WebView webView;
    private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);
    /**
     * Read at field initialization, so the config must already hold the value when the activity is
     * created.
     */
    private String termsUrl = ConfigMgr.getInstance().getString("terms_url");

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_terms_of_use_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        webView = (WebView) subView.findViewById(R.id.termsofuse_webview);
        showLoadingView();
        // A Handler built with no Looper binds to the creating thread's looper, here the UI
        // thread, so loadUrl touches the WebView on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                loadUrl();
            }
        }, 1500);// 显示加载页1.5s后再加载条款页面
    }

    private void loadUrl() {
        Logger.d(TAG, "termsUrl = " + termsUrl);
        // With a null or empty URL nothing is loaded and the loading view stays on screen.
        if (!StringUtil.isNullOrEmpty(termsUrl)) {
            hideLoadingView();
            webView.loadUrl(termsUrl);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_setting_pagetitle_about_terms_of_use;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected void onBackClick() {
        if (webView != null) {
            // Replaces the current page with a blank one before the base class runs its back
            // handling.
            webView.loadUrl("about:blank");
        }
        super.onBackClick();
    }
}
