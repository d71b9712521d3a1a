/*
 * Shows a purchase confirmation dialog in which the user approves a charge of a given price
 * through one of four panels: password entry, SMS code entry for a bound phone, phone binding with
 * an SMS code, or a plain confirm with no credential. initView picks the first panel from whether
 * the account has a bound phone and, for bound users, from the security mode check. Each
 * successful path calls IPurchaseConfirmCallback.confirm and then dismisses, and each close path
 * calls cancel. The two SMS panels share one lazily created CountDownTimer and the
 * isCheckcodeTiming flag to throttle code requests, and dismiss cancels that timer. setPrice has
 * to be called before the first show, because onCreate formats the price text from mPrice.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.application.SecurityManagerTools;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.smart.softclient.music.baseline.R;

import java.util.regex.Pattern;

/**
 * Purchase Confirm Dialog
 *
 */
public class PurchaseDialog extends Dialog {
    
    /**
     * Used as the log tag and as the tag of every CommonInput sent to the account logic from this
     * dialog.
     */
    private static final String TAG = "PurchaseDialog";

    /**
     * Constant define
     */
    public interface Constant {
        /**
         * purchase by phone user
         */
        static final int PURCHASE_BY_PHONEUSER = 0;

        /**
         * purchase by others user
         */
        static final int PURCHASE_BY_OTHERUSER = 1;

        /**
         * min password length
         */
        int MIN_PASSWORD_LENGTH = 8;

        /**
         * max password length
         */
        int MAX_PASSWORD_LENGTH = 20;

    }

    /**
     * Owning activity, used for string formatting and as the context of the bind-failure alert.
     */
    private MusicBaseActivity mContext;

    /**
     * Area around the content card. A click on it closes the dialog with a cancel callback, and it
     * also hosts the progress overlay added in addExceptionView.
     */
    private View mOutSide;

    /**
     * Content card. Its window token is what hideSoftInputFromWindow uses to close the keyboard.
     */
    private View mDialogMainView;

    private ImageView mCloseBtn;

    /**
     * Price line. The show methods rewrite it with one of two string formats depending on the
     * panel.
     */
    private TextView mPriceTV;
    private TextView mPasswordPromptTV;
    /**
     * Widgets of the password panel, wired in initPswPaymentView.
     */
    private EditText mPasswordEditText;
    private CheckBox mPasswordNeverAskCB;
    private TextView mPasswordNeverAskTV;
    private View mPasswordView;
    private Button mPasswordOKBtn;
    private Button mPasswordCancelBtn;
    private ImageButton mPasswordDelBtn;
    /**
     * Null until setPrice is called. It is formatted into mPriceTV by initView and again by each
     * show method except showNoNeedViewPassword.
     */
    private String mPrice;
    /**
     * Widgets of the bound-phone SMS panel. The resend button is disabled and relabelled with the
     * remaining seconds by the shared timer.
     */
    private Button mSMSResendBtn;
    private TextView mSMSPromptTV;
    private EditText mSMSEditText;
    private ImageButton mSMSDelBtn;
    private CheckBox mSMSNeverAskCB;
    private TextView mSMSNeverAskTV;
    private View mSMSView;
    private Button mSMSOkBtn;
    private Button mSMSCancelBtn;
    /**
     * mSMSPaymentTV sits in the password panel and switches to SMS payment. mPassworkPaymentTV
     * sits in the SMS panel and switches back to password payment.
     */
    private TextView mSMSPaymentTV;
    private TextView mPassworkPaymentTV;
    /**
     * Page name passed into every GABean built here, for alert and button analytics.
     */
    private String gaEventPage;

    // sms check code timer
    private CountDownTimer mCheckCodeTimer;

    // check code timing flag
    private boolean isCheckcodeTiming;

    /**
     * Overlay spanning the outside area. It shows a progress view while a bind or code-check
     * request is pending and is hidden again when the result arrives.
     */
    private ExceptionViewWidget exceptionViewWidget;

    /**
     * Widgets of the panel for users without a bound phone, who enter a number and an SMS code to
     * bind it before paying.
     */
    private CheckBox mNoPhoneUserNeverAskCB;
    private TextView mNoPhoneUserNeverAskTV;
    private View mNoPhoneSMSView;
    private Button mNoPhoneUserOkBtn;
    private Button mNoPhoneUserCancelBtn;
    private EditText mNoPhoneUserNumberET;
    private ImageButton mNoPhoneUserNumberDelBtn;
    private EditText mNoPhoneUserSMSET;
    private ImageButton mNoPhoneUserSMSDelBtn;
    private Button mNoPhoneUserSendSMSBtn;
    private TextView mCountryCodeLabel;
    /**
     * Widgets of the panel that confirms the purchase without any password or code.
     */
    private View mNoNeedConfirmView;
    private TextView mNoNeedConfirmPhoneTV;
    private Button mNoNeedConfirmPhoneOKBtn;
    private Button mNoNeedConfirmPhoneCancelBtn;

    /**
     * Fetched once when the dialog is built. It supplies bound-phone state, the phone number, the
     * login type, and the verification and binding requests.
     */
    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * The same hoster is handed to every HostedLogicCallback this dialog creates.
     */
    private CallbackHoster hoster = new CallbackHoster();

    /**
     * May be null. Every call site checks for null before invoking it.
     */
    private IPurchaseConfirmCallback mPurchaseConfirmCallback;
    /**
     * Set only in the constructor. initView asks mAccountLogic.isBindPhone again instead of
     * reading this field.
     */
    private int mShowType;

    /**
     * Creates the dialog with the alert style and records whether the account has a bound phone.
     * No views exist until onCreate runs on first show.
     */
    public PurchaseDialog(final MusicBaseActivity context, final String gaEventPage) {
        super(context, R.style.dialog_alert_style);
        mContext = context;
        this.gaEventPage = gaEventPage;
        // A bound phone gives PURCHASE_BY_PHONEUSER (0). Any other account gives
        // PURCHASE_BY_OTHERUSER (1).
        mShowType = (mAccountLogic.isBindPhone() ? Constant.PURCHASE_BY_PHONEUSER
                : Constant.PURCHASE_BY_OTHERUSER);
    }

    /**
     * The price is read when views are initialised and on each panel switch. A later call
     * therefore shows up only after the next switch.
     */
    public void setPrice(final String price) {
        this.mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }

    /**
     * Receives confirm on success and cancel on any close action. Without a callback, the dialog
     * still dismisses silently.
     */
    public void setPurchaseConfirmCallback(
            final IPurchaseConfirmCallback callback) {
        this.mPurchaseConfirmCallback = callback;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and addExceptionView, because both look up views
        // by id.
        setContentView(R.layout.dialog_purchase_confirm_dialog);
        // Stretches the window to full width while the height follows the content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        initView();
        // Runs after initView so that the overlay is added as the last child of the outside layout
        // and covers the panels when visible.
        addExceptionView();
    }

    /**
     * Looks up shared views, routes every close gesture through closeDialog, wires all four panels
     * and then shows the starting one.
     */
    private void initView() {
        mOutSide = findViewById(R.id.purchase_confirm_outside);
        mDialogMainView = findViewById(R.id.purchase_confirm_content);

        mPriceTV = (TextView) findViewById(R.id.purchase_confirm_price);
        mPriceTV.setText(mContext.getString(
                R.string.gui_purchase_pagedialog_price_desc, mPrice));

        mCloseBtn = (ImageView) findViewById(R.id.close_img);

        // Clicks on the content card are consumed here, so they never reach mOutSide and never
        // close the dialog.
        mDialogMainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Logger.d(TAG, "do nothing");
            }
        });
        mOutSide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                closeDialog();
            }

        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                closeDialog();
            }

        });

        // The back key routes through closeDialog so the caller gets cancel. Returning false
        // leaves the dialog's own key handling in place.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(final DialogInterface dialog,
                    final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                }
                return false;
            }
        });

        // All four panels are wired before one is shown, because each show method sets the
        // visibility of every panel.
        initPswPaymentView();
        initNoPhoneUserSMSPaymentView();
        initNoNeedConfirmView();
        initSMSPaymentView();

        // Touches outside the window do not cancel the dialog. Closing from the surrounding area
        // happens only through the mOutSide listener.
        setCanceledOnTouchOutside(false);

        // Bound-phone users go through the security-mode choice. Others get the phone-binding SMS
        // panel.
        if (mAccountLogic.isBindPhone()) {
            showPhoneUserPurchaseView();
        } else {
            showOtherUserPurchaseView();
        }

    }

    /**
     * Builds the progress/error overlay, fills the outside layout with it and hides it. Its
     * listener methods are empty, so taps on the overlay do nothing.
     */
    private void addExceptionView() {
        exceptionViewWidget = new ExceptionViewWidget();
        View exceptionView = exceptionViewWidget.createView(mContext,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {

                    @Override
                    public void onErrorViewClick() {
                    }

                    @Override
                    public void onEmptyViewClick() {
                    }

                    @Override
                    public void onEmptyButtonClick() {
                    }
                }, GABean.genNormalBtnGA(null, gaEventPage, null));
        RelativeLayout.LayoutParams viewLP = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // This is the same view as mOutSide, so the overlay covers the whole dialog area.
        ViewGroup baseView = (ViewGroup) findViewById(R.id.purchase_confirm_outside);
        baseView.addView(exceptionView, viewLP);
        // The overlay starts hidden. Only the bind and code-check requests show its progress view.
        exceptionViewWidget.hideAllExceptionView();
    }

    /**
     * Wires the password panel: prompt with the account phone number, clear button, "never ask"
     * toggle, OK and cancel actions, and the link to SMS payment.
     */
    private void initPswPaymentView() {
        mPasswordView = findViewById(R.id.password_confirm_content);
        mPasswordPromptTV = (TextView) findViewById(R.id.confirm_password_prompt);
        String number = mAccountLogic.getPhoneNumber();
        mPasswordPromptTV.setText(mContext.getString(
                R.string.gui_purchase_pagedialog_prompt, number));
        mPasswordEditText = (EditText) findViewById(R.id.confirm_password_edittext);
        mPasswordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                    final int before, final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s,
                    final int start,
                    final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // 8 is the value of View.GONE, so the clear button appears only while the field
                // has text.
                String password = mPasswordEditText.getText().toString();
                mPasswordDelBtn
                        .setVisibility(StringUtil.isNullOrEmpty(password) ? 8
                                : View.VISIBLE);
            }
        });
        mPasswordDelBtn = (ImageButton) findViewById(R.id.psw_del_icon);
        mPasswordDelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                mPasswordEditText.setText("");
                mPasswordDelBtn.setVisibility(View.GONE);
            }
        });
        mPasswordNeverAskCB = (CheckBox) findViewById(R.id.never_ask_checkbox);
        mPasswordNeverAskCB
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // Does nothing on change. The checked state is read only when confirming.
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView,
                            final boolean isChecked) {
                    }
                });

        mPasswordNeverAskTV = (TextView) findViewById(R.id.never_ask_text);
        // Tapping the label flips the checkbox, making the text act as part of the toggle.
        mPasswordNeverAskTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                mPasswordNeverAskCB.setChecked(!mPasswordNeverAskCB
                        .isChecked());
            }
        });
        mPasswordOKBtn = (Button) findViewById(R.id.ok_btn);
        mPasswordOKBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The password is trimmed before validation, and the trimmed value is what goes to
                // the callback.
                String psd = mPasswordEditText.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(psd)) {
                    ToastUtil.showToast(R.string.gui_music_purchase_fieldlabel_password);
                } else {
                    // On failure checkPassword already shows the complexity toast, and the dialog
                    // stays open for another try.
                    if (checkPassword(psd)) {
                        hideSoftInputFromWindow();

                        if (mPurchaseConfirmCallback != null) {
                            mPurchaseConfirmCallback.confirm(psd,
                                    mPasswordNeverAskCB.isChecked());
                        }
                        // Dismissing here also cancels any running code timer.
                        dismiss();
                    }
                }
            }
        });
        mPasswordCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mPasswordCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The keyboard is hidden before closing so it does not stay up over the activity.
                hideSoftInputFromWindow();
                closeDialog();
            }
        });

        mSMSPaymentTV = (TextView) findViewById(R.id.sms_payment);
        // Switching to SMS also requests a code immediately (see showSMSPayment). Passing true
        // keeps the link back to password payment visible.
        mSMSPaymentTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                showSMSPayment(true);
            }
        });
    }

    /**
     * Wires the binding panel: a country-code label, number and code fields with clear buttons, a
     * send-code button, a "never ask" toggle, and OK and cancel actions.
     */
    private void initNoPhoneUserSMSPaymentView() {

        mNoPhoneSMSView = findViewById(R.id.no_phone_user_smscode_confirm_content);
        mCountryCodeLabel = (TextView) findViewById(R.id.country_code_label);
        // The label is the plus-sign string followed by the configured country prefix.
        mCountryCodeLabel.setText(getContext().getString(
                R.string.gui_register_pagefield_add_sign)
                + ConfigMgr.getInstance().getString(
                        "phone_number_country_prefix"));
        mNoPhoneUserNumberET = (EditText) findViewById(R.id.phone_number_edt);
        mNoPhoneUserNumberDelBtn = (ImageButton) findViewById(R.id.phone_number_del_icon);

        mNoPhoneUserNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                    final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                    final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                String number = mNoPhoneUserNumberET.getText().toString();
                mNoPhoneUserNumberDelBtn
                        .setVisibility(StringUtil.isNullOrEmpty(number) ? 8
                                : View.VISIBLE);
            }
        });

        mNoPhoneUserNumberDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mNoPhoneUserNumberET.setText("");
                mNoPhoneUserNumberDelBtn.setVisibility(View.GONE);
            }
        });

        mNoPhoneUserSMSET = (EditText) findViewById(R.id.no_phone_user_smscode_password_edittext);
        mNoPhoneUserSMSDelBtn = (ImageButton) findViewById(R.id.no_phone_user_sms_del_icon);

        mNoPhoneUserSMSDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mNoPhoneUserSMSET.setText("");
                mNoPhoneUserSMSDelBtn.setVisibility(View.GONE);
            }
        });

        mNoPhoneUserSMSET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                    final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                    final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                String sms = mNoPhoneUserSMSET.getText().toString();
                mNoPhoneUserSMSDelBtn
                        .setVisibility(StringUtil.isNullOrEmpty(sms) ? 8 : View.VISIBLE);
            }
        });

        mNoPhoneUserSendSMSBtn = (Button) findViewById(R.id.no_phone_user_smscode_password_checkcode_btn);
        // A code is requested only if the number passes checkInputPhoneNumber. The number sent is
        // the country-code-prefixed value, with the bindAccount verification type.
        mNoPhoneUserSendSMSBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Acts as an out parameter: checkInputPhoneNumber appends the normalised number to
                // it only on success.
                StringBuffer phoneNumber = new StringBuffer();
                if (checkInputPhoneNumber(phoneNumber)) {
                    doGetVerifictionCode(phoneNumber.toString(),
                            IAccountLogic.VerificationType.bindAccount);
                }

            }
        });

        mNoPhoneUserNeverAskCB = (CheckBox) findViewById(R.id.no_phone_user_smscode_never_ask_checkbox);
        mNoPhoneUserNeverAskCB
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView,
                            final boolean isChecked) {
                    }
                });

        mNoPhoneUserNeverAskTV = (TextView) findViewById(R.id.no_phone_user_smscode_never_ask_text);

        mNoPhoneUserNeverAskTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                mNoPhoneUserNeverAskCB.setChecked(!mNoPhoneUserNeverAskCB
                        .isChecked());
            }

        });

        mNoPhoneUserOkBtn = (Button) findViewById(R.id.no_phone_user_smscode_ok_btn);
        // Validation and the bind request happen in doNoPhoneUserOk.
        mNoPhoneUserOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                doNoPhoneUserOk();
            }
        });

        mNoPhoneUserCancelBtn = (Button) findViewById(R.id.no_phone_user_smscode_cancel_btn);
        mNoPhoneUserCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                closeDialog();
            }
        });
    }

    /**
     * Fills the no-confirm prompt with the plus sign and the account phone number, and wires OK to
     * confirm with no password and cancel to closeDialog.
     */
    private void initNoNeedConfirmView() {
        mNoNeedConfirmView = findViewById(R.id.no_need_confirm_content);
        mNoNeedConfirmPhoneTV = (TextView) findViewById(R.id.no_need_confirm_user_phone);
        String number = mAccountLogic.getPhoneNumber();
        mNoNeedConfirmPhoneTV
                .setText(getContext().getString(
                        R.string.gui_purchase_pagedialog_spinnr_no_need_confirm_prompt,
                        getContext().getString(
                                R.string.gui_register_pagefield_add_sign)
                                + number));
        mNoNeedConfirmPhoneOKBtn = (Button) findViewById(R.id.no_need_confirm_ok_btn);
        mNoNeedConfirmPhoneOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mPurchaseConfirmCallback != null) {
                    // This panel has no checkbox, so neverAsk is always false here, and the
                    // password is null.
                    mPurchaseConfirmCallback.confirm(null, false);
                }
                dismiss();
            }
        });

        mNoNeedConfirmPhoneCancelBtn = (Button) findViewById(R.id.no_need_confirm_cancel_btn);
        mNoNeedConfirmPhoneCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                closeDialog();

            }
        });

    }

    /**
     * Validates the number and the code, then binds the phone through the request that matches the
     * login type. The result arrives in BindPhoneAccountLogicCallback.
     */
    private void doNoPhoneUserOk() {

        final StringBuffer inputPhoneNumber = new StringBuffer();
        if (checkInputPhoneNumber(inputPhoneNumber)) {
            // Unlike the password, the code is not trimmed, so a code of only spaces passes the
            // empty check.
            String verCode = mNoPhoneUserSMSET.getText().toString();
            if (StringUtil.isNullOrEmpty(verCode)) {
                ToastUtil
                        .showToast(R.string.msg_register_message_check_ver_code_failed);
            } else {
                hideSoftInputFromWindow();

                // Pseudo login is checked before Facebook login. Any other login type is only
                // logged: no request is sent, no progress is shown, and the dialog stays open.
                if (mAccountLogic.isLoginByPseudo()) {

                    Logger.d(TAG, "Pseudo user type");
                    exceptionViewWidget.showProcessView();

                    // The progress overlay stays up until BindPhoneAccountLogicCallback.onResult
                    // hides it.
                    mAccountLogic.pseudoUserBindPhoneAccount(new CommonInput(
                            TAG, new BindPhoneAccountLogicCallback(hoster)),
                            inputPhoneNumber.toString(),
                            verCode, null);
                } else if (mAccountLogic.isLoginByFacebook()) {

                    Logger.d(TAG, "Facebook user type");
                    exceptionViewWidget.showProcessView();

                    mAccountLogic.facebookUserBindPhoneAccount(new CommonInput(
                            TAG, new BindPhoneAccountLogicCallback(hoster)),
                            inputPhoneNumber.toString(),
                            verCode, null);
                } else {
                    Logger.e(TAG, "Do not support other user type yet.");
                }

            }
        }
    }

    /**
     * Returns true and appends the country-code-prefixed number to inputNumber when the field is
     * non-empty and matches the configured length. Otherwise it shows an alert, focuses the field
     * and returns false.
     */
    private boolean checkInputPhoneNumber(final StringBuffer inputNumber) {
        boolean result = false;

        String phoneNumber = mNoPhoneUserNumberET.getText().toString().trim();

        if (StringUtil.isNullOrEmpty(phoneNumber)) {
            DialogUtil.showAlertDialog(getContext(), null,
                    getContext().getString(R.string.gui_register_pagedialog_enter_mobile_number),
                    null, GABean.genDialogBtnGA(gaEventPage, null));
            mNoPhoneUserNumberET.requestFocus(); // set focus to edit text
            Logger.i(TAG, "doClickRegisterStart, phonenum is empty");
        } else {
            // check the phone number length
            int phoneNumLen = ConfigMgr.getInstance().getInt(
                    "phone_length", 0);

            // The country code is added before the length check, so the configured phone_length
            // counts the prefixed number.
            phoneNumber = AppTool.addCountryCode(phoneNumber); // auto dial cc

            Logger.d(TAG, "doClickRegisterStart, get phonenum: " + phoneNumber);

            // A configured length of 0 turns the check off. For example, with phone_length 13 a
            // prefixed number of 12 characters is rejected, while with 0 any length is accepted.
            if ((phoneNumber.length() != phoneNumLen)
                    && (0 != phoneNumLen)) {
                DialogUtil
                        .showAlertDialog(
                                getContext(),
                                null,
                                getContext().getString(R.string.gui_register_pagedialog_incorrect_mobile_number),
                                null, GABean.genDialogBtnGA(gaEventPage, null));
                mNoPhoneUserNumberET.requestFocus(); // set focus to edit text
                Logger.i(TAG, "doClickRegisterStart, phonenum incorrect, <"
                        + phoneNumber.length() + ", " + phoneNumLen + ">");
            } else {
                // The buffer is only appended to, so callers pass a fresh empty one each time.
                inputNumber.append(phoneNumber);
                result = true;
            }
        }
        return result;
    }

    /**
     * Wires the bound-phone SMS panel: a prompt with the account number, code field and clear
     * button, resend, "never ask" toggle, OK and cancel, and the link back to password payment.
     */
    private void initSMSPaymentView() {
        mSMSView = findViewById(R.id.smscode_confirm_content);
        mSMSPromptTV = (TextView) findViewById(R.id.smscode_password_prompt);
        String number = mAccountLogic.getPhoneNumber();
        mSMSPromptTV.setText(mContext
                .getString(R.string.gui_purchase_pagedialog_sms_prompt,
                        getContext().getString(
                                R.string.gui_register_pagefield_add_sign)
                                + number));

        mSMSEditText = (EditText) findViewById(R.id.smscode_password_edittext);
        mSMSDelBtn = (ImageButton) findViewById(R.id.sms_del_icon);

        mSMSEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start,
                    final int before, final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s,
                    final int start,
                    final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                String sms = mSMSEditText.getText().toString();
                mSMSDelBtn
                        .setVisibility(StringUtil.isNullOrEmpty(sms) ? 8 : View.VISIBLE);
            }
        });

        mSMSDelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                mSMSEditText.setText("");
                mSMSDelBtn.setVisibility(View.GONE);
            }
        });

        mSMSResendBtn = (Button) findViewById(R.id.smscode_password_checkcode_btn);
        mSMSResendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Resending always targets the account's stored number with the common
                // verification type.
                String phoneNumber = mAccountLogic.getPhoneNumber();
                doGetVerifictionCode(phoneNumber, IAccountLogic.VerificationType.common);
            }
        });

        mSMSNeverAskCB = (CheckBox) findViewById(R.id.smscode_never_ask_checkbox);
        mSMSNeverAskCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton buttonView,
                    final boolean isChecked) {
            }
        });

        mSMSNeverAskTV = (TextView) findViewById(R.id.smscode_never_ask_text);
        mSMSNeverAskTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                mSMSNeverAskCB.setChecked(!mSMSNeverAskCB.isChecked());
            }
        });

        mSMSOkBtn = (Button) findViewById(R.id.smscode_ok_btn);
        mSMSOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                submitSMSCheck();
            }
        });

        mSMSCancelBtn = (Button) findViewById(R.id.smscode_cancel_btn);
        mSMSCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                closeDialog();
            }
        });

        // Switches back to the password panel. Any running countdown keeps going.
        mPassworkPaymentTV = (TextView) findViewById(R.id.password_payment);
        mPassworkPaymentTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                showPasswordPayment();
            }
        });
    }

    /**
     * phone user: shows password payment in security mode, otherwise the no
     * need confirm view
     */
    private void showPhoneUserPurchaseView() {
        // checkMode true leads to the password panel. Otherwise the purchase is confirmed without
        // a credential.
        if (SecurityManagerTools.getInstance().checkMode()) {
            showPasswordPayment();
        } else {
            showNoNeedViewPassword();
        }
    }

    /**
     * Focuses the given field and opens the keyboard for it, 300 ms later rather than immediately,
     * so the panel switch that called this has already run.
     */
    private void showSoftInputFromWindow(final View view) {
        Logger.d(TAG, "showSoftInputFromWindow");
        // The Handler is bound to the calling thread's looper, so the runnable runs on the same
        // thread, which is the UI thread for every caller here.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        }, 300);
    }

    /**
     * Closes the keyboard using the content card's window token, which belongs to the dialog
     * window that holds every input field.
     */
    private void hideSoftInputFromWindow() {
        Logger.d(TAG, "hideSoftInputFromWindow");
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mDialogMainView.getWindowToken(), 0);
    }

    /**
     * Like each show method, this sets all four panels, leaving exactly one visible.
     */
    private void showNoPhoneSMSPayment() {

        mPasswordView.setVisibility(View.GONE);
        mNoNeedConfirmView.setVisibility(View.GONE);
        mSMSView.setVisibility(View.GONE);
        mNoPhoneSMSView.setVisibility(View.VISIBLE);
        // This panel uses the desc1 price format, while the password and SMS panels use desc.
        mPriceTV.setText(mContext.getString(
                R.string.gui_purchase_pagedialog_price_desc1, mPrice));
        showSoftInputFromWindow(mNoPhoneUserNumberET);
    }

    /**
     * Shows the password panel, restores the standard price text and raises the keyboard on the
     * password field.
     */
    private void showPasswordPayment() {
        mPasswordView.setVisibility(View.VISIBLE);
        mNoNeedConfirmView.setVisibility(View.GONE);
        mSMSView.setVisibility(View.GONE);
        mNoPhoneSMSView.setVisibility(View.GONE);
        mPriceTV.setText(mContext.getString(
                R.string.gui_purchase_pagedialog_price_desc, mPrice));
        showSoftInputFromWindow(mPasswordEditText);
    }

    /**
     * 
     * show sms payment
     * 
     * @param isCanPaidByPsw whether the switch to password payment is shown
     */
    private void showSMSPayment(final boolean isCanPaidByPsw) {

        // The code is requested before the panel becomes visible. At that moment
        // isSMSPaymentViewShowing is false, so the resend button is disabled by the timer ticks
        // rather than by the immediate step in doGetVerifictionCode.
        String phoneNumber = mAccountLogic.getPhoneNumber();
        doGetVerifictionCode(phoneNumber, IAccountLogic.VerificationType.common);

        mPasswordView.setVisibility(View.GONE);
        mNoNeedConfirmView.setVisibility(View.GONE);
        mSMSView.setVisibility(View.VISIBLE);
        mNoPhoneSMSView.setVisibility(View.GONE);
        // Hides the link back to password payment when the caller passes false.
        mPassworkPaymentTV.setVisibility(isCanPaidByPsw ? View.VISIBLE
                : View.GONE);
        mPriceTV.setText(mContext.getString(
                R.string.gui_purchase_pagedialog_price_desc, mPrice));
        showSoftInputFromWindow(mSMSEditText);
    }

    /**
     * Shows only the no-confirm panel. It neither raises the keyboard nor rewrites the price text.
     */
    private void showNoNeedViewPassword() {
        mPasswordView.setVisibility(View.GONE);
        mNoNeedConfirmView.setVisibility(View.VISIBLE);
        mSMSView.setVisibility(View.GONE);
        mNoPhoneSMSView.setVisibility(View.GONE);
    }

    /**
     * isShown is true only while the view and all its ancestors are visible and attached, so this
     * reflects the panel currently displayed.
     */
    private boolean isNoPhoneUserViewShowing() {
        return mNoPhoneSMSView.isShown();
    }

    private boolean isSMSPaymentViewShowing() {
        return mSMSView.isShown();
    }

    /**
     * Requests a code unless a countdown is running, and disables the send button of whichever SMS
     * panel is visible. One timer serves both panels, so a countdown started in one also throttles
     * the other.
     */
    private void doGetVerifictionCode(final String number,
            final IAccountLogic.VerificationType verifiType) {
        // The timer is created once and then reused. smsresendinterval is therefore read only on
        // the first request.
        if (mCheckCodeTimer == null) {

            String smsResendInterval = ((IApplicationLogic) LogicCenter
                    .getInstance().getLogic(
                            LogicCenter.LogicType.ApplicationLogic))
                    .getSysConfig("smsresendinterval");

            // get sms interval, the default is 60
            long interval = convertInterval(smsResendInterval);
            // The countdown lasts interval seconds and ticks every second. A config value of "30"
            // gives a 30000 ms countdown.
            mCheckCodeTimer = new CountDownTimer((interval * 1000), 1000) {

                @Override
                public void onTick(final long millisUntilFinished) {
                    Logger.d(TAG, "checkcode wait");
                    isCheckcodeTiming = true;
                    // The cast applies before the division, which still truncates. For example,
                    // 59500 ms gives "59".
                    String sec = String.valueOf((int) millisUntilFinished / 1000);

                    // Only the button of the visible panel is updated on each tick.
                    if (isSMSPaymentViewShowing()) {
                        mSMSResendBtn.setEnabled(false);
                        mSMSResendBtn.setText(getContext().getString(
                                R.string.gui_register_pagebtn_resend_purchase_confirmation_code_hint_x,
                                sec));
                    }

                    if (isNoPhoneUserViewShowing()) {
                        mNoPhoneUserSendSMSBtn.setEnabled(false);
                        mNoPhoneUserSendSMSBtn.setText(getContext().getString(
                                R.string.gui_register_pagebtn_resend_purchase_confirmation_code_hint_x,
                                sec));
                    }
                }

                @Override
                public void onFinish() {
                    Logger.d(TAG, "finish");
                    // Both buttons are re-enabled and relabelled at the end, whichever panel is
                    // showing.
                    isCheckcodeTiming = false;
                    mSMSResendBtn.setEnabled(true);
                    mSMSResendBtn
                            .setText(R.string.gui_purchase_pagedialog_sms_resend);

                    mNoPhoneUserSendSMSBtn
                            .setText(R.string.gui_userinfo_bindaccount_pagebtn_get_verification_code);
                    mNoPhoneUserSendSMSBtn.setEnabled(true);
                }

            };
        }

        // This immediate disable covers the moment before the first tick arrives.
        if (isSMSPaymentViewShowing()) {
            mSMSResendBtn.setEnabled(false);
        }

        if (isNoPhoneUserViewShowing()) {
            mNoPhoneUserSendSMSBtn.setEnabled(false);
        }

        // While a countdown runs, no new request is sent and the visible button simply stays
        // disabled.
        if (!isCheckcodeTiming) {
            sendGetVerifictionCodeReq(number, verifiType);
            mCheckCodeTimer.start();
        }
    }

    /**
     * Sends the code request and shows a toast with the result, whether it succeeded or failed. A
     * failure does not stop or reset the countdown.
     */
    private void sendGetVerifictionCodeReq(final String number,
            IAccountLogic.VerificationType verifiType) {
        mAccountLogic.getVerificationCode(new CommonInput(TAG,
                new HostedLogicCallback(hoster) {

                    @Override
                    public void onResult(final OutputBase output,
                            final Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        ToastUtil.showToast(commonOutput);

                    }

                    @Override
                    public void onPause(final PauseReasonType pauseEvent,
                            final String continueID, final Object... info) {
                    }

                    @Override
                    public void onCancel(final PauseReasonType cancelEvent) {
                    }

                }), number, verifiType);
    }

    /**
     * Submits the code typed in the bound-phone SMS panel.
     */
    private void submitSMSCheck() {
        sendCheckVerifictionCodeReq();
    }

    /**
     * Checks the typed code against the account's stored number with the common type. On success
     * it confirms with the SMS "never ask" state and dismisses.
     */
    private void sendCheckVerifictionCodeReq() {
        String verCode = mSMSEditText.getText().toString();

        if (StringUtil.isNullOrEmpty(verCode)) {
            ToastUtil
                    .showToast(R.string.msg_register_message_check_ver_code_failed);
        } else {
            hideSoftInputFromWindow();

            // The number checked is the account's stored number, the same one the code was sent
            // to.
            String number = mAccountLogic.getPhoneNumber();

            // The progress overlay stays until onResult hides it.
            exceptionViewWidget.showProcessView();
            mAccountLogic.checkVerificationCode(new CommonInput(TAG,
                    new HostedLogicCallback(hoster) {

                        @Override
                        public void onResult(final OutputBase output,
                                final Object... info) {
                            CommonOutput commonOutput = (CommonOutput) output;
                            ToastUtil.showToast(commonOutput);
                            exceptionViewWidget.hideProcessView();
                            // On failure the dialog stays open with the entered code, so the user
                            // can correct it or resend.
                            if (commonOutput.success) {
                                if (mPurchaseConfirmCallback != null) {
                                    mPurchaseConfirmCallback.confirm(null,
                                            mSMSNeverAskCB.isChecked());
                                }
                                dismiss();
                            }
                        }

                        @Override
                        public void onPause(final PauseReasonType pauseEvent,
                                final String continueID, final Object... info) {
                        }

                        @Override
                        public void onCancel(final PauseReasonType cancelEvent) {
                        }

                    }), number, verCode, IAccountLogic.VerificationType.common);
        }
    }

    /**
     * Parses a number of seconds, falling back to 60 when the string is empty or null, or is not a
     * valid long. For example, "45" gives 45, and "abc" is logged and gives 60. Zero or negative
     * values are returned as parsed.
     */
    private long convertInterval(final String intervalStr) {
        long interval = 60;

        if (!StringUtil.isNullOrEmpty(intervalStr)) {
            try {
                interval = Long.valueOf(intervalStr);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "convertInterval failed, interval String = "
                        + intervalStr, e);
            }
        }

        return interval;

    }

    /**
     * Accounts without a bound phone always start on the binding panel.
     */
    private void showOtherUserPurchaseView() {
        showNoPhoneSMSPayment();
    }

    /**
     * Every close action goes through here, so the caller receives cancel before the dialog is
     * dismissed.
     */
    private void closeDialog() {
        if (mPurchaseConfirmCallback != null) {
            mPurchaseConfirmCallback.cancel();
        }
        dismiss();
    }

    /**
     * Accepts 8 to 20 characters containing at least one ASCII letter and one digit, and shows a
     * toast otherwise. For example, "abc12345" passes, "abcdefgh" fails for lacking a digit, and
     * "a1" fails on length.
     */
    private boolean checkPassword(final String password) {
        boolean psdMatch = true;
        if (password.length() < Constant.MIN_PASSWORD_LENGTH
                || password.length() > Constant.MAX_PASSWORD_LENGTH
                || !Pattern.compile("[A-Za-z]").matcher(password).find()
                || !Pattern.compile("[0-9]").matcher(password).find()) {
            psdMatch = false;
            ToastUtil.showToast(R.string.msg_password_message_meet_complexity);
        }

        return psdMatch;
    }

    /**
     * Result contract of the dialog: confirm on any successful path, cancel on any close action.
     */
    public static interface IPurchaseConfirmCallback {

        /**
         * password is non-null only from the password panel. The SMS, binding and no-confirm paths
         * pass null.
         */
        void confirm(String password, boolean neverAsk);

        void cancel();
    }

    /**
     * Cancels the countdown so that no ticks or finish updates run against views of a closed
     * dialog.
     */
    @Override
    public void dismiss() {

        if (mCheckCodeTimer != null) {
            mCheckCodeTimer.cancel();
        }
        super.dismiss();
    }
    
    /**
     * Handles the result of binding a phone: on success it confirms with the binding panel's
     * "never ask" state and dismisses. On a connection error it shows a toast, and on any other
     * failure it shows an alert with the server message.
     */
    private final class BindPhoneAccountLogicCallback extends HostedLogicCallback {
        private BindPhoneAccountLogicCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public void onResult(final OutputBase output, final Object... info) {
            CommonOutput commonOutput = (CommonOutput) output;
            
            // The progress view is hidden before branching, so it goes away on every outcome.
            exceptionViewWidget.hideProcessView();

            if (commonOutput.success) {
                ToastUtil.showToast(commonOutput);
                if (mPurchaseConfirmCallback != null) {
                    mPurchaseConfirmCallback.confirm(null, mNoPhoneUserNeverAskCB.isChecked());
                }
                dismiss();
            } else if (commonOutput.connErr) {
                // Connection errors show only a toast and leave the panel open for another
                // attempt.
                ToastUtil.showToast(commonOutput);
            } else {
                // A configured title takes priority. The built-in bind-error title is used when
                // the config value is null or empty.
                String title = ConfigMgr.getInstance().getString(
                        "bindfailed1150_title");
                if (StringUtil.isNullOrEmpty(title)) {
                    title = mContext.getString(R.string.gui_bind_subscription_err_title);
                }
                DialogUtil.showAlertDialog(mContext, title,
                        commonOutput.resultMessage, null, mContext
                                .getString(R.string.gui_common_pagedialog_btn_ok),
                        null, null, GABean.genDialogBtnGA(gaEventPage, null));
            }
        }

        @Override
        public void onPause(final PauseReasonType pauseEvent, final String continueID, final Object... info) {
        }

        @Override
        public void onCancel(final PauseReasonType cancelEvent) {
        }
    }
}
