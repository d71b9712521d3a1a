/*
 * Runs a two-step screen for resetting a forgotten password or changing the current one, with the
 * mode read from the launching intent. In the first step the user confirms a phone number and a
 * new password; Next validates them and requests an SMS verification code through AccountLogic. A
 * successful request swaps to the code page and starts a resend countdown. Done sends the code and
 * password for the update, and ChangePswCallback handles the result. The fields mType, mCurStep,
 * mPhoneNum and mCheckCodeTimer carry state between these steps, and a separate SSO path hands off
 * to PldtChgPswActivity.
 */
package com.music.base.ui.account.password;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.pldt.sso.PldtChgPswActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ExternalUrlUtil;
import com.music.base.util.ToastUtil;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * set new password
 * 
 */
public class ChangePswActivity extends MusicBaseActivity
{
    private static final String TAG = "ChangePswActivity";

    /**
     * Intent extra keys, mode values and step values shared with callers and with the success
     * broadcast.
     */
    public interface Constants
    {
        /**
         * Read from the launching intent to prefill the number in forget mode, and reused as the
         * phone extra of the success broadcast.
         */
        public static final String KEY_PHONE_NUMBER = "change_psw_phone_numger";

        public static final String KEY_PASSWORD = "key_password";

        public static final String KEY_TYPE = "key_type";

        /**
         * Mode values for KEY_TYPE: forget mode lets the user type the number, while change mode
         * takes it from the signed-in account.
         */
        int TYPE_FORGET_PSW = 1;

        int TYPE_CHANGE_PSW = 2;

        /**
         * Values held in mCurStep, which onBackClick uses to decide whether Back leaves the screen
         * or returns to the first step.
         */
        int STEP_INPUT_ACCOUNT = 1;

        int STEP_INPUT_VERIFY_CODE = 2;

        /**
         * Fallback resend countdown in seconds, used when the system config value is missing or
         * not numeric.
         */
        int SMS_RESEND_INTERVAL = 60;
    }

    private EditText mNumberEdit;

    private ImageButton mNumberDelEdit;

    private EditText mPasswordEdit;

    private EditText mConfirmPasswordEdit;

    private RelativeLayout mChangePwdNextBtn;

    private ProgressBar mChangePwdNextProgressbar;

    private RelativeLayout mPldtChangePwdBtn;

    private RelativeLayout mVerifyCodePageLayout;

    private EditText mVerifyEdit;

    private Button mResendConfirmBtn;

    private RelativeLayout mDoneBtn;

    private TextView mDoneTxt;

    private ProgressBar mDoneProcess;

    private RelativeLayout mAccountPageLayout;

    private TextView mCountryCodeTv;

    private TextView mPhoneNumberTv;

    private RelativeLayout mForgetPwdLayout;

    private RelativeLayout mChangePwdLayout;

    /**
     * Obtained once when the activity is constructed; it both sends the verification-code request
     * and performs the password update.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * Starts at STEP_INPUT_ACCOUNT; only jumpToVerifyCodeLayout and jumpToAccountLayout change it.
     */
    private int mCurStep = 1;

    /**
     * Set by doClickNext, then reused by the update request and, with its country prefix stripped,
     * by the success broadcast.
     */
    private String mPhoneNum;

    /**
     * Forget mode until initViewAndEventListeners reads the intent extra; the title, the layout
     * choice, the button rules and the success handling all depend on it.
     */
    private int mType = Constants.TYPE_FORGET_PSW;

    private CountDownTimer mCheckCodeTimer;

    @Override
    protected boolean isShowBottomView()
    {
        return false;
    }
    
    @Override
    protected boolean isNeedMonitorPlayer() {
        return false;
    }

    /**
     * Cancelling the countdown stops later ticks from writing to the resend button of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy()
    {
        if (null != mCheckCodeTimer)
        {
            mCheckCodeTimer.cancel();
            mCheckCodeTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getTAG()
    {
        return TAG;
    }

    @Override
    protected int getLayoutResId()
    {
        return com.google.ads.conversiontracking.R.color.common_signin_btn_light_text_focused;
    }

    @Override
    protected int getTitleRightIconResId()
    {
        return 0;
    }

    /**
     * Depends on mType, so the title is refreshed only after initViewAndEventListeners has read
     * the extra.
     */
    @Override
    protected int getTitleContentTextResId()
    {
        return Constants.TYPE_CHANGE_PSW == mType ? R.string.gui_password_pagetitle_change_password
                : R.string.gui_password_pagetitle_forgot_password;
    }

    @Override
    protected void initViewAndEventListeners(View subView)
    {
        // Read before any view work, because the layout branch below and refreshTitleContentText
        // both depend on the mode.
        mType = getIntent().getIntExtra(Constants.KEY_TYPE, Constants.TYPE_FORGET_PSW);
        mAccountPageLayout = (RelativeLayout) subView.findViewById(R.id.input_phone_lay);
        TextView countryCodeTV = (TextView) subView.findViewById(R.id.country_code_label);
        StringBuffer countryCode = new StringBuffer();
        countryCode.append(getString(R.string.gui_register_pagefield_add_sign));
        // The label is a resource prefix followed by the configured country prefix; the same
        // buffer is reused for the change-mode country label.
        String currentCountryCode = ConfigMgr.getInstance().getString("phone_number_country_prefix");
        countryCode.append(currentCountryCode);
        countryCodeTV.setText(countryCode);
        mNumberEdit = (EditText) subView.findViewById(R.id.phone_number_edt);
        mNumberDelEdit = (ImageButton) subView.findViewById(R.id.phone_number_del_icon);
        mPasswordEdit = (EditText) subView.findViewById(R.id.password_edt);
        mConfirmPasswordEdit = (EditText) subView.findViewById(R.id.confirm_password_edt);
        mChangePwdNextBtn = (RelativeLayout) subView.findViewById(R.id.forgot_pwd_next_btn_layout);
        mChangePwdNextBtn.setEnabled(false);
        TextView nextTv = (TextView) subView.findViewById(R.id.forgot_pwd_next_btn_text);
        nextTv.setText(getString(R.string.gui_register_pagefield_next).toUpperCase());
        mChangePwdNextProgressbar = (ProgressBar) subView.findViewById(R.id.forgot_pwd_next_progressbar);
        mPldtChangePwdBtn = (RelativeLayout) subView.findViewById(R.id.pldt_forgot_pwd_btn);
        TextView pldtBtnTv = (TextView) subView.findViewById(R.id.pldt_forgot_pwd_text);
        pldtBtnTv.setText(getString(R.string.gui_password_pagebtn_forgotpass_pldt).toUpperCase());
        mVerifyCodePageLayout = (RelativeLayout) subView.findViewById(R.id.ver_code_lay);
        mVerifyEdit = (EditText) subView.findViewById(R.id.forgot_pwd_confirm_code_edit);
        mResendConfirmBtn = (Button) subView.findViewById(R.id.resend_confirm_code_btn);
        mDoneBtn = (RelativeLayout) subView.findViewById(R.id.done_btn_layout);
        mDoneBtn.setEnabled(false);
        mDoneTxt = (TextView) subView.findViewById(R.id.done_btn_text);
        mDoneProcess = (ProgressBar) subView.findViewById(R.id.loading_pro);
        mCountryCodeTv = (TextView) subView.findViewById(R.id.country_code_text);
        mPhoneNumberTv = (TextView) subView.findViewById(R.id.phone_number_text);
        mForgetPwdLayout = (RelativeLayout) subView.findViewById(R.id.phone_number_edt_layout);//forget password
        mChangePwdLayout = (RelativeLayout) subView.findViewById(R.id.phone_number_layout);//change password
        // Only one of the two number rows is shown: an editable field in forget mode, or read-only
        // text from the account in change mode.
        if (Constants.TYPE_FORGET_PSW == mType)
        {
            mChangePwdLayout.setVisibility(View.GONE);
            mForgetPwdLayout.setVisibility(View.VISIBLE);
            String phoneNumber = getIntent().getStringExtra(Constants.KEY_PHONE_NUMBER);
            mNumberEdit.setText(phoneNumber);
        }
        else
        {
            mChangePwdLayout.setVisibility(View.VISIBLE);
            mForgetPwdLayout.setVisibility(View.GONE);
            String phoneNumber = mAccountLogic.getPhoneNumber();
            mCountryCodeTv.setText(countryCode);
            // Strips the configured prefix for display; with prefix "12" and account number
            // "12345678", the text shows "345678".
            if (phoneNumber.startsWith(currentCountryCode))
            {
                phoneNumber = phoneNumber.substring(currentCountryCode.length());
            }
            mPhoneNumberTv.setText(phoneNumber);
        }
        // Watchers and click handlers are bound after the prefilled number is set, so that setText
        // does not pass through afterTextChanged.
        bindEditListener();
        bindPublicListener();
        refreshTitleContentText();
    }

    /**
     * bind all edit listeners
     */
    private void bindEditListener()
    {
        // Each edit refreshes the clear icon and the Next button state through setNumberEdit.
        mNumberEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                setNumberEdit();
            }
        });
        mNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                setNumberEdit();
                if (hasFocus)
                {
                    // Placing the caret at the end is posted 50 ms later, so it runs after the
                    // current focus event has been handled; the same pattern repeats for the other
                    // fields.
                    new Handler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            mNumberEdit.setSelection(mNumberEdit.getText().length());
                        }
                    }, 50);
                }
                else
                {
                    // On focus loss the caret moves back to the start of the field.
                    mNumberEdit.setSelection(0);
                }
            }
        });
        mPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    new Handler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            mPasswordEdit.setSelection(mPasswordEdit.getText().length());
                        }
                    }, 50);
                }
                else
                {
                    mPasswordEdit.setSelection(0);
                }
            }
        });
        mPasswordEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // When the field is empty, substring(-1, 0) throws; the catch logs it and the
                // button state check below still runs.
                try
                {
                    String temp = s.toString();
                    // Only the newest last character is examined, so each typed character is
                    // filtered as it arrives.
                    String tem = temp.substring(temp.length() - 1, temp.length());
                    if (isChineseChar(tem))
                    {
                        // Deleting inside afterTextChanged fires the watchers again, and that
                        // second pass checks the new last character.
                        s.delete(temp.length() - 1, temp.length());
                    }
                }
                catch (Exception e)
                {
                    Logger.e(TAG, "numberEdit afterTextChange execption: " + e.toString());
                }
                // Runs on every edit, including after a rejected character, so the Next button
                // reflects the field contents.
                checkChangePwdBtnState();
            }
        });
        mConfirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    new Handler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            mConfirmPasswordEdit.setSelection(mConfirmPasswordEdit.getText().length());
                        }
                    }, 50);
                }
                else
                {
                    mConfirmPasswordEdit.setSelection(0);
                }
            }
        });
        mConfirmPasswordEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    String temp = s.toString();
                    String tem = temp.substring(temp.length() - 1, temp.length());
                    if (isChineseChar(tem))
                    {
                        s.delete(temp.length() - 1, temp.length());
                    }
                }
                catch (Exception e)
                {
                    Logger.e(TAG, "confirmPasswordEdit afterTextChange execption: " + e.toString());
                }
                checkChangePwdBtnState();
            }
        });
        mVerifyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    new Handler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            mVerifyEdit.setSelection(mVerifyEdit.getText().length());
                        }
                    }, 50);
                }
                else
                {
                    mVerifyEdit.setSelection(0);
                }
            }
        });
        mVerifyEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Done is enabled only when the code is exactly 6 characters long; for example, 5
                // or 7 characters leave it disabled.
                if (mVerifyEdit.getText().toString().length() == 6)
                {
                    mDoneBtn.setEnabled(true);
                }
                else
                {
                    mDoneBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * bind public listener
     */
    private void bindPublicListener()
    {
        // Every clickable view routes to the activity's onClick, which dispatches on the view id.
        mNumberDelEdit.setOnClickListener(this);
        mChangePwdNextBtn.setOnClickListener(this);
        mPldtChangePwdBtn.setOnClickListener(this);
        mDoneBtn.setOnClickListener(this);
        mResendConfirmBtn.setOnClickListener(this);
    }

    /**
     * toggle the delete icon and refresh the next button state
     */
    private void setNumberEdit()
    {
        // The number is trimmed, so a field holding only spaces hides the clear icon.
        String tempStr = mNumberEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(tempStr))
        {
            mNumberDelEdit.setVisibility(View.VISIBLE);
        }
        else
        {
            mNumberDelEdit.setVisibility(View.GONE);
        }
        checkChangePwdBtnState(); 
    }

    @Override
    protected void initData()
    {
    }

    /**
     * Checks the validity of the Next button
     */
    private void checkChangePwdBtnState()
    {
        // All values are trimmed, so whitespace alone does not count as input.
        String phoneNumber = mNumberEdit.getText().toString().trim();
        String passwordNumber = mPasswordEdit.getText().toString().trim();
        String confirmPasswordNumber = mConfirmPasswordEdit.getText().toString().trim();
        if (Constants.TYPE_FORGET_PSW == mType)
        {
            // Forget mode needs the typed number as well as both passwords before Next is enabled.
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(passwordNumber)
                    && !TextUtils.isEmpty(confirmPasswordNumber))
            {
                mChangePwdNextBtn.setEnabled(true);
            }
            else
            {
                mChangePwdNextBtn.setEnabled(false);
            }
        }
        else
        {
            // Change mode ignores the number field because the number comes from the account.
            if (!TextUtils.isEmpty(passwordNumber) && !TextUtils.isEmpty(confirmPasswordNumber))
            {
                mChangePwdNextBtn.setEnabled(true);
            }
            else
            {
                mChangePwdNextBtn.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.phone_number_del_icon:
                mNumberEdit.setText("");
                mNumberDelEdit.setVisibility(View.GONE);
                // After clearing the number, the keyboard is reopened on the field so the user can
                // type again at once.
                SystemUtil.openSoftInputFromWindow(ChangePswActivity.this, mNumberEdit);
                break;
            case R.id.forgot_pwd_next_btn_layout:
                doClickNext();
                break;
            case R.id.pldt_forgot_pwd_btn://SSO click listener
                Logger.d(TAG, "sso type");
                chgPswBySSO();
                break;
            case R.id.done_btn_layout://submit
                doClickChangePswDone();
                break;
            case R.id.resend_confirm_code_btn:
                doClickResendVerifyCode();
                break;
            default:
                break;
        }
    }

    /**
     * modify password by PLDT SSO after the external url reminder is confirmed
     */
    private void chgPswBySSO()
    {
        // The SSO flow starts only after the external URL reminder is confirmed; cancelling does
        // nothing.
        ExternalUrlUtil.jumpToExternalUrl(ChangePswActivity.this, getGAEventPage(),
                new ExternalUrlUtil.ExternalUrlRemindCallback()
                {
                    @Override
                    public void doConfirm()
                    {
                        doChgPswByPLDT();
                    }

                    @Override
                    public void doCancel()
                    {

                    }
                });
    }

    /**
     * modify password by PLDT SSO
     */
    private void doChgPswByPLDT()
    {
        // The current mode is passed as "page_type". A ChangePswCallback is registered through the
        // static setter before the activity starts.
        Intent intent = new Intent(ChangePswActivity.this, PldtChgPswActivity.class);
        intent.putExtra("page_type", mType);
        PldtChgPswActivity.setUILogicCallBack(new ChangePswCallback());
        startActivity(intent);
    }

    @Override
    protected void onBackClick()
    {
        // Back in the first step hides the keyboard and leaves; in the code step it returns to the
        // account page and keeps the activity open.
        switch (mCurStep)
        {
            case Constants.STEP_INPUT_ACCOUNT:
                hideSoftInputFromWindow();
                super.onBackClick();
                break;
            case Constants.STEP_INPUT_VERIFY_CODE:
                jumpToAccountLayout();
                break;
            default:
                hideSoftInputFromWindow();
                super.onBackClick();
                break;
        }
    }

    @Override
    protected String getGAEventPage()
    {
        // The analytics page name is the title text, so it differs between the forget and change
        // modes.
        return getTitleContentText();
    }

    private void doClickNext()
    {
        // A configured length of 0, which is also the default, turns off the length check below.
        int phoneNumLen = ConfigMgr.getInstance().getInt("phone_length", 0);
        if (Constants.TYPE_FORGET_PSW == mType)
        {
            String userNumber = mNumberEdit.getText().toString().trim();
            //check phone number format
            if (StringUtil.isNullOrEmpty(userNumber))
            {
                DialogUtil
                        .showAlertDialog(
                                ChangePswActivity.this,
                                getString(R.string.gui_register_pagedialog_enter_mobile_number),
                                GABean.genDialogBtnGA(getGAEventPage(), null));
                mNumberEdit.requestFocus();
                Logger.i(TAG, "doClickNext, phonenum is empty");
                return;
            }
            // The typed number is stored with the country code added, so the length check and
            // later requests see the full number.
            mPhoneNum = AppTool.addCountryCode(userNumber);
        }
        else
        {
            mPhoneNum = mAccountLogic.getPhoneNumber();

        }
        Logger.d(TAG, "doClickNext, get phonenum: " + mPhoneNum);
        // The length is checked on mPhoneNum, not on the typed text; with phone_length 12, an
        // 11-character mPhoneNum shows the incorrect-number dialog.
        if ((mPhoneNum.length() != phoneNumLen) && (phoneNumLen != 0))
        {
            DialogUtil.showAlertDialog(ChangePswActivity.this, getString(R.string.gui_register_pagedialog_incorrect_mobile_number),
                    GABean.genDialogBtnGA(getGAEventPage(), null));
            mNumberEdit.requestFocus();
            Logger.i(TAG, "doClickNext, phonenum incorrect, <" + mPhoneNum.length() + ", " + phoneNumLen + ">");
        }
        else
        {
            String password = mPasswordEdit.getText().toString().trim();
            String confirmPassword = mConfirmPasswordEdit.getText().toString().trim();
            // checkPassword shows its own toast, so only focus is handled here; the mismatch
            // branch needs its own toast.
            if (!checkPassword(password))
            {
                mPasswordEdit.requestFocus();
            }
            else if (!password.equals(confirmPassword))
            {
                mPasswordEdit.requestFocus();
                ToastUtil.showToast(R.string.msg_passwordmanagement_changepwd_message_not_same);
            }
            else
            {
                // Inputs are locked before the request, and sendCheckCodeRequest's callback
                // unlocks them whether the request succeeds or fails.
                setChangePwdNextProgress(true);
                sendCheckCodeRequest();
            }
        }
    }

    /**
     * set if change password next show progress
     * 
     * @param isProgress
     *            the progress
     */
    private void setChangePwdNextProgress(boolean isProgress)
    {
        // Unlocking re-enables Next without rechecking the fields, because the fields are
        // unchanged since Next was last enabled.
        mChangePwdNextBtn.setEnabled(!isProgress);
        mNumberEdit.setEnabled(!isProgress);
        mPasswordEdit.setEnabled(!isProgress);
        mConfirmPasswordEdit.setEnabled(!isProgress);
        if (isProgress)
        {
            mChangePwdNextProgressbar.setVisibility(View.VISIBLE);
        }
        else
        {
            mChangePwdNextProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * call the interface get check code
     */
    private void sendCheckCodeRequest()
    {
        Logger.d(TAG, "doSendCheckCode");
        // Used by both Next and Resend. Each successful response runs jumpToVerifyCodeLayout,
        // which restarts the countdown.
        mAccountLogic.getVerificationCode(
                new CommonInput(TAG, new SimpleHostedLogicCallback()
                {
                    @Override
                    public void onResult(OutputBase output, Object... info)
                    {
                        CommonOutput comOutput = (CommonOutput) output;
                        // The server message is shown for failures as well as successes; the page
                        // changes only when success is true.
                        ToastUtil.showToast(comOutput);
                        setChangePwdNextProgress(false);
                        if (comOutput.success)
                        {
                            jumpToVerifyCodeLayout();
                        }
                    }
                }), mPhoneNum, IAccountLogic.VerificationType.changePsw);
    }

    /**
     * call the interface to password_set_up
     */
    private void doClickChangePswDone()
    {
        Logger.d(TAG, "doClickChangePswDone");
        // The code is not trimmed, unlike the password; the trimmed password is what checkPassword
        // validated in doClickNext.
        String verCode = mVerifyEdit.getText().toString();
        String userPsw = mPasswordEdit.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(verCode))
        {
            ToastUtil.showToast(R.string.msg_register_message_check_ver_code_failed);
        }
        else if (StringUtil.isNullOrEmpty(userPsw))
        {
            DialogUtil
                    .showAlertDialog(
                            ChangePswActivity.this,
                            getString(R.string.msg_register_pagefield_register_psw_null),
                            GABean.genDialogBtnGA(getGAEventPage(), null));
        }
        else
        {
            // Done and the code field stay locked until ChangePswCallback clears the processing
            // state.
            setToChangePwdProcess(true);
            sendChangePwdReq(verCode, userPsw);
        }
    }

    /**
     * set to change password process
     * 
     * @param isProcessing
     *            is Processing change password
     */
    private void setToChangePwdProcess(boolean isProcessing)
    {
        // While processing, the Done label switches to the loading text; afterwards it returns to
        // the submit text.
        mDoneBtn.setEnabled(!isProcessing);
        mDoneTxt.setEnabled(!isProcessing);
        mVerifyEdit.setEnabled(!isProcessing);
        if (isProcessing)
        {
            mDoneProcess.setVisibility(View.VISIBLE);
            mDoneTxt.setText(getString(R.string.msg_register_pagefield_regist_loading_text));
        }
        else
        {
            mDoneProcess.setVisibility(View.GONE);
            mDoneTxt.setText(getString(R.string.gui_register_pagefield_submit));
        }
    }

    /**
     * call interface to change password
     * 
     * @param verCode
     *            verify code
     * @param userPsw
     *            userPsw
     */
    private void sendChangePwdReq(String verCode, String userPsw)
    {
        // Uses the mPhoneNum captured in the first step, so a code is always submitted together
        // with the number it was sent to.
        mAccountLogic.updatePassword(
                new CommonInput(TAG, new ChangePswCallback()), mPhoneNum, 2, verCode,
                userPsw);
    }

    /**
     * resend the verify code
     */
    private void doClickResendVerifyCode()
    {
        // Resending repeats the first-step request with the stored mPhoneNum and does not read the
        // number field again.
        sendCheckCodeRequest();
    }

    /**
     * jump to input account layout
     */
    private void jumpToAccountLayout()
    {
        // Resetting the step makes the next Back press leave the screen. The running countdown is
        // not cancelled here.
        mCurStep = Constants.STEP_INPUT_ACCOUNT;
        mAccountPageLayout.setVisibility(View.VISIBLE);
        mNumberEdit.requestFocus();
        mVerifyCodePageLayout.setVisibility(View.GONE);
        refreshTitleContentText();
    }

    /**
     * jump to input verify code layout
     */
    private void jumpToVerifyCodeLayout()
    {
        mAccountPageLayout.setVisibility(View.GONE);
        mVerifyCodePageLayout.setVisibility(View.VISIBLE);
        // An earlier countdown is cancelled first, so that two timers cannot both write to the
        // resend button after a resend.
        if (null != mCheckCodeTimer)
        {
            Logger.d(TAG, "getCheckCode, mCheckCodeTimer.cancel");
            mCheckCodeTimer.cancel();
        }
        // The interval comes from the system config in seconds, and convertInterval falls back to
        // 60 when it is absent or invalid.
        String smsResendInterval = ((IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic))
                .getSysConfig("smsresendinterval");
        long interval = convertInterval(smsResendInterval);
        // The timer ticks once per second for interval * 1000 ms; for example, 60 gives ticks from
        // about 59 down to 1.
        mCheckCodeTimer = new CountDownTimer(interval * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                Logger.d(TAG, "checkcode wait");
                // The cast applies to the milliseconds before the division; for example, 59400 ms
                // displays "59".
                String sec = String.valueOf((int) millisUntilFinished / 1000);
                mResendConfirmBtn.setText(getString(R.string.gui_register_pagebtn_resend_confirmation_code_hint_x, sec));
            }

            @Override
            public void onFinish()
            {
                Logger.d(TAG, "finish");
                // Resend becomes available again only when the countdown ends.
                mResendConfirmBtn.setEnabled(true);
                mResendConfirmBtn.setText(R.string.gui_register_pagebtn_resend_confirmation_code_hint);
            }
        };
        mCheckCodeTimer.start();
        // Resend is disabled right after starting the countdown and stays so until onFinish.
        mResendConfirmBtn.setEnabled(false);
        // Entering the code step makes Back return to the account page instead of closing the
        // screen.
        mCurStep = Constants.STEP_INPUT_VERIFY_CODE;
        mAccountPageLayout.setVisibility(View.GONE);
        mVerifyEdit.requestFocus();
        refreshTitleContentText();
        SystemUtil.openSoftInputFromWindow(ChangePswActivity.this, mVerifyEdit);
    }

    /**
     * do change password is success by result code
     */
    private void doChangePswSuccess()
    {
        // The password is captured now, because the dialog click that broadcasts it runs later.
        final String password = mPasswordEdit.getText().toString().trim();
        if (null != mCheckCodeTimer)
        {
            mCheckCodeTimer.cancel();
            mCheckCodeTimer = null;
        }
        // Change mode simply closes the screen, while forget mode offers to log in with the new
        // credentials.
        if (Constants.TYPE_FORGET_PSW != mType)
        {
            finish();
        }
        else
        {
            // Both buttons close the activity; only the log-in button sends the broadcast first.
            DialogUtil.showAlertDialog(ChangePswActivity.this, R.string.gui_common_pagedialog_title_notice,
                    R.string.gui_common_pagedialog_message_login_immediately, R.string.gui_common_pagedialog_btn_not_now,
                    R.string.gui_common_pagedialog_btn_log_in, new OnDialogClickListenerWithGA(
                            getString(R.string.gui_common_pagedialog_title_notice),
                            getString(R.string.gui_common_pagedialog_btn_not_now))
                    {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                            super.onClick(arg0, arg1);
                            ChangePswActivity.this.finish();
                        }
                    }, new OnDialogClickListenerWithGA(getString(R.string.gui_common_pagedialog_title_notice),
                            getString(R.string.gui_common_pagedialog_btn_log_in))
                    {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                            super.onClick(arg0, arg1);
                            Intent intent = new Intent("password.change.success");
                            // Restricting the broadcast to this app's package keeps the number and
                            // password inside the app.
                            intent.setPackage(getPackageName());
                            String countryCode = ConfigMgr.getInstance().getString("phone_number_country_prefix");
                            // The country prefix is removed before broadcasting; for example, with
                            // prefix "12", "12345678" is sent as "345678".
                            if (!StringUtil.isNullOrEmpty(mPhoneNum) && !StringUtil.isNullOrEmpty(countryCode)
                                    && mPhoneNum.startsWith(countryCode))
                            {
                                mPhoneNum = mPhoneNum.substring(countryCode.length(), mPhoneNum.length());
                            }
                            intent.putExtra(Constants.KEY_PHONE_NUMBER, mPhoneNum);
                            intent.putExtra(Constants.KEY_PASSWORD, password);
                            sendBroadcast(intent);
                            ChangePswActivity.this.finish();
                        }
                    }, GABean.genDialogBtnGA(getGAEventPage(), null));
        }
    }

    /**
     * convert string to interval
     * 
     * @param intervalStr
     *            interval string
     * @return interval in seconds
     */
    private long convertInterval(String intervalStr)
    {
        // Starts from the default, so null, empty or non-numeric strings all give 60; for example,
        // "45" gives 45.
        long l = Constants.SMS_RESEND_INTERVAL;
        if (!StringUtil.isNullOrEmpty(intervalStr))
        {
            try
            {
                l = Long.valueOf(intervalStr);
            }
            catch (NumberFormatException e)
            {
                Logger.e(TAG, "convertInterval failed, interval String = " + intervalStr, e);
            }
        }
        return l;
    }

    /**
     * isChineseCharacters
     * 
     * @param str
     *            character
     * @return true is Chinese Character,else is not
     */
    private boolean isChineseChar(String str)
    {
        boolean temp = false;
        // A match on any character in the range U+4E00 to U+9FA5, the main CJK ideograph block,
        // counts as true.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find())
        {
            temp = true;
        }
        return temp;
    }

    /**
     * check pass word
     * 
     * @param psd
     *            input password
     * @return true is can psd,else do not psd
     */
    private boolean checkPassword(String psd)
    {
        boolean psdMatch = true;
        // Accepts 8 to 20 characters with at least one ASCII letter and one digit; "abc12345"
        // passes, while "abcdefgh" fails for lacking a digit.
        if (psd.length() < 8 || psd.length() > 20
                || !Pattern.compile("[A-Za-z]").matcher(psd).find()
                || !Pattern.compile("[0-9]").matcher(psd).find())
        {
            psdMatch = false;
            ToastUtil.showToast(R.string.msg_register_meet_complexity);
        }
        return psdMatch;
    }

    /**
     * change password callback
     */
    private final class ChangePswCallback extends SimpleHostedLogicCallback implements Serializable
    {
        private static final long serialVersionUID = 561036163049755273L;

        /**
         * Shared by the direct update request and the PLDT SSO flow. It restores the Done
         * controls, toasts the result, and runs doChangePswSuccess only on success.
         */
        @Override
        public void onResult(OutputBase output, Object... info)
        {
            CommonOutput comOutput = (CommonOutput) output;
            ToastUtil.showToast(comOutput);
            setToChangePwdProcess(false);
            if (comOutput.success)
            {
                doChangePswSuccess();
            }
        }
    }
}
