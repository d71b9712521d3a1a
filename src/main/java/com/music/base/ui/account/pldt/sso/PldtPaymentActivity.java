/*
 * Acts as the shared base for payment sign-on pages. requestPldtSSOPage asks the account logic for
 * the page through paymentBySSO. On success it loads the returned URL and body, and on failure it
 * falls back to the base error view. Subclasses supply the title, their intent data and the
 * doPldtAction that completes the order once the page redirects.
 */
package com.music.base.ui.account.pldt.sso;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.music.base.util.ToastUtil;

public abstract class PldtPaymentActivity extends PldtSSOBaseActivity {
    private static final String TAG = "PldtPaymentActivity";

    @Override
    protected void requestPldtSSOPage() {
        showLoadingView();
        getPldtSSOLogic().paymentBySSO(
                new CommonInput(this, new SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // A toast is shown for every result, and the loading view is hidden before
                        // branching on success.
                        ToastUtil.showToast((CommonOutput) output);
                        hideLoadingView();
                        if (output.success) {
                            Logger.d(TAG, "success");
                            doGetSSOAuthPageSuccessful(output, info);
                        } else {
                            Logger.d(TAG, "fail");
                            doGetPldtSSOPageFailed(output, info);
                        }
                    }
                }));
    }

    private void doGetSSOAuthPageSuccessful(OutputBase output, Object... info) {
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
