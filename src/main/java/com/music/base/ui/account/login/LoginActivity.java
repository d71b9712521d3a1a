/*
 * Runs the phone-number and password login screen and its side routes to registration, password
 * reset and two external login flows. Text watchers on the two inputs keep the login button
 * enabled only while both hold non-blank text, and clicks are dispatched by view id in onClick. A
 * login sends the country-prefixed number to AccountLogic through a LoginLogicUICallBack, and
 * showLoginProcess locks the form until that callback calls showLoginFinish. On success the screen
 * either restarts at the main page or resumes the pending command passed in by intent, and a back
 * press resumes that command with false instead. A receiver registered in initData and released in
 * onDestroy logs in again after a password change and treats an external login broadcast as a
 * finished login.
 */
package com.music.base.ui.account.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.password.ChangePswActivity;
import com.music.base.ui.account.pldt.sso.PldtLoginActivity;
import com.music.base.ui.account.register.RegisterActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.ExternalUrlUtil;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.io.Serializable;

/**
 * 登录界面
 *
 */
public class LoginActivity extends MusicBaseActivity {
    
    private static final String TAG = "LoginActivity";
    
    private EditText mAaccountEt;
    
    private ImageButton mAccountDelBtn;
    
    private EditText mPasswordEt;
    
    private ImageButton mPasswordDelBtn;
    
    private RelativeLayout mLoginBtn;
    
    /**
     * 账号登录
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    
    /**
     * Read from the launching intent in getData; when true, a successful login closes the other
     * activities and opens SlidingMainActivity instead of just finishing.
     */
    private boolean mIsNeedJumpToMainPage = false;
    
    /**
     * Id of a pending command handed in by the launcher. It is resumed exactly once, with true
     * after a login or false on back, and then reset to "" so a later path cannot resume it again.
     */
    private String mCommandId;
    
    /**
     * Created and registered in initData. It stays null if initData never ran, which is why
     * onDestroy checks it before unregistering.
     */
    private LoginInnerReceiver mLoginInnerReceiver;
    
    @Override
    protected String getTAG() {
        return TAG;
    }
    
    /**
     * Receives the AccountLogic result for one login attempt and keeps the number and password so
     * the same credentials can be resent when the user confirms a forced login.
     */
    private final class LoginLogicUICallBack extends SimpleHostedLogicCallback implements Serializable {
        
        private static final long serialVersionUID = -6780789752636286763L;
        
        /**
         * Full number including the country prefix. The object built in jumpToPLDTLogin sets this
         * and password to null.
         */
        private final String fullPhoneNum;
        
        private final String password;
        
        private boolean isPLDTLogin;

        private LoginLogicUICallBack(String fullPhoneNum, String password,final boolean isPLDTLogin) {
            this.fullPhoneNum = fullPhoneNum;
            this.password = password;
            this.isPLDTLogin =isPLDTLogin;
        }
        
        @Override
        public void onResult(OutputBase output, Object... info) {
            // Unlocks the form first, so the inputs and button come back on every outcome,
            // including the one that shows the forced-login dialog.
            showLoginFinish();
            CommonOutput commonOutput = (CommonOutput) output;
            
            if (commonOutput.success) {
                Logger.d(TAG, "login success");
                doLoginSuccess();
                ToastUtil.showToast(commonOutput);
            }
            else {
                Logger.d(TAG, "login fail");
                // Only this result code opens the confirmation dialog in handleUserExisted. Any
                // other failure just shows the output as a toast.
                if ("26301136".equals(commonOutput.resultCode)) {
                    handleUserExisted(fullPhoneNum, password, commonOutput);
                }
                else {
                    
                    ToastUtil.showToast(commonOutput);
                }
                if (isPLDTLogin) {
                }
            }
        }
        
        @Override
        public void onCancel(PauseReasonType cancelEvent) {
            // Cancellation also unlocks the form; otherwise the spinner set by showLoginProcess
            // would stay visible and the inputs would stay disabled.
            super.onCancel(cancelEvent);
            showLoginFinish();
        }
        
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_layout;
    }
    
    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }
    
    @Override
    protected void initViewAndEventListeners(View subView) {
        // Intent extras are read before any view setup, so mIsNeedJumpToMainPage and mCommandId
        // are set before any click can reach doLoginSuccess or onBackClick.
        getData();
        
        TextView countryCodeTV = (TextView) subView.findViewById(R.id.country_code_label);
        // The label is the plus-sign string followed by the configured prefix, so a prefix of "99"
        // displays as the sign followed by 99. Login itself prepends only the prefix, without the
        // sign.
        StringBuffer countryCode = new StringBuffer();
        countryCode.append(getString(R.string.gui_register_pagefield_add_sign));
        countryCode.append(ConfigMgr.getInstance().getString("phone_number_country_prefix"));
        countryCodeTV.setText(countryCode);

        // 登录显示成员初始化
        mAaccountEt = (EditText) subView.findViewById(R.id.phone_number_edt);
        mAccountDelBtn = (ImageButton) subView.findViewById(R.id.phone_number_del_icon);
        mAccountDelBtn.setOnClickListener(this);
        mAaccountEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field instead of s. The delete icon hides when the text is empty, and
                // refreshBtnState recomputes the login button on every edit.
                String userNumber = mAaccountEt.getText().toString();
                mAccountDelBtn.setVisibility(StringUtil.isNullOrEmpty(userNumber) ? View.GONE : View.VISIBLE);
                refreshBtnState();
            }
        });

        mPasswordEt = (EditText) subView.findViewById(R.id.psw_edt);
        mPasswordDelBtn = (ImageButton) subView.findViewById(R.id.psw_del_icon);
        mPasswordDelBtn.setOnClickListener(this);
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = mPasswordEt.getText().toString();
                mPasswordDelBtn.setVisibility(StringUtil.isNullOrEmpty(password) ? View.GONE : View.VISIBLE);
                refreshBtnState();
            }
        });
        mLoginBtn = (RelativeLayout) subView.findViewById(R.id.login_btn_layout);
        // Starts disabled because both fields are empty until a watcher fires or initData fills in
        // the last number.
        mLoginBtn.setEnabled(false);
        mLoginBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_login_pagebtn_login), null));
        
        TextView toRegisterBtn = (TextView) subView.findViewById(R.id.goto_register_textview);
        toRegisterBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_login_pagebtn_login_to_register), null));
        
        TextView toForgotPwdBtn = (TextView) subView.findViewById(R.id.goto_forget_psw_textview);
        toForgotPwdBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_login_pagebtn_login_to_forgot_password), null));
        
        // facebook和pldt的显示
        RelativeLayout facebookLoginBtn = (RelativeLayout) subView.findViewById(R.id.facebook_login__btn);
        facebookLoginBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_login_pagebtn_facebook_login), null));
        RelativeLayout pldtLoginBtn = (RelativeLayout) subView.findViewById(R.id.pldt_login__btn);
        pldtLoginBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_login_pagebtn_pldt_login), null));
        
        TextView facebookLoginTv = (TextView) subView.findViewById(R.id.facebook_login_text);
        // Both external login labels are upper-cased at runtime, so the string resources can stay
        // in normal case.
        facebookLoginTv.setText(getString(R.string.gui_login_pagebtn_facebook_login).toUpperCase());
        TextView pldtLoginTv = (TextView) subView.findViewById(R.id.pldt_login_text);
        pldtLoginTv.setText(getString(R.string.gui_login_pagebtn_pldt_login).toUpperCase());
    }
    
    /**
     * Uses trimmed text, so whitespace-only input keeps the button disabled. For example, "  " in
     * the password field leaves it off even while the delete icon shows.
     */
    private void refreshBtnState() {
        String userNumber = mAaccountEt.getText().toString().trim();
        String passwordNumber = mPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(userNumber) || TextUtils.isEmpty(passwordNumber)) {
            mLoginBtn.setEnabled(false);
        }
        else {
            mLoginBtn.setEnabled(true);
        }
    }
    
    private void getData() {
        mIsNeedJumpToMainPage = getIntent().getBooleanExtra(Constant.KEY_JUMP_TO_MAIN_PAGE, false);
        mCommandId = getIntent().getStringExtra(Constant.KEY_CONTINUE_COMMANDID);
    }
    
    @Override
    protected void initData() {
        
        // Prefills the number used at the last login, stripping the configured prefix so the field
        // holds only the local part. For example, prefix "99" and stored "991234" give "1234".
        // Nothing is prefilled when either value is null or empty, and this needs mAaccountEt to
        // be set already.
        String lastPhoneNumber = ShareData.getInstance().getString("key_last_login_phone_number", true, true, true);
        String countryCode = ConfigMgr.getInstance().getString("phone_number_country_prefix");
        
        if (!StringUtil.isNullOrEmpty(lastPhoneNumber)) {
            if (!StringUtil.isNullOrEmpty(countryCode)) {
                
                // A stored number that does not start with the prefix is shown unchanged.
                if (lastPhoneNumber.startsWith(countryCode)) {
                    lastPhoneNumber = lastPhoneNumber.substring(countryCode.length(), lastPhoneNumber.length());
                }
                mAaccountEt.setText(lastPhoneNumber);
            }
        }
        
        mLoginInnerReceiver = new LoginInnerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_CHANGE_PSW_SUCCESS);
        filter.addAction(Constant.ACTION_FACEBOOK_LOGIN_SUCCESS);
        // On API 33 and above, registerReceiver needs an export flag. Not exported means only
        // broadcasts sent from inside this app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mLoginInnerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mLoginInnerReceiver, filter);
        }
    }
    
    @Override
    protected boolean isShowBottomView() {
        return false;
    }
    
    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_login_pagetitle_login;
        
    }
    
    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }
    
    @Override
    public void onClick(View view) {
        
        // The delete icons call this listener directly. The other ids are the views wrapped in
        // SimpleOnClickListenerWithGA with their label strings.
        switch (view.getId()) {
        
            case R.id.phone_number_del_icon:
                // Clearing the text also fires onTextChanged, which refreshes the login button so
                // it turns off.
                mAaccountEt.setText("");
                mAccountDelBtn.setVisibility(View.GONE);
                break;
            
            case R.id.psw_del_icon:
                mPasswordEt.setText("");
                mPasswordDelBtn.setVisibility(View.GONE);
                break;
            
            case R.id.login_btn_layout:
                doClickLogin();
                break;
            
            case R.id.goto_register_textview:
                doClickRegister();
                break;
            
            case R.id.goto_forget_psw_textview:
                doClickForgetPsw();
                break;
            
            case R.id.facebook_login__btn:
                doClickFacebookLogin();
                break;
            
            case R.id.pldt_login__btn:
                doClickPLDTLogin();
                break;
        
            default:
                break;
        }
        
    }
    
    /**
     * 登录逻辑入口
     */
    private void doClickLogin() {
        // Both values are trimmed, so leading or trailing spaces are never sent or counted in the
        // length check.
        String userNumber = mAaccountEt.getText().toString().trim();// 用户输入的文本
        String password = mPasswordEt.getText().toString().trim();// 用户输入的密码
        
        // 检查手机号的逻辑
        if (StringUtil.isNullOrEmpty(userNumber)) {
            DialogUtil.showAlertDialog(this, getString(R.string.gui_login_pagedialog_phonenum_empty_tip), GABean.genDialogBtnGA(getGAEventPage(), null));
            mAaccountEt.requestFocus();
            Logger.i(TAG, "doClickLogin, phonenum is empty");
            
        } else {
            // The length rule applies to the prefixed number. With prefix "99" and input
            // "12345678" the length is 10, so phone_length 10 passes and 11 shows the
            // incorrect-length alert. A phone_length of 0, which is also the default when it is
            // not configured, turns the check off.
            String fullPhoneNum = ConfigMgr.getInstance().getString("phone_number_country_prefix") + userNumber; // 带上区号的号码
            int phoneNumLen = ConfigMgr.getInstance().getInt("phone_length", 0);// 获取手机号应该是几位的长度
            
            if (fullPhoneNum.length() != phoneNumLen && phoneNumLen != 0) {
                DialogUtil.showAlertDialog(this, getString(R.string.gui_login_pagedialog_phonenum_incorrect_length), GABean.genDialogBtnGA(getGAEventPage(), null));
                mAaccountEt.requestFocus();
                Logger.i(TAG, "doClickLogin, phonenum incorrect, <" + fullPhoneNum.length() + ", " + phoneNumLen + ">");
                
            } else if (StringUtil.isNullOrEmpty(password)) {
                DialogUtil.showAlertDialog(this, getString(R.string.gui_login_pagedialog_password_empty_tip), GABean.genDialogBtnGA(getGAEventPage(), null));
                mPasswordEt.requestFocus();
                Logger.i(TAG, "doClickLogin, password is empty");
                
            } else {
                Logger.d(TAG, "doClickLogin, get phonenum: " + fullPhoneNum);
                
                // The form is locked before the request, so repeated taps cannot start a second
                // login while one is in flight.
                showLoginProcess();
                sendLoginRequest(fullPhoneNum, password, false);
            }
        }
    }
    
    /**
     * 发起登录请求 注：第一次请求强制登录标志位为false 若返回码"26301136", 则判定用户已存在 此时弹出提示框, 若点击确认, 发起第二次登录请求, 强制登录标志位为true
     * 
     * @param phoneNum
     * @param password
     * @param isForceLogin
     */
    private void sendLoginRequest(String phoneNum, String password, boolean isForceLogin) {
        // Each request gets a new callback that carries these credentials, so a forced retry from
        // handleUserExisted resends the same number and password.
        mAccountLogic.loginByStaticPassword(new CommonInput(TAG, new LoginLogicUICallBack(phoneNum, password, false)), phoneNum, password, isForceLogin);
    }
    
    /**
     * 处理登录时用户已存在的情况
     * 
     * @param fullPhoneNum
     * @param password
     * @param content
     */
    private void handleUserExisted(final String fullPhoneNum, final String password, CommonOutput content) {
        // The server's resultMessage takes priority. The local forced-login text is used only when
        // that message is null or empty.
        String message = StringUtil.isNullOrEmpty(content.resultMessage) ? getString(R.string.gui_login_pagedialog_body_force_login)
                : content.resultMessage;
        DialogUtil.showAlertDialog(this, getString(R.string.gui_common_pagedialog_title_confirm), message, new OnDialogClickListenerWithGA(getGAEventPage(), "ok") {
            
            @Override
            public void onClick(DialogInterface dialog, int witch) {
                // Confirming locks the form again because showLoginFinish already unlocked it when
                // the first result arrived. The retry sets the force flag to true.
                showLoginProcess();
                sendLoginRequest(fullPhoneNum, password, true);
                
                dialog.dismiss();
            }
        }, GABean.genDialogBtnGA(getGAEventPage(), null));
    }
    
    private void doClickRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }
    
    private void doClickForgetPsw() {
        Intent intent = new Intent(this, ChangePswActivity.class);
        // The extra keys here match the ones LoginInnerReceiver reads back from the
        // password-change broadcast, so the typed number carries through a reset.
        intent.putExtra("key_type", 1);
        intent.putExtra("change_psw_phone_numger", mAaccountEt.getText().toString());
        startActivity(intent);
    }
    
    private void doClickFacebookLogin() {
        // The external flow starts only after the user confirms the prompt from jumpToExternalUrl.
        // Cancelling does nothing and leaves the screen as it was.
        ExternalUrlUtil.jumpToExternalUrl(this, getGAEventPage(), new ExternalUrlUtil.ExternalUrlRemindCallback() {
            
            @Override
            public void doConfirm() {
                jumpToFacebookLogin();
            }
            
            @Override
            public void doCancel() {
            }
        });
    }
    
    private void jumpToFacebookLogin() {
        Intent intent = new Intent(this, FacebookLoginActivity.class);
        startActivity(intent);
    }
    
    private void doClickPLDTLogin() {
        ExternalUrlUtil.jumpToExternalUrl(this, getGAEventPage(), new ExternalUrlUtil.ExternalUrlRemindCallback() {
            @Override
            public void doConfirm() {
                jumpToPLDTLogin();
            }
            
            @Override
            public void doCancel() {
            }
        });
    }
    
    private void jumpToPLDTLogin() {
        // The form is locked before leaving. The callback handed to PldtLoginActivity unlocks it
        // via showLoginFinish when its onResult or onCancel runs.
        showLoginProcess();
        Intent intent = new Intent(this, PldtLoginActivity.class);
        // No credentials are passed because this flow does not use the typed number or password.
        // isPLDTLogin is true to mark the callback's origin.
        PldtLoginActivity.setUILogicCallBack(new LoginLogicUICallBack(null, null, true));
        startActivity(intent);

    }
    
    /**
     * Paired with showLoginFinish: the login button's own spinner and text act as the progress
     * indicator, and every input stays disabled until the pair is reversed.
     */
    private void showLoginProcess() {
        mAaccountEt.setEnabled(false);
        mPasswordEt.setEnabled(false);
        mAccountDelBtn.setEnabled(false);
        mPasswordDelBtn.setEnabled(false);
        mLoginBtn.setEnabled(false);
        
        ProgressBar loginProcess = (ProgressBar) mLoginBtn.findViewById(R.id.loading_pro);
        loginProcess.setVisibility(View.VISIBLE);
        TextView loginBtnTxt = (TextView) mLoginBtn.findViewById(R.id.loading_text);
        loginBtnTxt.setText(R.string.gui_login_pagefield_login_loading_txt);
        loginBtnTxt.setEnabled(false);
    }
    
    /**
     * Enables the login button regardless of the field contents. refreshBtnState runs again only
     * on the next text change.
     */
    private void showLoginFinish() {
        mAaccountEt.setEnabled(true);
        mPasswordEt.setEnabled(true);
        mAccountDelBtn.setEnabled(true);
        mPasswordDelBtn.setEnabled(true);
        mLoginBtn.setEnabled(true);
        
        ProgressBar loginProcess = (ProgressBar) mLoginBtn.findViewById(R.id.loading_pro);
        loginProcess.setVisibility(View.GONE);
        TextView loginBtnTxt = (TextView) mLoginBtn.findViewById(R.id.loading_text);
        loginBtnTxt.setText(R.string.gui_login_pagebtn_login);
        loginBtnTxt.setEnabled(true);
    }
    
    /**
     * Both branches finish this screen, so the pending command id is resumed only when the main
     * page is not requested.
     */
    private void doLoginSuccess() {
        Logger.d(TAG, "mCommandId:" + mCommandId);
        if (mIsNeedJumpToMainPage) {
            // Other activities are closed before the main page starts, so it becomes the only
            // screen left after this one finishes.
            ActivityUtil.finishOthers(this);
            Intent intent = new Intent(this, SlidingMainActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (!StringUtil.isNullOrEmpty(mCommandId)) {
                // Passing true reports that login succeeded. Clearing the id afterwards stops a
                // repeat resume from a later broadcast or back press.
                mAccountLogic.continueProcess(mCommandId, true);
                mCommandId = "";
            }
            finish();
        }
    }
    
    @Override
    protected void onBackClick() {
        // The shared "key_has_rbt_continueid" entry is removed only when it holds the same id as
        // this screen's pending command, so an entry owned by another command is left alone.
        String rbtContinueID = ShareData.getInstance().getString("key_has_rbt_continueid");
        if (!StringUtil.isNullOrEmpty(rbtContinueID) && rbtContinueID.equals(mCommandId)) {
            ShareData.getInstance().removeString("key_has_rbt_continueid");
        }
        // Leaving without logging in resumes the pending command with false, then clears the id so
        // it is resumed only once.
        if (!StringUtil.isNullOrEmpty(mCommandId)) {
            mAccountLogic.continueProcess(mCommandId, false);
            mCommandId = "";
        }
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against initData never having registered the receiver. Calling unregisterReceiver
        // with one that was never registered would throw.
        if (mLoginInnerReceiver != null) {
            unregisterReceiver(mLoginInnerReceiver);
        }
    }
    
    @Override
    protected boolean isNeedMonitorPlayer() {
        return false;
    }
    
    /**
     * Intent extra keys and broadcast actions shared with the launchers and the password-change
     * and external-login screens. Both sides must use the same strings.
     */
    public interface Constant {
        
        public static final String KEY_JUMP_TO_MAIN_PAGE = "key_jump_to_main_page";
        
        public static final String KEY_CONTINUE_COMMANDID = "key_continue_commandid";
        
        public static final String ACTION_FACEBOOK_LOGIN_SUCCESS = "facebook.login.success";
        
        public static final String ACTION_CHANGE_PSW_SUCCESS = "password.change.success";
    }
    
    /**
     * Inner class, so it writes straight into this activity's fields. It acts only on the two
     * actions added to the filter in initData.
     */
    private class LoginInnerReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_CHANGE_PSW_SUCCESS.equals(intent.getAction())) {
                String phomeNum = intent.getStringExtra("change_psw_phone_numger");
                String password = intent.getStringExtra("key_password");
                // Filling the fields also runs the text watchers, so the delete icons and button
                // state match the new values before the form is locked.
                mAaccountEt.setText(phomeNum);
                mPasswordEt.setText(password);
                
                showLoginProcess();
                // The broadcast carries the number as typed, so AppTool.addCountryCode adds the
                // prefix before the automatic login, just as doClickLogin adds it for a manual
                // one.
                phomeNum = AppTool.addCountryCode(phomeNum);
                sendLoginRequest(phomeNum, password, false);
            }
            else if (Constant.ACTION_FACEBOOK_LOGIN_SUCCESS.equals(intent.getAction())) {
                doLoginSuccess();
            }
        }
        
    }
}
