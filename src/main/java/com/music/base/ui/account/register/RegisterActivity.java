/*
 * Runs a two-page phone sign-up screen. The first page takes a phone number, a password, its
 * confirmation and a required terms check box; the second page takes a six-digit SMS verification
 * code. Tapping next checks the input locally, then asks AccountLogic for a verification code, and
 * only a successful reply swaps to the code page and starts a resend countdown. Tapping done sends
 * the number, password and code to AccountLogic.register, and on success the screen clears stored
 * user info, opens the main screen and finishes. mCurStep records which page is showing, so back
 * leaves the code page for the account page instead of closing.
 */
package com.music.base.ui.account.register;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.pldt.sso.PldtRegistActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.setting.TermsOfUseActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.ExternalUrlUtil;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Both pages live in one layout and are switched by toggling their visibility. The logic objects
 * are fetched once in the constructor and then used from UI callbacks.
 */
public class RegisterActivity extends MusicBaseActivity
{
    private static final String TAG = "RegisterActivity";

    /**
     * Constants
     * 
     */
    public interface Constants
    {
        /**
         * Fallback resend wait in seconds, used by convertInterval when the server value is
         * missing, empty or not a number.
         */
        static final int SMS_RESEND_INTERVAL = 60;
        
        /**
         * Values held in mCurStep; onBackClick switches on them to decide whether back closes the
         * screen or returns to the account page.
         */
        static final int STEP_INPUT_ACCOUNT = 1;
        static final int STEP_INPUT_VERIFY_CODE = 2;
    }

    /**
     * The callback class for register
     * 
     */
    private final class RegisterLogicUICallBack extends SimpleHostedLogicCallback
    implements
    Serializable
    {
        private static final long serialVersionUID = -7195709027599540401L;

        /**
         * Shared by the done-button path and the pldt path. The output goes to the toast helper,
         * and the done-page controls are unlocked whatever the result. Only a successful output
         * moves on to doRegisterSuccess.
         */
        @Override
        public void onResult(OutputBase output, Object... info)
        {
            // The cast assumes AccountLogic always hands back a CommonOutput; any other OutputBase
            // subtype would throw ClassCastException here.
            CommonOutput comOutput = (CommonOutput) output;
            ToastUtil.showToast(comOutput);
            
            // The done button, code field and label are restored even on failure, so the user can
            // fix the code and retry. When this runs from the pldt path, these views sit on the
            // hidden page.
            setToRegisterProcess(false);
            if (comOutput.success)
            {
                doRegisterSuccess();
            }
        }
    }

    /**
     * Account Layout Mainbody
     */
    private RelativeLayout mAccountPageLayout;

    /**
     * phone Number EditText
     */
    private EditText mNumberEdit;

    /**
     * phone Number DelEdit
     */
    private ImageButton mNumberDelEdit;

    /**
     * password EditText
     */
    private EditText mPasswordEdit;
    
    /**
     * password again EditText
     */
    private EditText mConfirmPasswordEdit;

    /**
     * check box for promotion
     */
    private CheckBox mPromotionCheckBox;
    
    /**
     * textview for promotion
     */
    private TextView mPromotionTxt;

    /**
     * check box for agree
     */
    private CheckBox mCheckBox;

    /**
     * textview for terms of use
     */
    private TextView mAgreeTermTxt;

    /**
     * textview for terms of use
     */
    private TextView mOpenAccountUrlTxt;

    /**
     * begin button
     */
    private RelativeLayout mRegisterNextBtn;

    /**
     * ProgressBar on the begin button
     */
    private ProgressBar mRegisterNextProgressbar;

    /**
     * button to pldt regist
     */
    private RelativeLayout mPldtRegistBtn;

    /**
     * VerifyCode Page layout mainbody
     */
    private RelativeLayout mVerifyCodePageLayout;

    /**
     * sms verify code textview
     */
    private EditText mVerifyEdit;

    /**
     * the button to resend confirm sms
     */
    private Button mResendConfirmBtn;

    /**
     * done Button
     */
    private RelativeLayout mDoneBtn;

    /**
     * done Button text
     */
    private TextView mDoneTxt;

    /**
     * done Button progress bar
     */
    private ProgressBar mDoneProcess;

    /**
     * Resolved from the LogicCenter singleton in the constructor; used for the logout, the code
     * request, the resend and the final register call.
     */
    private AccountLogic mAccountLogic;

    private PlayerLogic mPlayerLogic;

    /**
     * Value of the "cart_to_register" intent extra, 0 when the extra is absent; only the value 1
     * makes doClickNext log out before requesting a code.
     */
    private int fromCartFlag;

    /**
     * Number with the country code added, set in doClickNext. The code request, the resend and the
     * register call all reuse it, so it must be set before the code page can be reached.
     */
    private String mPhoneNum;

    /**
     * Countdown that keeps the resend button disabled. It is replaced in jumpToVerifyCodeLayout
     * after the old one is cancelled, and it is cancelled and cleared on success and in onDestroy
     * so its ticks stop writing to views.
     */
    private CountDownTimer mCheckCodeTimer;

    /**
     * Starts on the account page; only jumpToVerifyCodeLayout and jumpToAccountLayout change it
     * afterwards.
     */
    private int mCurStep = Constants.STEP_INPUT_ACCOUNT;

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTAG()
    {
        return TAG;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_register_layout;
    }

    @Override
    protected int getTitleRightIconResId()
    {
        return 0;
    }

    /**
     * obtain the account and player logic instances
     */
    public RegisterActivity()
    {
        // Runs at construction, before onCreate. The casts assume the registry returns these
        // concrete classes for the two logic types.
        LogicCenter logicCenter = LogicCenter.getInstance();
        mAccountLogic = (AccountLogic) logicCenter
            .getLogic(LogicCenter.LogicType.AccountLogic);
        mPlayerLogic = (PlayerLogic) logicCenter
            .getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    /**
     * get data
     */
    private void getData()
    {
        // Read at the start of view setup, so the flag is known before any click can reach
        // doClickNext.
        fromCartFlag = getIntent().getIntExtra(
            "cart_to_register", 0);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void initViewAndEventListeners(View subView)
    {
        getData();
        /*
         * find Views by id
         */
        mAccountPageLayout = (RelativeLayout)subView.findViewById(R.id.input_phone_lay);
        TextView countryCodeTV = (TextView) subView.findViewById(R.id.country_code_label);

        // The label is the string resource followed by the configured prefix. For example, if the
        // resource is "+" and phone_number_country_prefix is "12", the label reads "+12".
        StringBuffer countryCode = new StringBuffer();
        countryCode.append(
            getString(R.string.gui_register_pagefield_add_sign));
        countryCode.append(
            ConfigMgr.getInstance().getString(
                "phone_number_country_prefix"));
        countryCodeTV.setText(countryCode);

        mNumberEdit = (EditText) subView.findViewById(R.id.phone_number_edt);
        mNumberDelEdit = (ImageButton) subView.findViewById(R.id.phone_number_del_icon);
        
        mPasswordEdit = (EditText) subView.findViewById(R.id.password_edt);
        mConfirmPasswordEdit = (EditText) subView.findViewById(R.id.confirm_password_edt);
        mPromotionCheckBox = (CheckBox)subView.findViewById(R.id.agree_promotion_checkbox);
        mPromotionTxt = (TextView)subView.findViewById(R.id.agree_promotion_text);
        
        mCheckBox = (CheckBox)subView.findViewById(R.id.register_checkbox);
        mAgreeTermTxt = (TextView) subView.findViewById(R.id.register_url_text_part1);
        mOpenAccountUrlTxt = (TextView) subView.findViewById(R.id.register_url_text_part2);
        
        mRegisterNextBtn = (RelativeLayout) subView.findViewById(R.id.register_next_btn_layout);
        // Next starts disabled. checkRegisterBtnState enables it once all three text fields hold
        // non-blank text and the terms box is checked.
        mRegisterNextBtn.setEnabled(false);
        TextView nextTv = (TextView) subView.findViewById(R.id.loading_text);
        nextTv.setText(getString(R.string.gui_register_pagefield_next).toUpperCase());
        mRegisterNextProgressbar = (ProgressBar) subView.findViewById(
            R.id.register_next_progressbar);
        mPldtRegistBtn = (RelativeLayout) subView.findViewById(R.id.pldt_regist__btn);
        TextView pldtRegistTv = (TextView) subView.findViewById(R.id.pldt_register_text);
        pldtRegistTv.setText(getString(R.string.gui_register_pagebtn_pldt).toUpperCase());
        
        mVerifyCodePageLayout = (RelativeLayout)subView.findViewById(R.id.ver_code_lay);
        mVerifyEdit = (EditText) subView.findViewById(R.id.regist_confirm_code_edit);
        mResendConfirmBtn = (Button) subView.findViewById(R.id.resend_confirm_code_btn);
        
        mDoneBtn = (RelativeLayout) subView.findViewById(R.id.done_btn_layout);
        // Done starts disabled; the code-field watcher enables it only when exactly six characters
        // are entered.
        mDoneBtn.setEnabled(false);
        mDoneTxt = (TextView) subView.findViewById(R.id.done_btn_loading_text);
        mDoneProcess = (ProgressBar) subView.findViewById(R.id.loading_pro);

        /*
         * bind listeners specifically.
         */
        bindPrivateListener();
        // All views are found before either binding step runs, because both binders dereference
        // the fields directly.
        bindPublicListener();
    }

    /**
     * pravite Listener
     */
    private void bindPrivateListener()
    {

        /**
         * accountNumberEdit afterTextChangedListener
         */
        mNumberEdit.addTextChangedListener(new TextWatcher()
        {
            // Also fires on the programmatic setText("") from the clear icon, so the clear icon
            // and the next button always follow the current text.
            public void afterTextChanged(Editable s)
            {
                setNumberEdit();
            }

            public void beforeTextChanged(
                CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(
                CharSequence s, int start, int before, int count)
            {
            }
        });

        /**
         * accountNumberEdit focusChangeListener
         */
        mNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                setNumberEdit();

                if (hasFocus)
                {
                    // The cursor move is posted 50 ms later on a Handler bound to the UI thread.
                    // It therefore runs after the focus change has been handled and leaves the
                    // cursor at the end of the text.
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            mNumberEdit.setSelection(mNumberEdit.getText()
                                .length());
                        }
                    }, 50);
                }
                else
                {
                    // On losing focus the cursor goes back to the start of the text.
                    mNumberEdit.setSelection(0);
                }
            }
        });

        /**
         * password focusChangeListener
         */
        mPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            mPasswordEdit.setSelection(mPasswordEdit.getText()
                                .length());
                        }
                    }, 50);
                }
                else
                {
                    mPasswordEdit.setSelection(0);
                }
            }
        });

        /**
         * password afterTextChangedListener
         */
        mPasswordEdit.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
                // When the field is emptied, substring(-1, 0) throws
                // StringIndexOutOfBoundsException. The catch logs it and execution still reaches
                // the button check below.
                try
                {
                    String temp = s.toString();
                    // Only the final character is examined, so each call removes at most one
                    // character. For example, "abc" followed by an ideograph matches and is
                    // trimmed back to "abc", and that delete fires this watcher again on the
                    // shorter text.
                    String tem = temp.substring(temp.length() - 1, temp.length());
                    
                    if (isChineseChar(tem))
                    {
                        s.delete(temp.length() - 1, temp.length());
                    }
                }
                catch (Exception e)
                {
                    Logger.e(TAG, "numberEdit afterTextChange execption: "+e.toString());
                }
                
                // Runs after the filter, so the next button reflects the text as it stands after
                // any deletion.
                checkRegisterBtnState();
            }

            public void beforeTextChanged(
                CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(
                CharSequence s, int start, int before, int count)
            {
                
            }
        });
        
        /**
         * confirm password focusChangeListener
         */
        mConfirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            mConfirmPasswordEdit.setSelection(mConfirmPasswordEdit.getText()
                                .length());
                        }
                    }, 50);
                }
                else
                {
                    mConfirmPasswordEdit.setSelection(0);
                }
            }
        });

        /**
         * confirm password afterTextChangedListener
         */
        mConfirmPasswordEdit.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
                try
                {
                    String temp = s.toString();
                    // Same last-character filter as the password field: one trailing matching
                    // character is removed per call, and an empty field throws into the catch
                    // below.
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
                
                // Runs after the filter, so a confirmation emptied by the delete disables the next
                // button.
                checkRegisterBtnState();
            }

			public void beforeTextChanged(
                CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(
					CharSequence s, int start, int before, int count)
            {
            }
        });
        
        /**
         * mCheckBox checkedChangeListener
         */
        mCheckBox
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Toggling the terms box, including through the text toggle in onClick,
                    // re-evaluates whether next may be enabled.
                    checkRegisterBtnState();
                }
            });

        /**
         * mPromotionCheckBox checkedChangeListener
         */
        mPromotionCheckBox
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // The promotion box is not part of the enable condition in
                    // checkRegisterBtnState, so this call only re-evaluates the other inputs.
                    checkRegisterBtnState();
                }
            });
        
        /**
         * verify code focusChangeListener
         */
        mVerifyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            mVerifyEdit.setSelection(mVerifyEdit.getText()
                                .length());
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
                // Only the length is tested, not whether the characters are digits. Five or seven
                // characters keep done disabled; exactly six enables it.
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
     * bind public Listener
     */
    private void bindPublicListener()
    {
        // Every view bound here routes to onClick, which dispatches on the view id, so each id
        // needs a matching case there.
        mNumberDelEdit.setOnClickListener(this);
        mRegisterNextBtn.setOnClickListener(this);
        mOpenAccountUrlTxt.setOnClickListener(this);
        mAgreeTermTxt.setOnClickListener(this);
        mPromotionTxt.setOnClickListener(this);
        mPldtRegistBtn.setOnClickListener(this);
        mDoneBtn.setOnClickListener(this);
        mResendConfirmBtn.setOnClickListener(this);
    }

    /**
     * set Number Edit
     */
    private void setNumberEdit()
    {
        // The text is trimmed first, so a field holding only spaces hides the clear icon and
        // counts as empty for the next button.
        String tempStr = mNumberEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(tempStr))
        {
            mNumberDelEdit.setVisibility(View.VISIBLE);
        }
        else
        {
            mNumberDelEdit.setVisibility(View.GONE);
        }
        checkRegisterBtnState();
    }

    /**
     * to init Data
     */
    @Override
    protected void initData()
    {
    }
    
    /**
     * don't show bottom menu
     */
    @Override
    protected boolean isShowBottomView()
    {
        return false;
    }
    
    @Override
    protected int getTitleContentTextResId()
    {
        return R.string.gui_guide_pagebtn_register;
    }

    @Override
    protected String getGAEventPage()
    {
        return getTitleContentText();
    }
    
    /**
     * Enables next only when number, password and confirmation are non-blank after trimming, and
     * the terms box exists and is checked. Number length, password complexity and password
     * matching are left to doClickNext.
     */
    private void checkRegisterBtnState()
    {
        String userNumber = mNumberEdit.getText().toString().trim();
        String passwordNumber = mPasswordEdit.getText().toString().trim();
        String confirmPasswordNumber = mConfirmPasswordEdit.getText().toString().trim();
        
        if (TextUtils.isEmpty(userNumber)
            || TextUtils.isEmpty(passwordNumber)
            || TextUtils.isEmpty(confirmPasswordNumber)
            || (mCheckBox == null || !mCheckBox.isChecked()))
        {
            mRegisterNextBtn.setEnabled(false);
        }
        else
        {
            mRegisterNextBtn.setEnabled(true);
        }
    }

    /**
     * doClicks in this Activity
     */
    @Override
    public void onClick(View view)
    {
    	switch(view.getId())
    	{
    	case R.id.phone_number_del_icon:
    		// clear account edit text
    		mNumberEdit.setText("");
    		mNumberDelEdit.setVisibility(View.GONE);
    		SystemUtil.openSoftInputFromWindow(this, mNumberEdit);
    		break;
    	case R.id.register_next_btn_layout:
    		doClickNext();
    		break;
    	case R.id.register_url_text_part1:
    		// Tapping the first terms text flips the box. That fires its change listener, which
    		// re-checks the next button.
    		if (mCheckBox != null)
            {
                boolean isChecked = mCheckBox.isChecked();
                mCheckBox.setChecked(!isChecked);
            }
    		break;
		case R.id.register_url_text_part2:
			doClickTermOfUse();
			break;
		case R.id.agree_promotion_text:
			if (mPromotionCheckBox != null)
            {
                boolean isChecked = mPromotionCheckBox.isChecked();
                mPromotionCheckBox.setChecked(!isChecked);
            }
			break;
    	case R.id.pldt_regist__btn:
    		Logger.d(TAG, "sso type");
    		// The pldt path demands the same terms box as next. If the box is unchecked, it shows
    		// the alert instead of continuing.
    		if (mCheckBox != null && !mCheckBox.isChecked())
            {
    			checkBoxAlert();
            }else{
            	registBySSO();
            }
    		break;
    	case R.id.resend_confirm_code_btn:
    		doClickResendVerifyCode();
    		break;
    	case R.id.done_btn_layout:
    		doClickRegisterDone();
    		break;
    	default:
    		break;

    	}
    }
  
    private void registBySSO()
    {
	        // Hands off to ExternalUrlUtil with the GA page name and a callback. Only doConfirm
	        // continues to the pldt screen; doCancel does nothing and leaves this page as it was.
	        ExternalUrlUtil.jumpToExternalUrl(this, getGAEventPage(), new ExternalUrlUtil.ExternalUrlRemindCallback()
	        {
	            /**
	             * {@inheritDoc}
	             */
	            @Override
	            public void doConfirm()
	            {
	                doRegistByPldt();
	            }

	            @Override
	            public void doCancel()
	            {
	            }
	        });
    }
    
    
    private void doRegistByPldt()
    {	
        Intent intent = new Intent(this, PldtRegistActivity.class);
        // The callback is an inner instance bound to this activity and is handed over before
        // startActivity. Its onResult therefore drives this screen's toast, unlock and success
        // path.
        PldtRegistActivity.setUILogicCallBack(new RegisterLogicUICallBack());
        startActivity(intent);
    }
    
    /**
     * displays alert dialog when the user has not checked the terms check box
     */
    private void checkBoxAlert()
    {
        DialogUtil.showAlertDialog(this,
        		getString(R.string.msg_register_message_agree_terms), GABean.genNormalBtnGA(null, getGAEventPage(), null));
    }
    
    @Override
    protected void onBackClick()
    {
        // On the code page, back returns to the account page with the fields still filled. Any
        // other step value falls through to the base class, which handles back there.
        switch (mCurStep)
        {
            case Constants.STEP_INPUT_ACCOUNT:
                super.onBackClick();
                break;
            case Constants.STEP_INPUT_VERIFY_CODE:
                jumpToAccountLayout();
                break;
            default:
                super.onBackClick();
        }
    }

    private void doClickTermOfUse()
    {
        Intent intent = new Intent(this, TermsOfUseActivity.class);
        startActivity(intent);
    }

    /**
     * to do Register when begin Button is clicked
     */
    private void doClickNext()
    {
        // Checks run in a fixed order, and the first failure stops: empty number, number length,
        // password complexity, then password match. Only when all pass does the code request go
        // out.
        int phoneNumLen;
        
        String userNumber = mNumberEdit.getText().toString().trim();

        if (StringUtil.isNullOrEmpty(userNumber))
        {
            // Prompted, put the cursor in the phone number input box
            DialogUtil.showAlertDialog(this,
            		getString(R.string.gui_register_pagedialog_enter_mobile_number), GABean.genDialogBtnGA(getGAEventPage(), null));
            mNumberEdit.requestFocus();

            Logger.i(TAG, "doClickRegisterStart, phonenum is empty");
        }
        else
        {
            // get phone number length property
            phoneNumLen = ConfigMgr.getInstance().getInt(
                "phone_length", 0);
            // add country code
            mPhoneNum = AppTool.addCountryCode(userNumber);
            
            // mPhoneNum is stored before the length check, so a rejected value stays in the field
            // until the next click overwrites it.
            Logger.d(TAG, "doClickRegisterStart, get phonenum: "+mPhoneNum);

            // phone number length does not match the configured length
            if (mPhoneNum.length() != phoneNumLen && phoneNumLen != 0)
            {
                // Reached when the prefixed number's length differs from a non-zero phone_length.
                // For example, phone_length 12 and an 11-character result shows this dialog. A
                // phone_length of 0, which is also the default when the key is missing, skips the
                // check.
                DialogUtil.showAlertDialog(this,
                	getString(R.string.gui_register_pagedialog_incorrect_mobile_number), GABean.genDialogBtnGA(getGAEventPage(), null));
                mNumberEdit.requestFocus();

                Logger.i(TAG, "doClickRegisterStart, phonenum incorrect, <"
                    + mPhoneNum.length() + ", " + phoneNumLen + ">");
            }
            else
            {
                String password = mPasswordEdit.getText().toString().trim();
                String confirmPassword = mConfirmPasswordEdit.getText().toString().trim();

                // checkPassword shows its own toast when it fails, so this branch only moves focus
                // back to the password field.
                if(!checkPassword(password))
                {
                    mPasswordEdit.requestFocus();
                }
                else if(!password.equals(confirmPassword))
                {
                    mPasswordEdit.requestFocus();
                    // Both values were trimmed above, so strings that differ only in leading or
                    // trailing spaces count as the same.
                    ToastUtil.showToast(R.string.msg_passwordmanagement_changepwd_message_not_same);
                }
                else
                {
                    // Locks the account fields and shows the spinner before the request; the
                    // code-request callback unlocks them whatever the result.
                    setRegisterNextProgress(true);
                    
                    // if from cart, do logout first
                    if (1 == fromCartFlag)
                    {
                    	// The logout is issued with no callback, and the code request below goes
                    	// out right after without waiting on any logout result.
                    	mAccountLogic.logout(new CommonInput(null, null));
                    }

                    // Do sendCheckCode to get verify code
                    sendCheckCodeRequest();
                }
            }
        }
    }

    /**
     * One flag drives both halves: true disables the next button and all three text fields and
     * shows the spinner, and false reverses both.
     */
    private void setRegisterNextProgress(boolean isProgress)
    {
        mRegisterNextBtn.setEnabled(!isProgress);
        mNumberEdit.setEnabled(!isProgress);
        mPasswordEdit.setEnabled(!isProgress);
        mConfirmPasswordEdit.setEnabled(!isProgress);
        
        if (isProgress)
        {
            mRegisterNextProgressbar.setVisibility(View.VISIBLE);
        }
        else
        {
            mRegisterNextProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * to do SendCheckCode to get Verify code
     */
    private void sendCheckCodeRequest()
    {
        Logger.d(TAG, "doSendCheckCode");
        // On success the screen moves to the code page; on failure it stays on the account page
        // with the fields unlocked. The resend button reuses this method, and a successful resend
        // restarts the countdown through jumpToVerifyCodeLayout.
        mAccountLogic.getVerificationCode(
        			new CommonInput(TAG, new SimpleHostedLogicCallback()
                    {
                        @Override
                        public void onResult(OutputBase output, Object... info)
                        {
                            CommonOutput comOutput = (CommonOutput) output;
                            ToastUtil.showToast(comOutput);
                            
                            setRegisterNextProgress(false);
                            if (comOutput.success)
                            {
                                jumpToVerifyCodeLayout();
                            }
                        }
                    }
                ), mPhoneNum, IAccountLogic.VerificationType.register);
    }
    
    /**
     * to do Register when done button is clicked
     */
    private void doClickRegisterDone()
    {
        Logger.d(TAG, "doClickRegisterDone");
        
        // The code is used untrimmed while the password is trimmed, matching the trimmed password
        // that passed the checks in doClickNext.
        String verCode = mVerifyEdit.getText().toString();
        String userPsw = mPasswordEdit.getText().toString().trim();

        if (StringUtil.isNullOrEmpty(verCode))
        {
            ToastUtil.showToast(R.string.msg_register_message_check_ver_code_failed);
        }
        else if(StringUtil.isNullOrEmpty(userPsw))
        {
            //Please enter your password.
            DialogUtil.showAlertDialog(this, getString(R.string.msg_register_pagefield_register_psw_null),
                GABean.genDialogBtnGA(getGAEventPage(), null));
        }
        else
        {
            // set change process
            setToRegisterProcess(true);
            
            // send register request
            sendRegisterReq(verCode, userPsw);
        }
    }

    /**
     * Locks the done button, its label and the code field while the register call is outstanding.
     * It swaps the label between the loading text and the submit text.
     */
    private void setToRegisterProcess(boolean isProcessing)
    {
        mDoneBtn.setEnabled(!isProcessing);
        mDoneTxt.setEnabled(!isProcessing);
        mVerifyEdit.setEnabled(!isProcessing);

        if (isProcessing)
        {
            mDoneProcess.setVisibility(View.VISIBLE);
            mDoneTxt.setText(
                getString(R.string.msg_register_pagefield_regist_loading_text));
        }
        else
        {
            mDoneProcess.setVisibility(View.GONE);
            mDoneTxt.setText(getString(R.string.gui_register_pagefield_submit));
        }
    }

    /**
     * to register when the verify code is right.
     */
    private void sendRegisterReq(String verCode, String userPsw)
    {
        // The same number and trimmed password that passed doClickNext are sent.
        // RegisterLogicUICallBack handles the result.
        mAccountLogic.register(
        			new CommonInput(null, new RegisterLogicUICallBack()),
        			mPhoneNum, userPsw, verCode);
    }
    
    /**
     * callback when the user register success
     */
    private void doRegisterSuccess()
    {
        // The timer is stopped first so its ticks no longer touch the resend button. Stored user
        // info is then cleared, the bottom activity finished and the main screen opened before
        // this one finishes.
        if (mCheckCodeTimer != null)
        {
            mCheckCodeTimer.cancel();
            mCheckCodeTimer = null;
        }
        
        // clear data in personal data
        PersonalData.getInstance().removeString("key_user_info");
        
        // finish bottom activity
        ActivityUtil.finishBottomActivity(this);
       
        // jump to main page
        Intent intent = new Intent(this, SlidingMainActivity.class);
        // Tells the main screen it was opened directly after a registration.
        intent.putExtra("key_is_from_register", true);
        startActivity(intent);
        
        // finish this
        finish();
    }
    /**
     * get valid checkCode when the user clicks the do SendCheckCode button
     */
    private void doClickResendVerifyCode()
    {
        // A resend goes to the mPhoneNum from the last successful next click. The button stays
        // disabled until the current countdown finishes.
        sendCheckCodeRequest();
    }
    /**
     * jump to Account Layout
     */
    private void jumpToAccountLayout()
    {
        // Resets the step before the pages swap, so a later back press closes the screen. The code
        // field and timer are left as they are.
        mCurStep = Constants.STEP_INPUT_ACCOUNT;
        
        mAccountPageLayout.setVisibility(View.VISIBLE);
        mNumberEdit.requestFocus();
        mVerifyCodePageLayout.setVisibility(View.GONE);
        
        refreshTitleContentText();
    }
    /**
     * jump to VerifyCode Layout
     */
    private void jumpToVerifyCodeLayout()
    {
        mAccountPageLayout.setVisibility(View.GONE);
        mVerifyCodePageLayout.setVisibility(View.VISIBLE);
        
        // Cancels any running countdown so that only one timer drives the resend button; this
        // matters when a resend succeeds while a countdown is still active.
        if (mCheckCodeTimer != null)
        {
            Logger.d(TAG, "getCheckCode, mCheckCodeTimer.cancel");
            mCheckCodeTimer.cancel();
        }
        
        IApplicationLogic applicationLogic = (IApplicationLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);
        // Server configuration value in seconds; convertInterval turns it into a number and falls
        // back to 60 when it is missing or invalid.
        String smsResendInterval = applicationLogic.getSysConfig(
            "smsresendinterval");
        long interval = convertInterval(smsResendInterval);
        
        // The total time is interval × 1000 ms with one-second ticks. For example, interval 60
        // gives 60000 ms, and a tick at 59000 ms writes "59" into the button label.
        mCheckCodeTimer = new CountDownTimer(interval * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                Logger.d(TAG, "checkcode wait");
                String sec = String.valueOf((int)millisUntilFinished / 1000);
                mResendConfirmBtn.setText(getString(
                    R.string.gui_register_pagebtn_resend_confirmation_code_hint_x, sec));
            }

            @Override
            public void onFinish()
            {
                Logger.d(TAG, "finish");
                // The resend button is re-enabled only here, once the countdown ends.
                mResendConfirmBtn.setEnabled(true);
                mResendConfirmBtn.setText(
                    R.string.gui_register_pagebtn_resend_confirmation_code_hint);
            }
        };
        mCheckCodeTimer.start();
        // Disabled right after the timer starts; only onFinish turns it back on.
        mResendConfirmBtn.setEnabled(false);

        // The step is set after the page switch, so back now returns to the account page.
        mCurStep = Constants.STEP_INPUT_VERIFY_CODE;
        mAccountPageLayout.setVisibility(View.GONE);
        mVerifyEdit.requestFocus();
        
        refreshTitleContentText();
        // Focus was moved to the code field just above, so the keyboard opens on the field where
        // the user types next.
        SystemUtil.openSoftInputFromWindow(this, mVerifyEdit);
    }
    /**
     * convert interval string to long, in seconds
     */
    private long convertInterval(String intervalStr)
    {
        // Examples: "90" gives 90; null or "" gives 60; "abc" throws NumberFormatException, which
        // is logged, and 60 is kept. Any value Long.valueOf accepts is returned unchanged.
        long result = Constants.SMS_RESEND_INTERVAL;
        if(!StringUtil.isNullOrEmpty(intervalStr))
        {
                try
                {
                    result = Long.valueOf(intervalStr);
                }
                catch(NumberFormatException e)
                {
                    Logger.e(TAG, "convertInterval failed, interval String = "
                        + intervalStr, e);
                }
        }
        return result;
    }

    @Override
    protected boolean isNeedMonitorPlayer()
    {
        return false;
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the countdown so that its callbacks stop updating views of a destroyed activity.
        if (null != mCheckCodeTimer)
        {
            mCheckCodeTimer.cancel();
            mCheckCodeTimer = null;
        }
        super.onDestroy();
    }
    
    /**
     * judge whether the string is Chinese
     */
    private boolean isChineseChar(String str)
    {
        boolean temp = false;
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find())
        {
            temp = true;
        }
        return temp;
    }
    
    /**
     * check password if fit for complexity
     */
    private boolean checkPassword(String psd)
    {
        boolean psdMatch = true;
        // Requires 8 to 20 characters inclusive, at least one ASCII letter and at least one ASCII
        // digit. For example, "abc12345" passes, "abcdefgh" fails for lack of a digit, and "ab1"
        // fails on length. On failure it also shows the complexity toast.
        if(psd.length() < 8 || psd.length() > 20 
        		|| !Pattern.compile("[A-Za-z]").matcher(psd).find()
        		|| !Pattern.compile("[0-9]").matcher(psd).find())
        {
            psdMatch = false;
            ToastUtil.showToast(R.string.msg_register_meet_complexity);
        }
        return psdMatch;
    }
}
