/*
 * Shows the registration sign-on page and hands its outcome to the account logic. initData in the
 * base class calls requestPldtSSOPage, whose callback loads the returned URL and body or shows the
 * error view. The redirect to the OSE server triggers doPldtAction. doPldtAction forwards the URL
 * and the callback registered through setUILogicCallBack to obtainPLDTRegistResult.
 */
package com.music.base.ui.account.pldt.sso;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

public class PldtRegistActivity extends PldtSSOBaseActivity {
    private static final String TAG = "PldtRegisterActivity";

    /**
     * Static and single-use: set by the caller before launch, then cleared by doPldtAction once it
     * has been handed over.
     */
    private static LogicCallback logicCallBack;

    public static void setUILogicCallBack(LogicCallback uiLogicCallBack) {
        logicCallBack = uiLogicCallBack;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_guide_pagebtn_register;
    }

    @Override
    protected void doPldtAction(String callBackUrl) {
        showLoadingView();
        getPldtSSOLogic()
                .obtainPLDTRegistResult(new CommonInput(this, logicCallBack), callBackUrl);
        setUILogicCallBack(null);
    }

    @Override
    protected void requestPldtSSOPage() {
        showLoadingView();
        getPldtSSOLogic().registBySSO(
                new CommonInput(this, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // A toast is shown for both outcomes, and the loading view is hidden
                        // before branching.
                        ToastUtil.showToast((CommonOutput) output);
                        hideLoadingView();
                        if (output.success) {
                            Logger.d(TAG, "success");
                            doGetSSORegistPageSuccessful(output, info);
                        } else {
                            Logger.d(TAG, "fail");
                            doGetPldtSSOPageFailed(output, info);
                        }
                    }
                }));
    }

    private void doGetSSORegistPageSuccessful(OutputBase output, Object... info) {
        // A successful result with no info or an empty URL just returns; otherwise info[0] is the
        // page URL and info[1] the body to post.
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
