/*
 * Shows a prompt asking the user to log in, with a login button and a second button that asks the
 * player logic to play. Button clicks are reported through OnDialogClickListenerWithGA and then
 * routed to a LoginPromptDialogAlertListener. Passing null to setListener installs the built-in
 * listener, which either starts LoginActivity or plays, and then dismisses the dialog. setGABean
 * must be called before the dialog is first shown, because initView reads gaBean when it builds
 * the click handlers. setContent must be called only after that, because it writes into views that
 * initView looks up.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.music.base.ui.account.login.LoginActivity;
import com.smart.softclient.music.baseline.R;

public class LoginPromptDialog extends Dialog {
	
	/** Log tag name */
	public final static String TAG = "LoginPromptDialog";

	private Button mLoginBtn;
	
	private Button mDelayBtn;

	private TextView mDialogContent;

	private Context mContext;

	/**
	 * Set only through setListener. The click handlers call it without a null check, so
	 * setListener must run before a button can be pressed.
	 */
	private LoginPromptDialogAlertListener mDialogListener;
	
	private GABean gaBean;
	
	// 登录
	private void handlerLogin() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(intent);
		this.dismiss();
	}

	// 取消
	private void handlerDelay() {
		// Asks the shared player logic to play, then dismisses the dialog. This is the default
		// action for the delay button.
		IPlayerLogic PlayerLogic = (IPlayerLogic)
				LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
		PlayerLogic.play();
	    this.dismiss();

	}

	public LoginPromptDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public LoginPromptDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}
	
	public void setListener(LoginPromptDialogAlertListener listener) {
		if (listener != null) {
			mDialogListener = listener;
		} else {
			mDialogListener = new DefaultListener();
		}
	}
	
	public void setGABean(GABean paramGABean)
	{
		gaBean = paramGABean;
	}

	/**
	 * A null or empty argument keeps the layout's current text, so any of the three can be left
	 * unchanged.
	 */
	public void setContent(String desc, String loginTxt, String delayTxt) {
		if (!StringUtil.isNullOrEmpty(desc)) {
			mDialogContent.setText(desc);
		}
		if (!StringUtil.isNullOrEmpty(loginTxt)) {
			mLoginBtn.setText(loginTxt);
		}
		if (!StringUtil.isNullOrEmpty(delayTxt)) {
			mDelayBtn.setText(delayTxt);
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_to_login);
		initView();

	}

	protected void initView() {
		mLoginBtn = (Button) this.findViewById(R.id.dialog_login_btn);
		mDelayBtn = (Button) this.findViewById(R.id.dialog_cancel_btn);
		mDialogContent = (TextView) this.findViewById(R.id.dialog_login_desc);
		
		// The event operation comes from gaBean as it is when the dialog is created. Later
		// setGABean calls do not change these handlers.
		mLoginBtn.setOnClickListener(new OnDialogClickListenerWithGA(GATool.getEventOper(gaBean),
				mContext.getString(R.string.gui_common_pagedialog_login_btn_default_login)){
			@Override
			public void onClick(View paramView) {
				super.onClick(paramView);
				mDialogListener.login();
			}
			
		});
		
		mDelayBtn.setOnClickListener(new OnDialogClickListenerWithGA(GATool.getEventOper(gaBean),
				mContext.getString(R.string.gui_common_pagedialog_upgrade_btn_default_cancel)){
			@Override
			public void onClick(View paramView) {
				super.onClick(paramView);
				mDialogListener.delay();
			}
			
		});
		
	}

	public interface LoginPromptDialogAlertListener {
		public void login();
		public void delay();
	}

	private class DefaultListener implements LoginPromptDialogAlertListener {

		@Override
		public void login() {
			handlerLogin();
		}

		@Override
		public void delay() {
			handlerDelay();
		}

	}

}
