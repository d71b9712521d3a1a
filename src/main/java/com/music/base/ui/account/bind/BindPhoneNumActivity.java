/*
 * Runs a two-step screen that binds a phone number and password to the account the user is signed
 * in with. In the first step the user enters a number, a password and its confirmation, and ticks
 * the terms box. Text watchers keep the Next button and the clear icons in step with those fields.
 * Next validates the input and asks AccountLogic for an SMS code; on success the screen swaps to
 * the second step, starts a resend countdown and waits for a six-digit code. Submit sends that
 * code with the number and password through the bind call that matches the login type, and back on
 * the second step returns to the first.
 */
package com.music.base.ui.account.bind;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.setting.TermsOfUseActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.regex.Pattern;

public class BindPhoneNumActivity extends MusicBaseActivity {

    private static final String TAG = "BindPhoneNumActivity";

    /**
     * Looked up once in the constructor and cast to the concrete class, because the bind calls and
     * login-type checks used below are called on AccountLogic.
     */
    private AccountLogic mAccountLogic;

    /**
     * The first-step container; mInputCheckCodeLay is the second. Exactly one of them is visible
     * at a time, and the back handlers use that visibility to decide between going back a step and
     * closing the screen.
     */
    private View mInputPhoneNumLay;
    private EditText mPhoneNumberEt;
    private EditText mPasswordEt;
    private ImageButton mPhoneNumberDelBtn;
    private ImageButton mPasswordDelBtn;
    private EditText mPasswordConfirmEt;
    private ImageButton mPasswordConfirmDelBtn;

    /**
     * Expected length of the number after AppTool.addCountryCode, read from config with a default
     * of 0; doClickGetCheckCode rejects any other length.
     */
    private int phoneNumLen;
    private Button mNextBtn;

    private View mInputCheckCodeLay;
    private EditText mCheckCodeEt;
    /**
     * One countdown at a time: jumpToVerifyCodeLayout cancels the previous timer before creating a
     * new one, and onDestroy cancels it so ticks stop updating views after the screen is gone.
     */
    private CountDownTimer mCheckCodeTimer;
    private Button mResendBtn;
    private Button mSubmitBtn;

    private TextView mOpenAccountUrlTxt;
    private TextView mAgreeTermTxt;

    private CheckBox mCheckBox;

    private CheckBox mPromotionCheckBox;

    /**
     * Read from the launching intent in initData; when non-empty, a successful bind passes it to
     * continueProcess so the caller's pending flow can resume.
     */
    private String continueID;

    public BindPhoneNumActivity() {
        mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.AccountLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return com.google.ads.conversiontracking.R.color.common_signin_btn_light_text_pressed;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View rootView) {

        // The config-driven texts, hint and country prefix are filled in here, so changing the
        // config changes this screen without a layout edit.
        phoneNumLen = ConfigMgr.getInstance().getInt("phone_length", 0);

        mInputPhoneNumLay = findViewById(R.id.bind_input_phone_lay);

        TextView inputDescTv = (TextView) rootView.findViewById(R.id.bind_input_phone_desc);
        String inputDesc = ConfigMgr.getInstance().getString("bindmobile_page_topattention");
        inputDescTv.setText(inputDesc);

        TextView countryCodeTV = (TextView) rootView.findViewById(R.id.bind_country_code_label);
        // Builds the label as the plus-sign string followed by the configured prefix.
        StringBuffer countryCode = new StringBuffer();
        countryCode.append(getString(R.string.gui_register_pagefield_add_sign));
        countryCode.append(ConfigMgr.getInstance().getString("phone_number_country_prefix"));
        countryCodeTV.setText(countryCode);

        mPhoneNumberEt = (EditText) findViewById(R.id.bind_phone_number_edt);
        mPasswordEt = (EditText) findViewById(R.id.bind_phone_password_edt);

        String passwordEtHint = ConfigMgr.getInstance().getString("bindmobile_page_inputpassword_hint");
        mPasswordEt.setHint(passwordEtHint);

        mPhoneNumberDelBtn = (ImageButton) findViewById(R.id.bind_phone_number_del_icon);
        mPasswordDelBtn = (ImageButton) findViewById(R.id.bind_phone_password_del_icon);
        mPasswordConfirmEt = (EditText) findViewById(R.id.bind_phone_password_confirm);
        mPasswordConfirmDelBtn = (ImageButton) findViewById(R.id.bind_phone_password_confirm_del_icon);
        mNextBtn = (Button) findViewById(R.id.bind_phone_next);

        // All clickable views route to this activity's onClick, which switches on the view id.
        mPhoneNumberDelBtn.setOnClickListener(this);
        mPasswordDelBtn.setOnClickListener(this);
        mPasswordConfirmDelBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);

        mPromotionCheckBox = (CheckBox) rootView.findViewById(R.id.agree_promotion_checkbox);
        mCheckBox = (CheckBox) rootView.findViewById(R.id.agree_bind_checkbox);
        mAgreeTermTxt = (TextView) rootView.findViewById(R.id.bind_url_text_part1);
        mAgreeTermTxt.setOnClickListener(this);
        mOpenAccountUrlTxt = (TextView) rootView.findViewById(R.id.bind_url_text_part2);
        mOpenAccountUrlTxt.setOnClickListener(this);

        mInputCheckCodeLay = findViewById(R.id.bind_input_confirmation_code_lay);
        TextView confirmationCodeDescTv = (TextView) rootView.findViewById(
                R.id.bind_confirmation_code_desc);
        String codeDesc = ConfigMgr.getInstance().getString("bindmobile_page_sendsmscodeattention");
        confirmationCodeDescTv.setText(codeDesc);
        mCheckCodeEt = (EditText) findViewById(R.id.bind_confirmation_code_edt);
        mSubmitBtn = (Button) findViewById(R.id.bind_confirmation_code_next);
        mResendBtn = (Button) findViewById(R.id.bind_confirmation_code_resend_btn);
        mResendBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

        // Must run after every field above has been looked up, since the watchers read those views
        // on each change.
        initEditEvent();
    }

    /**
     * Wires change listeners: the three first-step fields and the terms box all recompute the Next
     * state, and the code field controls Submit on its own.
     */
    private void initEditEvent() {

        mPhoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkRegisterBtnState();
            }
        });

        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkRegisterBtnState();
            }
        });

        mPasswordConfirmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkRegisterBtnState();
            }
        });

        mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkRegisterBtnState();
            }
        });

        mCheckCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String checkCode = mCheckCodeEt.getText().toString();
                // Submit is enabled only for exactly six characters: "12345" keeps it disabled,
                // "123456" enables it, and a seventh character disables it again.
                boolean isEnable = StringUtil.isNullOrEmpty(checkCode) ? false : true;
                mSubmitBtn.setEnabled(isEnable && (checkCode.length() == 6));
            }
        });
    }

    /**
     * Shows each clear icon only while its field has text, then enables Next only when all three
     * fields are non-empty and the terms box is checked. The two passwords are not compared here;
     * that happens when Next is pressed.
     */
    private void checkRegisterBtnState() {

        String userNumber = mPhoneNumberEt.getText().toString();
        mPhoneNumberDelBtn.setVisibility(StringUtil.isNullOrEmpty(userNumber) ? View.GONE : View.VISIBLE);

        String passWd = mPasswordEt.getText().toString();
        mPasswordDelBtn.setVisibility(StringUtil.isNullOrEmpty(passWd) ? View.GONE : View.VISIBLE);

        String confirmPassWd = mPasswordConfirmEt.getText().toString();
        mPasswordConfirmDelBtn.setVisibility(StringUtil.isNullOrEmpty(confirmPassWd) ? View.GONE : View.VISIBLE);

        boolean enable = true;

        if (StringUtil.isNullOrEmpty(userNumber)
                || StringUtil.isNullOrEmpty(passWd)
                || TextUtils.isEmpty(confirmPassWd)) {
            enable = false;
        }

        if (mCheckBox == null || !mCheckBox.isChecked()) {
            enable = false;
        }

        mNextBtn.setEnabled(enable);
    }

    @Override
    protected void initData() {

        // May be null when the extra is absent, which the bind callbacks treat as nothing to
        // continue.
        continueID = getIntent().getStringExtra(Constant.KEY_BOUNDED_CONTINUEID);
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected int getTitleContentTextResId() {
        // Returns -1 so the title comes from getTitleContentText, which reads it from config.
        return -1;
    }

    @Override
    protected String getTitleContentText() {
        String pageTitle = ConfigMgr.getInstance().getString("bindmobile_page_titlename");
        return pageTitle;
    }

    @Override
    protected String getGAEventPage() {
        // Analytics events for this page reuse the configured title as the page name.
        return getTitleContentText();
    }

    /**
     * Clear icons empty their field and hide themselves at once; the watcher's later run keeps the
     * same state. Tapping the first terms text toggles the checkbox, which in turn re-evaluates
     * Next through its listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bind_phone_number_del_icon:
                mPhoneNumberEt.setText("");
                mPhoneNumberDelBtn.setVisibility(View.GONE);
                break;

            case R.id.bind_phone_password_del_icon:
                mPasswordEt.setText("");
                mPasswordDelBtn.setVisibility(View.GONE);
                break;

            case R.id.bind_phone_password_confirm_del_icon:
                mPasswordConfirmEt.setText("");
                mPasswordConfirmDelBtn.setVisibility(View.GONE);
                break;

            case R.id.agree_promotion_text:
                if (null != mPromotionCheckBox) {
                    mPromotionCheckBox.setChecked(!mPromotionCheckBox.isChecked());
                }
                break;

            case R.id.bind_url_text_part1:
                if (null != mCheckBox) {
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                }
                break;

            case R.id.bind_url_text_part2:
                doClickTermOfUse();
                break;

            case R.id.bind_phone_next:
                doClickGetCheckCode();
                break;

            case R.id.bind_confirmation_code_next:
                doBindAccount();
                break;

            // Resend runs the same validation and request as Next, reading the first-step fields,
            // which stay filled while hidden.
            case R.id.bind_confirmation_code_resend_btn:
                doClickGetCheckCode();
                break;

            default:
                break;
        }
    }

    private void doClickTermOfUse() {
        Intent intent = new Intent(this, TermsOfUseActivity.class);
        startActivity(intent);
    }

    /**
     * Reads the number and password back from the hidden first step, so both must be unchanged
     * since the code was requested for that number.
     */
    private void doBindAccount() {

        String userNumber = mPhoneNumberEt.getText().toString().trim();
        String checkCode = mCheckCodeEt.getText().toString().trim();
        String fullPhoneNum = AppTool.addCountryCode(userNumber);
        String password = mPasswordEt.getText().toString().trim();

        // Repeats an empty check even though Submit needs six characters, because trimming can
        // leave an empty string.
        if (!doCheckCheckCode(checkCode)) {
            return;
        }

        sendBindAccountRequest(fullPhoneNum, checkCode, password);
    }

    /**
     * On empty input shows an alert, moves focus back to the code field and returns false so no
     * request is sent.
     */
    private boolean doCheckCheckCode(String checkCode) {

        boolean ret = true;
        if (StringUtil.isNullOrEmpty(checkCode)) {
            DialogUtil.showAlertDialog(this, getString(R.string.gui_userinfo_bindaccount_pagedialog_checkcode_empty_tip),
                    GABean.genDialogBtnGA(
                            getGAEventPage(),
                            null));
            mCheckCodeEt.requestFocus();
            Logger.i(TAG, "doCheckCheckCode, checkCode is empty");
            ret = false;
        }

        return ret;
    }

    /**
     * Picks the bind call by login type: Facebook login first, then pseudo login. If neither
     * applies, nothing is sent and no feedback is shown.
     */
    private void sendBindAccountRequest(String num, String checkCode, String password) {

        if (mAccountLogic.isLoginByFacebook()) {

            mAccountLogic.facebookUserBindPhoneAccount(new CommonInput(TAG, new SimpleHostedLogicCallback() {

                @Override
                public void onResult(OutputBase resultObj, Object... userData) {
                    CommonOutput comOutput = (CommonOutput) resultObj;

                    // Only the Facebook path hides the keyboard before reacting to the result.
                    hideSoftInputFromWindow();

                    if (comOutput.success) {
                        ToastUtil.showToast(comOutput);

                        // On success the pending flow, if any, is continued before the result code
                        // is set and the screen is finished.
                        if (!StringUtil.isNullOrEmpty(continueID)) {
                            mAccountLogic.continueProcess(continueID, true);
                        }
                        setResult(73730);
                        finish();
                    } else {

                        // A connection error is shown as a toast; any other failure shows the
                        // server's resultMessage in a dialog.
                        if (comOutput.connErr) {
                            ToastUtil.showToast(comOutput);
                        } else {
                            showBindSubscriptionErrorDialog(comOutput.resultMessage);
                        }
                    }
                }
            }), num, checkCode, password);
        } else if (mAccountLogic.isLoginByPseudo()) {

            mAccountLogic.pseudoUserBindPhoneAccount(new CommonInput(TAG, new SimpleHostedLogicCallback() {

                @Override
                public void onResult(OutputBase resultObj, Object... userData) {
                    CommonOutput comOutput = (CommonOutput) resultObj;

                    if (comOutput.success) {
                        ToastUtil.showToast(comOutput);

                        if (!StringUtil.isNullOrEmpty(continueID)) {
                            mAccountLogic.continueProcess(continueID, true);
                        }
                        setResult(73730);
                        finish();
                    } else {
                        if (comOutput.connErr) {
                            ToastUtil.showToast(comOutput);
                        } else {
                            showBindSubscriptionErrorDialog(comOutput.resultMessage);
                        }
                    }
                }
            }), num, checkCode, password);
        }
    }

    /**
     * Uses the configured title when present and falls back to the bundled string when the config
     * value is null or empty; the dialog has a single OK button.
     */
    private void showBindSubscriptionErrorDialog(String message) {

        String title = ConfigMgr.getInstance().getString("bindfailed1150_title");
        if (StringUtil.isNullOrEmpty(title)) {
            title = getString(R.string.gui_bind_subscription_err_title);
        }

        DialogUtil.showAlertDialog(this, title, message,
                null,
                getString(R.string.gui_common_pagedialog_btn_ok),
                null,
                null,
                GABean.genDialogBtnGA(
                        getGAEventPage(),
                        null));
    }

    /**
     * Validates in order: number length, password match, password complexity. Each failure focuses
     * the offending field and stops, so at most one message appears per press.
     */
    private void doClickGetCheckCode() {

        String userNumber = mPhoneNumberEt.getText().toString().trim();
        String fullNumber = AppTool.addCountryCode(userNumber);
        String password = mPasswordEt.getText().toString().trim();
        String confirmPassword = mPasswordConfirmEt.getText().toString().trim();

        // The length checked is that of the number after the country code is added. With
        // phone_length 12, any result that is not 12 characters is rejected. A null result skips
        // this check entirely.
        if ((fullNumber != null && fullNumber.length() != phoneNumLen)) {
            mPhoneNumberEt.requestFocus();
            ToastUtil.showToast(R.string.gui_register_pagedialog_incorrect_mobile_number);
            return;
        }

        if (!password.equals(confirmPassword)) {
            mPasswordConfirmEt.requestFocus();
            ToastUtil.showToast(R.string.msg_passwordmanagement_changepwd_message_not_same);
            return;
        }

        // doCheckPassword shows its own toast, so only focus is handled here.
        if (!doCheckPassword(password)) {
            mPasswordEt.requestFocus();
            return;
        }

        sendGetCheckCodeRequest(fullNumber);
    }

    /**
     * The result is always shown as a toast; only success moves to the code step. The request is
     * tagged as a bind-account verification.
     */
    private void sendGetCheckCodeRequest(String phoneNumber) {

        mAccountLogic.getVerificationCode(new CommonInput(TAG, new SimpleHostedLogicCallback() {

            @Override
            public void onResult(OutputBase resultObj, Object... userData) {
                CommonOutput comOutput = (CommonOutput) resultObj;

                ToastUtil.showToast(comOutput);
                if (comOutput.success) {
                    Logger.i(TAG, "getVerificationCode success.");
                    jumpToVerifyCodeLayout();
                }
            }
        }), phoneNumber, IAccountLogic.VerificationType.bindAccount);
    }

    /**
     * Swaps to the second step and restarts the resend countdown. The new timer replaces any
     * running one, so repeated resends never leave two timers writing to the button.
     */
    private void jumpToVerifyCodeLayout() {

        mInputPhoneNumLay.setVisibility(View.GONE);
        mInputCheckCodeLay.setVisibility(View.VISIBLE);

        if (mCheckCodeTimer != null) {
            Logger.d(TAG, "getCheckCode, mCheckCodeTimer.cancel");
            mCheckCodeTimer.cancel();
        }

        String smsResendInterval = ((IApplicationLogic) LogicCenter.getInstance().getLogic
                (LogicCenter.LogicType.ApplicationLogic)).getSysConfig("smsresendinterval");

        // An interval of "30" gives 30000 ms with one-second ticks, so the button label counts
        // down from about 29 and is re-enabled in onFinish.
        long interval = convertInterval(smsResendInterval);
        mCheckCodeTimer = new CountDownTimer(interval * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.d(TAG, "checkcode wait");
                // The cast binds before the division, so 29500 ms becomes 29500 / 1000 = 29
                // seconds in the label.
                String sec = String.valueOf((int) millisUntilFinished / 1000);
                mResendBtn.setText(getString(R.string.gui_register_pagebtn_resend_confirmation_code_hint_x, sec));
            }

            @Override
            public void onFinish() {
                Logger.d(TAG, "finish");
                mResendBtn.setEnabled(true);
                mResendBtn.setText(R.string.gui_register_pagebtn_resend_confirmation_code_hint);
            }
        };
        mCheckCodeTimer.start();

        // Resend stays disabled until onFinish runs.
        mResendBtn.setEnabled(false);
        mCheckCodeEt.requestFocus();

        // Refreshes the title and opens the keyboard on the code field so the user can type the
        // code straight away.
        refreshTitleContentText();
        SystemUtil.openSoftInputFromWindow(this, mCheckCodeEt);
    }

    /**
     * Parses the interval as seconds. An empty or null string, or one that fails to parse, keeps
     * the default of 60; for example "abc" logs an error and yields 60.
     */
    private long convertInterval(String intervalStr) {

        long ret = 60;

        if (!StringUtil.isNullOrEmpty(intervalStr)) {
            try {
                ret = Long.valueOf(intervalStr);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "convertInterval failed, interval String = " + intervalStr, e);
            }
        }

        return ret;
    }

    /**
     * Accepts 8 to 20 characters containing at least one ASCII letter and one digit. "abc12345"
     * passes, "abcdefgh" fails for lack of a digit, and "a1" fails on length.
     */
    private boolean doCheckPassword(String psd) {

        boolean psdMatch = true;

        if (psd.length() < 8 || psd.length() > 20 || !Pattern.compile("[A-Za-z]").matcher(psd).find()
                || !Pattern.compile("[0-9]").matcher(psd).find()) {
            psdMatch = false;
            ToastUtil.showToast(R.string.msg_register_meet_complexity);
        }

        return psdMatch;
    }

    /**
     * The title-bar back goes from the code step to the number step and otherwise closes the
     * screen, matching the hardware back key below.
     */
    @Override
    protected void onBackClick() {

        if (mInputCheckCodeLay.getVisibility() == View.VISIBLE) {
            doBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The back key is consumed on every action but acted on only at ACTION_UP, so one press
        // triggers one step back. Because of this, the default back handling never sees the key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            if (mInputCheckCodeLay.getVisibility() == View.VISIBLE) {
                doBack();
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (mCheckCodeTimer != null) {
            mCheckCodeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns to the number step and clears the code. The countdown is left running, so Resend
     * stays disabled until it ends or a new code request restarts it.
     */
    private void doBack() {

        mInputPhoneNumLay.setVisibility(View.VISIBLE);
        mInputCheckCodeLay.setVisibility(View.GONE);
        mCheckCodeEt.setText("");
    }

    /**
     * Holds the intent extra key that callers use to pass the continue ID read in initData.
     */
    public interface Constant {

        String KEY_BOUNDED_CONTINUEID = "key_bounded_continueid";
    }
}
