/*
 * Asks the user for a password in a generic alert layout and hands a password that passes the
 * format check to an IPasswordConfirmCallback. Typing is capped at the maximum length as the text
 * changes. The confirm button checks the trimmed text for length and for at least one letter and
 * one digit, keeping the dialog open with a toast when the check fails. Cancel, the back key and
 * confirm each notify the callback, if one is set, before dismissing. show and dismiss are
 * overridden so the soft keyboard opens shortly after the dialog appears and is hidden before it
 * closes.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.regex.Pattern;

/**
 * 密码输入框
 */
public class PasswordConfirmDialog extends Dialog{
	private static final String TAG = "PasswordConfirmDialog";
	
	private Context mContext;
	
	private View mMainContent;
	
	private EditText mEdittext;
	
	private IPasswordConfirmCallback mPasswordConfirmCallback;
	
	public interface IPasswordConfirmCallback{
		void confirm(String password);
		void cancel();
	}

	public PasswordConfirmDialog(Context context) {
		super(context, R.style.dialog_alert_style);
		mContext = context;
	}
	
	public void setPasswordConfirmCallback(IPasswordConfirmCallback passwordConfirmCallback){
		mPasswordConfirmCallback = passwordConfirmCallback;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_custom_alert_layout);
		
		mMainContent = findViewById(R.id.main_content_layout);
		
		// Turns on the input section and hides the message text of the shared alert layout.
		View dialogEditLay = findViewById(R.id.alertdialog_edit_layout);
		dialogEditLay.setVisibility(View.VISIBLE);
		
		mEdittext = (EditText) findViewById(R.id.alertdialog_edit_text);
		mEdittext.setHint(R.string.gui_music_purchase_fieldlabel_password_hint);
		mEdittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); 
		
		
		TextView message = (TextView) findViewById(R.id.alertdialog_tv_message);
		message.setVisibility(View.GONE);
		
		TextView dialogEditTitleText = (TextView) findViewById(R.id.alertdialog_edit_title_text);
		dialogEditTitleText.setVisibility(View.VISIBLE);
		dialogEditTitleText.setText(R.string.gui_music_purchase_fieldlabel_password);
		
		TextView title = (TextView) findViewById(R.id.alertdialog_tv_title);
		title.setText(R.string.gui_setting_pagefield_upgrade_forceupdate_confirm);
		
		
		final ImageButton mClearKeywords = (ImageButton) findViewById(R.id.alertdialog_edit_text_del_icon);
		mClearKeywords.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEdittext.setText("");
			}
		});
		
		  // The focus and text listeners both show the clear icon only when the trimmed text is
		  // non-empty, so a field holding only spaces hides it.
		  mEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            
	            @Override
	            public void onFocusChange(View v, boolean hasFocus) {
	                String name = mEdittext.getText().toString().trim();
	                boolean isShow = !StringUtil.isNullOrEmpty(name);
	                if (isShow) {
	                    mClearKeywords.setVisibility(View.VISIBLE);
	                } else {
	                    mClearKeywords.setVisibility(View.GONE);
	                }
	            }
	        });

	        mEdittext.addTextChangedListener(new TextWatcher() {
	            
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before,
	                    int count) {
	                String name = mEdittext.getText().toString().trim();
	                boolean isShow = !StringUtil.isNullOrEmpty(name);
	                if (isShow) {
	                    mClearKeywords.setVisibility(View.VISIBLE);
	                } else {
	                    mClearKeywords.setVisibility(View.GONE);
	                }
	            }
	            
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count,
	                    int after) {
	            }

	            @Override
	            public void afterTextChanged(Editable s) {
	                // The cap is applied here, after each change, so pasted text is cut as well as
	                // typed text.
	                editTextInputLimit(mEdittext, s);
	            }
	        });
	        
	  
		TextView cancleBtn = (TextView) findViewById(R.id.alertdialog_btn_negativeButton);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPasswordConfirmCallback != null){
					mPasswordConfirmCallback.cancel();
				}
				dismiss();
			}
		});
		
		
		TextView okBtn = (TextView) findViewById(R.id.alertdialog_btn_positiveButton);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // An empty entry shows the field label as a toast, and a failed format check shows
                // its own toast in checkPassword. In both cases the dialog stays open and the
                // callback is not called.
                String psd = mEdittext.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(psd)) {
                    ToastUtil.showToast(R.string.gui_music_purchase_fieldlabel_password);
                } else if (checkPassword(psd)) {
                    if (mPasswordConfirmCallback != null) {
                        mPasswordConfirmCallback.confirm(psd);
                    }
                    dismiss();
                }
			}
		});
		
		setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns false, so this listener does not mark the key event as consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPasswordConfirmCallback != null) {
                        mPasswordConfirmCallback.cancel();
                    }
                    dialog.dismiss();
                }
				return false;
			}
		});
		
		// Touches outside do not close the dialog, so it ends through the buttons or the back key,
		// and each of these notifies the callback.
		setCanceledOnTouchOutside(false);
		
	}

	private void editTextInputLimit(EditText mEdittext, Editable s) {
	    // Example: pasting 25 characters gives mCount 25, so a toast names the limit of 20 and
	    // delete(20, 25) keeps the first 20. The delete fires afterTextChanged again, where the
	    // length is now 20 and nothing more happens.
	    int mCount = mEdittext.length();
        if(mCount > Constant.MAX_PASSWORD_LENGTH){
            ToastUtil.showToast(String.format(mContext.getString(R.string.msg_publicfunction_publicfunction_message_reach_max), 
                    Constant.MAX_PASSWORD_LENGTH));
            s.delete(Constant.MAX_PASSWORD_LENGTH, mCount);
        }
        
    }
	
	/**
	 * Shared bounds: the input watcher caps the length at the maximum, and checkPassword requires
	 * a length between both bounds.
	 */
	public static interface Constant{
	    int MIN_PASSWORD_LENGTH = 8;
	    int MAX_PASSWORD_LENGTH = 20;
	}
	
    /**
     * Check whether password format is correct
     */
    private boolean checkPassword(String password) {
        boolean isValid = true;
        
        // Valid means 8 to 20 characters with at least one ASCII letter and one digit, and find()
        // looks for a single match anywhere. For example, abc12345 passes, abcdefgh fails for lack
        // of a digit, and a1b2 fails on length.
        if (password.length() < Constant.MIN_PASSWORD_LENGTH || password.length() > Constant.MAX_PASSWORD_LENGTH
                || !Pattern.compile("[A-Za-z]").matcher(password).find()
                || !Pattern.compile("[0-9]").matcher(password).find()) {
            isValid = false;
            ToastUtil.showToast(R.string.msg_password_message_meet_complexity);
        }
        return isValid;
    }

	
	/*****************************
	 * SoftwareKeyboard
	 ********************************/
	@Override
	public void dismiss() {
	    // The keyboard is hidden first, while the edit text is still attached and has a window
	    // token to pass to the input method manager.
	    hideSoftInputFromWindow();
	    super.dismiss();
	}
	
	@Override
	public void show() {
	    super.show();
	    showSoftInputFromWindow();
	}
	
	 /**
     * Returns context 
     */
    private Context getMyContext(){
        // Falls back to the dialog's own context only if mContext is null. The constructor always
        // sets it.
        return mContext != null ? mContext : getContext();
    }
	
    /**
     * Show software keyboard
     */
    private void showSoftInputFromWindow() {
        Logger.d(TAG, "showSoftInputFromWindow");
        // The Handler is bound to the looper of the calling thread. The 300 ms delay lets the
        // focus and keyboard request run after the window is shown.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEdittext.setFocusable(true);
                mEdittext.setFocusableInTouchMode(true);
                mEdittext.requestFocus();
                InputMethodManager imm = (InputMethodManager)getMyContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                // Show SoftInputMethod 
                imm.showSoftInput(mEdittext, 0);
            }
        }, 300);
    }

    /**
     * Hide software keyboard
     */
    private void hideSoftInputFromWindow() {
        Logger.d(TAG, "hideSoftInputFromWindow");

        // Focusability is switched off here and switched back on by showSoftInputFromWindow the
        // next time the dialog is shown.
        mEdittext.setFocusable(false);
        mEdittext.setFocusableInTouchMode(false);
        InputMethodManager imm = (InputMethodManager) getMyContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(mEdittext.getWindowToken(), 0);  
    }
}
