/*
 * Offers an upgrade to a paid package: a title, a description, a list of package lines, and two
 * buttons, later and upgrade. setContent only stores texts in fields, so it is meant to run before
 * the dialog is first shown. initView then fills each view, falling back to built-in strings for
 * anything left empty. Each click is reported through OnDialogClickListenerWithGA, passed to an
 * UpdateToVIPDialogAlertListener, and then closes the dialog. A null listener in setListener
 * installs the default, which opens MusicClubActivity or asks the player logic to play.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.widget.dialog.adapter.PackageProfilesAdapter;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class OpenMusicClubDialog extends Dialog {
	
	/** Log tag name */
	public final static String TAG = "OpenMusicClubDialog";

	private Button mLaterBtn;
	
	private Button mUpgradeBtn;

	private TextView mPackageDescTv;
	
	private TextView mTitleTv;
	
	private ListView mPackageProfilesListView;
	
	private Context mContext;
	
	private String title;
	
	private String content;
	
	private String okBtn;
	
	private String cancelBtn;
	
	private PackageProfilesAdapter mAdapter;
	
	/**
	 * Must be set through setListener before a click, since both click handlers call it directly.
	 */
	private UpdateToVIPDialogAlertListener mDialogListener;

	private List<String> mPackageProfiles;
	
	// 升级
	private void handlerUpdate() {
		// The dialog is not dismissed here. The click handler in initView dismisses it after the
		// listener returns.
		Intent intent = new Intent(mContext, MusicClubActivity.class); 
		intent.putExtra("is_not_first_level", true);
		mContext.startActivity(intent);
	}

	// 取消
	private void handlerDelay() {
		IPlayerLogic PlayerLogic = (IPlayerLogic)
				LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
		PlayerLogic.play();
	}

	public OpenMusicClubDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public OpenMusicClubDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}
	
	public void setListener(UpdateToVIPDialogAlertListener listener) {
		if (listener != null) {
			mDialogListener = listener;
		} else {
			mDialogListener = new DefaultListener();
		}
	}

	/**
	 * A null or empty string leaves the earlier value in place, so passing nulls keeps texts set
	 * before. The package list is copied into a new list, so later changes to the caller's list
	 * are not shown. A null list keeps the previous one.
	 */
	public void setContent(String title, String desc, String updateTxt, String delayTxt, List<String> packageDescList) {
		if (!StringUtil.isNullOrEmpty(title)) {
			this.title = title;
		}
		if (!StringUtil.isNullOrEmpty(desc)) {
			this.content = desc;
		}
		if (!StringUtil.isNullOrEmpty(updateTxt)) {
			this.okBtn = updateTxt;
		}
		if (!StringUtil.isNullOrEmpty(delayTxt)) {
			this.cancelBtn = delayTxt;
		}
		if(packageDescList != null){
			mPackageProfiles = new ArrayList<>();
			mPackageProfiles.addAll(packageDescList);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dailog_upgrade_to_vip);
		initView();

	}

	protected void initView() {
		mTitleTv = (TextView) this.findViewById(R.id.upgrade_tv_title);
		// The title falls back in two steps: first the configured value under this key, then the
		// built-in default title if that is also empty. The config value is written back into
		// title, so it stays in the field.
		if(StringUtil.isNullOrEmpty(title)){
			title = ConfigMgr.getInstance().getString("packageattention_bystreamingonlinesong");
		}
		mTitleTv.setText(StringUtil.isNullOrEmpty(title) ? 
		        mContext.getText(R.string.gui_common_pagedialog_upgrade_default_title) : title);
		mPackageDescTv = (TextView) this.findViewById(R.id.upgrade_package_desc_title);
		mPackageDescTv.setText(StringUtil.isNullOrEmpty(content) ? 
		        mContext.getText(R.string.gui_common_pagedialog_upgrade_title_desc) : content);
		mPackageProfilesListView = (ListView) this.findViewById(R.id.upgrade_package_desc_message);

		mAdapter = new PackageProfilesAdapter(mContext);
		mPackageProfilesListView.setAdapter(mAdapter);

		if(null != mAdapter){
			// Passes mPackageProfiles as it is. It stays null if setContent never received a list.
			mAdapter.setData(mPackageProfiles);
		}

		mLaterBtn = (Button) this.findViewById(R.id.upgrade_btn_negativeButton);
		mLaterBtn.setText(StringUtil.isNullOrEmpty(cancelBtn) ? 
                mContext.getText(R.string.gui_common_pagedialog_upgrade_btn_default_cancel) : cancelBtn);

		mUpgradeBtn = (Button) this.findViewById(R.id.upgrade_btn_positiveButton);
		mUpgradeBtn.setText(StringUtil.isNullOrEmpty(okBtn) ? 
		        mContext.getText(R.string.gui_common_pagedialog_upgrade_btn_default_upgrade) : okBtn);
		
		// The GA labels are read from the views after their texts are set, so they carry what is
		// shown, fallbacks included. Moving these listeners above the setText calls would report
		// the layout's own texts instead.
		mLaterBtn.setOnClickListener(new OnDialogClickListenerWithGA(String.valueOf(mTitleTv.getText()),
				String.valueOf(mLaterBtn.getText())){
			@Override
			public void onClick(View paramView) {
				super.onClick(paramView);
				mDialogListener.delay();
				dismiss();
			}
			
		});
		
		mUpgradeBtn.setOnClickListener(new OnDialogClickListenerWithGA(String.valueOf(mTitleTv.getText()),
				String.valueOf(mUpgradeBtn.getText())){
			@Override
			public void onClick(View paramView) {
				super.onClick(paramView);
				mDialogListener.updateToVIP();
				dismiss();
			}
			
		});
		
	}

	public interface UpdateToVIPDialogAlertListener {
		public void updateToVIP();
		public void delay();
	}

	private class DefaultListener implements UpdateToVIPDialogAlertListener {

		@Override
		public void updateToVIP() {
			handlerUpdate();
		}

		@Override
		public void delay() {
			handlerDelay();
		}

	}

}
