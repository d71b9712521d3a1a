/*
 * Signs the user in to the music service with a Facebook identity, or binds that identity to the
 * current account. initData clears any cached Facebook token and starts the base class login. The
 * account info from that login comes back through doGetFacebookAccountInfoSuccess into
 * sendLoginOrBindByFacebookReq. The key_is_to_bind intent extra chooses between a bind request,
 * which reports back through setResult, and a login request, which opens SlidingMainActivity on
 * success and can offer a forced login through a confirm dialog.
 */
package com.music.base.ui.account.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.facebook.Session;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

/**
 * FacebookLoginActivity
 */
public class FacebookLoginActivity extends FacebookBaseActivity {

    private static final String TAG = "FacebookLoginActivity";

    /**
     * Account logic fetched from LogicCenter when the activity is constructed; it serves both the
     * login and the bind request.
     */
    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * The initial true is overwritten in getData, where a missing key_is_to_bind extra gives
     * false, so login is the default path.
     */
    private boolean isBindFb = true;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {}

    private void getData() {
        isBindFb = getIntent().getBooleanExtra("key_is_to_bind", false);
        Logger.d(TAG, "getData, isBindFb = " + isBindFb);
    }

    @Override
    protected void initData() {
        getData();
        showLoadingView();
        Session session = Session.getActiveSession();
        Logger.d(TAG, "session:" + session);
        if (session == null) {
            session = new Session(this);
        }
        /*
         * 确保清除facebook的系统保存的token信息。
         */
        session.closeAndClearTokenInformation();

        Session.setActiveSession(session);
        // With an open session and a token, an id saved earlier under key_facebook_temp_account
        // skips the graph request; if that id is empty, requestFacebookAccountInfo fetches it.
        if (null != session && session.isOpened() && !StringUtil.isNullOrEmpty(session.getAccessToken())) {
            Logger.d(TAG, "initData, session opened with token");
            String facebookUid = ShareData.getInstance().getString("key_facebook_temp_account");
            if (!StringUtil.isNullOrEmpty(facebookUid)) {
                sendLoginOrBindByFacebookReq(facebookUid, session.getAccessToken());
            }
            else
            {
                requestFacebookAccountInfo();
            }
        }
        else
        {
            loginFacebookSystem();
        }
    }

    private void sendLoginOrBindByFacebookReq(final String facebookAccount, final String token) {
        // isBindFb picks the request: binding sends only the Facebook id, while logging in sends
        // both the id and the token.
        if (isBindFb) {
            sendBingFacebookReq(facebookAccount);
        }
        else
        {
            sendLoginByFacebook(facebookAccount, token, false);
        }
    }

    /**
     * isForceLogin starts as false. A failure with result code 26301136 goes to handleUserExisted,
     * whose confirm button repeats this call with true. Any other failure shows the output's toast
     * and finishes.
     */
    private void sendLoginByFacebook(final String facebookAccount, final String token, boolean isForceLogin) {
        Logger.d(TAG, "sendLoginByFacebook");
        mAccountLogic.loginByFacebook(new CommonInput(
                TAG, new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        if (output.success) {
                            ToastUtil.showToast(commonOutput);
                            Logger.d(TAG, "login success");
                            doLoginSuccess();
                        }
                        else if ("26301136".equals(commonOutput.resultCode)) {
                            handleUserExisted(facebookAccount, token, commonOutput);
                        }
                        else
                        {
                            ToastUtil.showToast(commonOutput);
                            finish();
                        }
                    }
                }), facebookAccount, token, isForceLogin);
    }

    private void handleUserExisted(final String facebookAccount, final String token, CommonOutput commonOutput) {
        // The server's resultMessage is shown when present, otherwise the bundled force-login
        // text. Cancel finishes the activity, and OK retries the login with isForceLogin set to
        // true.
        String s = StringUtil.isNullOrEmpty(commonOutput.resultMessage) ? getString(R.string.gui_login_pagedialog_body_force_login) : commonOutput.resultMessage;
        DialogUtil.showAlertDialog(this,
                getString(R.string.gui_common_pagedialog_title_confirm), 
                s, 
                new OnDialogClickListenerWithGA(getGAEventPage(), "cancel") {
                    @Override
                    public void onClick(DialogInterface dialog, int witch) {
                        dialog.dismiss();
                        finish();
                    }
                }, 
                new OnDialogClickListenerWithGA(getGAEventPage(), "ok") {
                    @Override
                    public void onClick(DialogInterface dialog, int witch) {
                        sendLoginByFacebook(facebookAccount, token, true);
                        dialog.dismiss();
                    }
                }, 
                GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    private void sendBingFacebookReq(final String facebookAccount) {
        // Binds the Facebook id to the phone number held by mAccountLogic. Success sets result
        // 73730. A connection error only shows a toast and sets no result. Any other failure sets
        // 73731, with resultMessage under bind_result_code_msg_key. The activity finishes in every
        // case.
        mAccountLogic.bindAccount(new CommonInput(
                TAG, new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput comOutput = (CommonOutput) output;
                        if (comOutput.success) {
                            ToastUtil.showToast(comOutput);
                            setResult(73730);
                        }
                        else if (comOutput.connErr) {
                            ToastUtil.showToast(comOutput);
                        }
                        else
                        {
                            Intent intent = new Intent();
                            intent.putExtra("bind_result_code_msg_key", comOutput.resultMessage);
                            setResult(73731, intent);
                        }
                        finish();
                    }
                }), mAccountLogic.getPhoneNumber(), facebookAccount, false, "");
    }

    private void doLoginSuccess() {
        ActivityUtil.finishOthers(this);
        Intent intent = new Intent(
                this, SlidingMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void doGetFacebookAccountInfoSuccess(String id, String token) {
        Logger.i(TAG, "doGetFacebookAccountInfoSuccess(), id = " + id);
        sendLoginOrBindByFacebookReq(id, token);
    }

    @Override
    protected Constant.FacebookType getFacebookType() {
        return Constant.FacebookType.login;
    }

}
