/*
 * Welcome and guide screen that shows a MainGuideView together with entries for sign-up, login,
 * Facebook login, PLDT login and skip. The boolean intent extra KEY_IS_NEED_LOGIN, read first in
 * initViewAndEventListeners, decides whether the login entries are visible and what skip does.
 * Clicks are routed by view id in onClick. With login entries shown, skip starts a pseudo-code
 * login through IAccountLogic, and every entry is disabled until a result arrives. On success the
 * screen moves to SlidingMainActivity and finishes. One specific result code instead opens a
 * confirmation dialog that retries the login with force set. Facebook and PLDT login start only
 * after the user confirms the external-URL reminder.
 */
package com.music.base.ui.app.welcome;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.FacebookLoginActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.account.pldt.sso.PldtLoginActivity;
import com.music.base.ui.account.register.RegisterActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.ExternalUrlUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.MainGuideView;
import com.smart.softclient.music.baseline.R;

/**
 * Welcome page Activity
 * 
 */
public class WelcomeActivity extends MusicBaseActivity implements
		View.OnClickListener {
	/**
	 * Used both as the log tag and as the tag of the CommonInput sent with the pseudo login.
	 */
	private static final String TAG = "WelcomeActivity";
	/**
	 * Local Constant.
	 * 
	 */
	public interface Constant {
		/**
		 * Key of require to show login btn or not
		 */
		public static final String KEY_IS_NEED_LOGIN = "key_is_need_login";
	}

	/**
	 * Same id as the Facebook button wired in initViewAndEventListeners; this reference is the one
	 * disabled and re-enabled around a pseudo login.
	 */
	private View mFacebookLayout;

	private View mPLDTLayout;

	private TextView mFacebookLoginTxt;
	private ImageView mFacebookLoginLogo;
	private TextView mFacebookLoadingTxt;

	private ProgressBar mFacebookLoadingProgressBar;
	private Button mSignUpLayout;

	private Button mLoginLayout;

	private RelativeLayout mSkipLayout;

	/**
	 * Stays true unless the caller's intent carries the extra with false; getData overwrites it
	 * before any view is set up.
	 */
	private boolean mIsNeedLoginBtn = true;

	@Override
	protected String getTAG() {
		return TAG;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_welcome_layout;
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
	protected void initViewAndEventListeners(View subView) {
		// get data from other activity
		getData();

		// facebook login view

		mFacebookLayout = findViewById(R.id.guide_item1_facebook_layout);
		mFacebookLoadingTxt = ((TextView) findViewById(R.id.facebook_loading_text));
		mFacebookLoadingProgressBar = ((ProgressBar) findViewById(R.id.facebook_loading_pro));
		mFacebookLoginLogo = ((ImageView) findViewById(R.id.facebook_login_logo));
		mFacebookLoginTxt = ((TextView) findViewById(R.id.facebook_login_text));

		// PLDT login view
		mPLDTLayout = findViewById(R.id.guide_item1_pldt_layout);

		/**
		 * show guide view
		 */
		RelativeLayout guideViewLayout = (RelativeLayout) subView
				.findViewById(R.id.guide_view_layout);
		// Relies on getData having already run at the top of this method, so the guide view
		// receives the intent's flag rather than the field default.
		MainGuideView mainGuideView = new MainGuideView(this, mIsNeedLoginBtn);
		mainGuideView.initGuides();
		guideViewLayout.addView(mainGuideView);

		// hide the login entries when the caller does not need them
		subView.findViewById(R.id.guide_item1_split_layout).setVisibility(
				mIsNeedLoginBtn ? View.VISIBLE : View.GONE);

		// signup button
		mSignUpLayout = (Button) subView
				.findViewById(R.id.guide_bottom_btn_register);
		mSignUpLayout
				.setOnClickListener(new SimpleOnClickListenerWithGA(
						getResources().getString(
								R.string.gui_guide_pagebtn_sign_up), null));
		// Each login-related entry uses GONE rather than INVISIBLE, so it takes up no layout space
		// when login is not needed.
		mSignUpLayout.setVisibility(mIsNeedLoginBtn ? View.VISIBLE : View.GONE);

		// login button
		mLoginLayout = (Button) subView
				.findViewById(R.id.guide_bottom_btn_login);
		mLoginLayout.setOnClickListener(new SimpleOnClickListenerWithGA(
				getResources().getString(R.string.gui_guide_pagebtn_login),
				null));
		mLoginLayout.setVisibility(mIsNeedLoginBtn ? View.VISIBLE : View.GONE);

		// facebook login button
		RelativeLayout facebookLoginBtn = (RelativeLayout) subView
				.findViewById(R.id.guide_item1_facebook_layout);
		facebookLoginBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
				getResources().getString(
						R.string.gui_login_pagebtn_facebook_login), null));
		facebookLoginBtn.setVisibility(mIsNeedLoginBtn ? View.VISIBLE
				: View.GONE);

		// pldt login button
		RelativeLayout pldtView = (RelativeLayout) subView
				.findViewById(R.id.guide_item1_pldt_layout);
		pldtView.setOnClickListener(new SimpleOnClickListenerWithGA(
				getResources().getString(
						R.string.gui_login_pagebtn_pldt_login), null));
		pldtView.setVisibility(mIsNeedLoginBtn ? View.VISIBLE : View.GONE);

		// skip button
		mSkipLayout = (RelativeLayout) subView
				.findViewById(R.id.guide_item1_skip_layout);
		// The skip entry is always visible; its behaviour depends on mIsNeedLoginBtn and is
		// decided in doSkip.
		mSkipLayout.setOnClickListener(new SimpleOnClickListenerWithGA("skip",
				null));
	}

	/**
	 * show login view
	 */
	private void showLoginingView() {
		// Disables every entry while the pseudo login request is pending, so a second tap cannot
		// start another login or navigation; each result branch in loginByPseudo re-enables them
		// through hideLoginingView.
		mFacebookLayout.setEnabled(false);
		mPLDTLayout.setEnabled(false);
		mSkipLayout.setEnabled(false);
		mSignUpLayout.setEnabled(false);
		mLoginLayout.setEnabled(false);
	}

	/**
	 * hide login view
	 */
	private void hideLoginingView() {
		mFacebookLayout.setEnabled(true);
		mPLDTLayout.setEnabled(true);
		mSkipLayout.setEnabled(true);
		mSignUpLayout.setEnabled(true);
		mLoginLayout.setEnabled(true);
	}

	/**
	 * show facebook login view
	 */
	private void showFacebookLoginingView() {
		mFacebookLoadingTxt.setVisibility(View.VISIBLE);
		mFacebookLoadingProgressBar.setVisibility(View.VISIBLE);
		mFacebookLoginLogo.setVisibility(View.GONE);
		mFacebookLoginTxt.setVisibility(View.GONE);
	}

	/**
	 * hide facebook login view
	 */
	private void hideFacebookLoginingView() {
		mFacebookLoadingTxt.setVisibility(View.GONE);
		mFacebookLoadingProgressBar.setVisibility(View.GONE);
		mFacebookLoginLogo.setVisibility(View.VISIBLE);
		mFacebookLoginTxt.setVisibility(View.VISIBLE);
	}

	@Override
	protected String getGAEventPage() {
		return "welcome";
	}

	@Override
	protected void initData() {

	}

	private void getData() {
		// A missing extra defaults to true, so login entries are shown unless the caller opts out.
		mIsNeedLoginBtn = getIntent().getBooleanExtra(
				Constant.KEY_IS_NEED_LOGIN, true);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here fall through to default and are ignored.
		switch (v.getId()) {
		case R.id.guide_item1_facebook_layout:
			doClickFacebookLogin();
			break;
		case R.id.guide_item1_pldt_layout:
			doClickPLDTLogin();
			break;
		case R.id.guide_item1_skip_layout:
			doSkip();
			break;
		case R.id.guide_bottom_btn_login:
			doLogin();
			break;
		case R.id.guide_bottom_btn_register:
			doSignup();
			break;

		default:
			break;
		}
	}

	private void doSignup() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	private void doLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("key_jump_to_main_page", true);
		startActivity(intent);

	}

	private void doSkip() {
		// When login entries are shown, skip logs in as a pseudo user; when the caller hid them,
		// the screen simply finishes.
		if (mIsNeedLoginBtn) {
			loginByPseudo(false);
		} else {
			finish();
		}

	}

	/**
	 * Pseudo user login
	 * 
	 * @param isForceLogin
	 *            if the user have logged in, whether login by the pseudo user
	 *            forcedly or not
	 */
	private void loginByPseudo(boolean isForceLogin) {
		// The progress view is hidden first in every callback branch, while the entries are
		// re-enabled per branch.
		showProcessView();
		showLoginingView();

		IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance()
				.getLogic(LogicCenter.LogicType.AccountLogic);

		// isForceLogin is false on the first attempt from doSkip and true when retried from the
		// confirmation dialog.
		accountLogic.loginByPseudoCode(new CommonInput(TAG,
				new SimpleHostedLogicCallback() {
					@Override
					public void onResult(OutputBase output, Object... info) {
						CommonOutput commonOutput = (CommonOutput) output;
						hideProcessView();
						if (commonOutput.success) {
							Logger.d(TAG, "login success");

							ToastUtil.showToast(commonOutput);
							// On success the screen navigates away, and the entries are re-enabled
							// only 500 ms later, so they stay disabled during the transition.
							jumpToSlidingMainActivity(true);
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									hideLoginingView();
								}
							}, 500);
						} else if ("26301136"
								.equals(commonOutput.resultCode)) {
							// prompt a user login in another device dialog
							hideLoginingView();
							// Entries are re-enabled before the dialog appears, so the user can
							// still pick another entry instead of confirming.
							handleUserExisted(commonOutput);
						} else {
							Logger.d(TAG, "login failed.");
							ToastUtil.showToast(commonOutput);
							hideLoginingView();
						}
					}
				}), isForceLogin);
	}

	private void handleUserExisted(CommonOutput content) {
		// show prompt dialog when current is login by existed device
		String msg = StringUtil.isNullOrEmpty(content.resultMessage) ? getString(R.string.gui_login_pagedialog_body_force_login)
				: content.resultMessage;
		// When the server gives no message, the localized force-login text is shown instead.
		DialogUtil.showAlertDialog(this, getString(R.string.gui_common_pagedialog_title_confirm), msg, new OnDialogClickListenerWithGA(getGAEventPage(), "ok")
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Confirming re-enters loginByPseudo with force set, so the same callback handles
				// the retry; if the same result code comes back again, the dialog is shown again.
				loginByPseudo(true);
				dialog.dismiss();
			}
			
		}, GABean.genDialogBtnGA(getGAEventPage(), null));
	}

	private void jumpToSlidingMainActivity(boolean isPseudoLogin) {

		// Other activities are finished before the main screen starts, and this activity finishes
		// last, so it does not remain in the back stack.
		ActivityUtil.finishOthers(this);

		Intent intent = new Intent(this, SlidingMainActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * jump to Facebook login activity
	 */
	private void doClickFacebookLogin() {
		// Facebook login starts only after the user confirms the external-URL reminder; cancelling
		// leaves the screen unchanged.
		ExternalUrlUtil.jumpToExternalUrl(this, getGAEventPage(),
				new ExternalUrlUtil.ExternalUrlRemindCallback() {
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
		ExternalUrlUtil.jumpToExternalUrl(this, getGAEventPage(),
				new ExternalUrlUtil.ExternalUrlRemindCallback() {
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
		Logger.d(TAG, "jumpToPLDTLogin");
		// The result callback is stored on PldtLoginActivity before that activity starts, so it
		// must be set before startActivity below. The PLDT path never disables the entries, so
		// neither branch re-enables them.
		PldtLoginActivity
				.setUILogicCallBack(new SimpleHostedLogicCallback() {

					@Override
					public void onResult(OutputBase output,
							Object... callbackParam) {
						CommonOutput commonOutput = (CommonOutput) output;

						// output and commonOutput are the same object, so checking success on
						// either gives the same result.
						if (output.success) {
							Logger.d(TAG, "login success");
							// This mirrors jumpToSlidingMainActivity, but the toast is shown after
							// finish here rather than before navigation.
							ActivityUtil.finishOthers(WelcomeActivity.this);
							Intent intent = new Intent(WelcomeActivity.this,
									SlidingMainActivity.class);
							startActivity(intent);
							finish();

							ToastUtil.showToast(commonOutput);
						} else {
							Logger.d(TAG, "login fail");
							ToastUtil.showToast(commonOutput);
						}
					}
				});

		Intent intent = new Intent(this, PldtLoginActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		// Only the first ACTION_DOWN of a back press, with a repeat count of 0, calls onBackClick;
		// repeats from a long press and ACTION_UP do not, and the event is passed to super in
		// every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (action == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					this.onBackClick();
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
