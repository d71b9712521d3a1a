/*
 * Shows a web sign-on page for changing or recovering a password, then hands the outcome to the
 * account logic. The base class starts requestPldtSSOPage during initData, and its callback passes
 * the returned URL and body to showPldtSSOPage. When the web view redirects to the OSE server, the
 * base class calls doPldtAction with that URL. doPldtAction forwards the URL to the account logic
 * along with the callback registered through setUILogicCallBack.
 */
package com.music.base.ui.account.pldt.sso;

import android.os.Bundle;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

public class PldtChgPswActivity extends PldtSSOBaseActivity {
    private static final String TAG = "PldtSSOBaseActivity";

    public static final String KEY_PAGE_TYPE = "page_type";

    /**
     * Static, so the caller must register it before the redirect happens; doPldtAction hands it
     * over once and then clears it.
     */
    private static LogicCallback logicCallBack;

    private int mPageType;

    public static void setUILogicCallBack(LogicCallback uiLogicCallBack) {
        logicCallBack = uiLogicCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // page type 1 is the forgot-password page, 2 (default) the change-password page
        mPageType = getIntent().getIntExtra(KEY_PAGE_TYPE, 2);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitleContentTextResId() {
        // Only the value 1 picks the forgot-password title; any other value, for example 3, gets
        // the change-password title.
        return mPageType == 1 ? R.string.gui_password_pagetitle_forgot_password
                : R.string.gui_password_pagetitle_change_password;
    }

    @Override
    protected void doPldtAction(String callBackUrl) {
        showLoadingView();
        getPldtSSOLogic().obtainPLDTChangePswResult(
                new CommonInput(this, logicCallBack), callBackUrl);
        setUILogicCallBack(null);
    }

    @Override
    protected void requestPldtSSOPage() {
        showLoadingView();
        getPldtSSOLogic().changePswBySSO(
                new CommonInput(this, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // A toast is shown for every result before the success branch is chosen.
                        ToastUtil.showToast((CommonOutput) output);
                        hideLoadingView();
                        if (output.success) {
                            Logger.d(TAG, "success");
                            doGetSSOChgPswPageSuccessful(output, info);
                        } else {
                            Logger.d(TAG, "fail");
                            doGetPldtSSOPageFailed(output, info);
                        }
                    }
                }));
    }

    private void doGetSSOChgPswPageSuccessful(OutputBase output, Object... info) {
        // A successful result with no info or an empty URL just returns, and the loading view is
        // already hidden by then; otherwise info[0] is the page URL and info[1] the body to post.
        if (info == null || info.length == 0) {
            return;
        }

        String pageUrl = (String) info[0];
        if (StringUtil.isNullOrEmpty(pageUrl)) {
            return;
        }

        String body = (String) info[1];
        showPldtSSOPage(pageUrl, body);
    }

}
