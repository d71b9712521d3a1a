/*
 * Builds the three-entry share popup menu (Facebook, Twitter, system chooser) that subclasses
 * reuse for different kinds of content. Each entry logs its analytics event and asks
 * ExternalUrlUtil for confirmation before sharing. Only a confirmed click runs the share.
 * Subclasses supply the templates, message, id, picture and labels through the abstract getters,
 * and getShareUrl combines the template with the id. All three share paths start an activity from
 * mContext and then call dismissDialog.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.music.base.ui.app.share.FacebookShareActivity;
import com.music.base.ui.app.share.TwitterShareActivity;
import com.music.base.ui.music.detail.more.BaseMoreItems;
import com.music.base.util.ExternalUrlUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareBaseMoreItems extends BaseMoreItems {

	/**
	 * Placeholder strings that subclasses look for in configured templates. The id tags for every
	 * content type share the same text, so one replace covers whichever type a subclass names.
	 */
	public interface TemplateConstant {
		public static final String TEMPLATE_SNS_TAG = "%sns%";
		public static final String TEMPLATE_BACKSLASH_TAG = "/";
		public static final String TEMPLATE_ALBUM_TAG = "%id%";
		public static final String TEMPLATE_MUSIC_TAG = "%id%";
		public static final String TEMPLATE_VIDEO_TAG = "%id%";
		public static final String TEMPLATE_SELFLIST_TAG = "%id%";
		public static final String TEMPLATE_ARTIST_TAG = "%id%";
		public static final String TEMPLATE_PLAYLIST_TAG = "%id%";
		public static final String TEMPLATE_SONGNAME_TAG = "%songname%";
		public static final String TEMPLATE_CONTENTNAME_TAG = "%contentname%";
		public static final String TEMPLATE_PLAYLIST_NAME_TAG = "%playlistname%";
		public static final String TEMPLATE_ALBUMNAME_TAG = "%albumname%";
		public static final String TEMPLATE_SINGERNAME_TAG = "%singername%";
		public static final String TEMPLATE_FACEBOOK_TAG = "facebook";
		public static final String TEMPLATE_TWITTER_TAG = "twitter";
		public static final String TEMPLATE_OTHER_TAG = "other";
		public static final String LEFT_BR = "<";
		public static final String RIGHT_BR = ">";
	}

	private static final String SHARE_OTHER_APP_TITLE = "Share";

	private IAccountLogic mAccountLogic;
	
	public ShareBaseMoreItems(Context context) {
		super(context);
		mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
				LogicCenter.LogicType.AccountLogic);
	}
	
	public ShareBaseMoreItems(Context context,GABean gaBean){
		super(context,gaBean);
		mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
				LogicCenter.LogicType.AccountLogic);
	}


	/**
	 * Items are returned in a fixed order: Facebook, Twitter, then the system share. Each
	 * analytics bean takes the item's own label, plus the event operation and label derived from
	 * mGABean.
	 */
	@Override
	protected List<PopupMenuListItem> genItems() {
		List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

		/** menu item: share facebook **/
		final PopupMenuListItem facebookShareItem = new PopupMenuListItem();
		facebookShareItem.setItemIcon(R.drawable.share_fb_icon);
		facebookShareItem.setItemName(mContext
				.getString(R.string.gui_common_pagelist_menu_share_facebook));
		GABean facebookShareGaBean = GABean.genNormalBtnGA(
				mContext.getString(R.string.gui_common_pagelist_menu_share_facebook),GATool.getEventOper(mGABean),GATool.getEventLabel(mGABean));
		facebookShareItem.setGABean(facebookShareGaBean);

		facebookShareItem
				.setListener(new PopupMenuListItem.PopupMenuListener() {
					@Override
					public void doClickAction() {
						// for GA
						facebookShareItem.submitGA();
						
						// The share runs only from doConfirm, so nothing is sent until the
						// external-link prompt is accepted; doCancel deliberately does nothing.
						ExternalUrlUtil.jumpToExternalUrl(
								mContext,
								GATool.getEventOper(mGABean),
								new ExternalUrlUtil.ExternalUrlRemindCallback() {
									@Override
									public void doConfirm() {
										doFaceBookShare();
									}

									@Override
									public void doCancel() {
									}
								});
					}
				});
		items.add(facebookShareItem);

		/** menu item: share twitter **/
		final PopupMenuListItem twitterShareItem = new PopupMenuListItem();
		twitterShareItem.setItemIcon(R.drawable.share_tw_icon);
		twitterShareItem.setItemName(mContext
				.getString(R.string.gui_common_pagelist_menu_share_twitter));
		GABean twitterShareGaBean = GABean.genNormalBtnGA(
				mContext.getString(R.string.gui_common_pagelist_menu_share_twitter),GATool.getEventOper(mGABean),GATool.getEventLabel(mGABean));
		twitterShareItem.setGABean(twitterShareGaBean);

		twitterShareItem
				.setListener(new PopupMenuListItem.PopupMenuListener() {
					@Override
					public void doClickAction() {
						// for GA
						twitterShareItem.submitGA();
						
						ExternalUrlUtil.jumpToExternalUrl(
								mContext,
								GATool.getEventOper(mGABean),
								new ExternalUrlUtil.ExternalUrlRemindCallback() {
									@Override
									public void doConfirm() {
										doTwitterShare();
									}

									@Override
									public void doCancel() {
									}
								});
					}
				});
		items.add(twitterShareItem);

		/** menu item: share sys app **/
		final PopupMenuListItem sysShareItem = new PopupMenuListItem();
		sysShareItem.setItemIcon(R.drawable.share_other_icon);
		sysShareItem.setItemName(mContext
				.getString(R.string.gui_common_pagelist_menu_share_sysapp));
		GABean sysShareGaBean = GABean.genNormalBtnGA(
				mContext.getString(R.string.gui_common_pagelist_menu_share_sysapp),GATool.getEventOper(mGABean),GATool.getEventLabel(mGABean));
		sysShareItem.setGABean(sysShareGaBean);

		sysShareItem.setListener(new PopupMenuListItem.PopupMenuListener() {
			@Override
			public void doClickAction() {
				// for GA
				sysShareItem.submitGA();
				
				ExternalUrlUtil.jumpToExternalUrl(
						mContext,
						GATool.getEventOper(mGABean),
						new ExternalUrlUtil.ExternalUrlRemindCallback() {
							@Override
							public void doConfirm() {
								doSystemShare();
							}

							@Override
							public void doCancel() {
							}
						});
			}
		});
		items.add(sysShareItem);

		return items;
	}
	
	/**
	 * replace the last bracketed part of the template with the url
	 * and drop the remaining brackets
	 */
	protected String getOtherAppShareText(String templateStr, String sns,
			String url) {
		// find pattern
		int leftBrIndex = templateStr.lastIndexOf(TemplateConstant.LEFT_BR);
		// Uses the last '<' and the last '>'. For example, "Hear <x> now" with url "u" gives "Hear
		// " + " u " + " now" = "Hear  u  now". Any earlier brackets are then removed. If there is
		// no bracket pair in that order, the template comes back unchanged.
		int rightBrIndex = templateStr.lastIndexOf(TemplateConstant.RIGHT_BR);

		if (leftBrIndex >= 0 && rightBrIndex >= 0 && leftBrIndex < rightBrIndex) {
			String templatePart1 = templateStr.substring(0, leftBrIndex);
			String templatePart2 = templateStr.substring(rightBrIndex + 1);
			templateStr = templatePart1 + " " + url + " " + templatePart2;
			templateStr = templateStr.replace("<", "");
			templateStr = templateStr.replace(">", "");
		}
		return templateStr;
	}
	
	/**
	 * Launches the Facebook screen first, then closes the menu, so the subclass getters still run
	 * while the menu's data is in place.
	 */
	protected void doFaceBookShare() {
			doJumpToShareActivity();
			dismissDialog();
	}
	
	private void doJumpToShareActivity() {
		// The extra keys are read by FacebookShareActivity, so renaming them here breaks what that
		// screen receives.
		Intent intent = new Intent(mContext, FacebookShareActivity.class);
		intent.putExtra("param_share_desc", getFacebookShareDesc());
		intent.putExtra("param_share_name",
				getFacebookShareName());
		intent.putExtra("param_share_picture",
				getFacebookSharePicurl());
		intent.putExtra("param_share_url",getShareUrl());
		mContext.startActivity(intent);
	}
	
	/**
	 * Passes the built URL and message to TwitterShareActivity under the keys that activity reads,
	 * then closes the menu.
	 */
	protected void doTwitterShare() {
		Intent intent = new Intent(mContext, TwitterShareActivity.class);
		intent.putExtra("param_key_shareurl",getShareUrl());
		intent.putExtra("param_key_sharemsg",getShareMsg());
		mContext.startActivity(intent);
		dismissDialog();
	}
	
	protected void doSystemShare() {
		StringBuilder shareInfo = new StringBuilder();
		shareInfo.append(getShareMsg());
		// The chooser text is the message followed by the URL wrapped in angle brackets, for
		// example "Hi" and "u" give "Hi<u>".
		shareInfo.append("<").append(getShareUrl()).append(">");
		shareToOtherApp(mContext, shareInfo.toString());
		dismissDialog();
	}
	
	private static int getSystemVersion() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        return currentapiVersion;
    }
	
	/**
	 * Queries every activity that accepts ACTION_SEND with text/plain and builds one explicit
	 * intent per app. The first intent becomes the chooser's base, and the rest go in as
	 * EXTRA_INITIAL_INTENTS. If the query returns nothing, the method returns with no toast. A
	 * toast appears only when every match was filtered out, the chooser is null, or starting it
	 * throws.
	 */
	private void shareToOtherApp(Context context, String shareInfo) {
		Logger.d(getTAG(), "shareToOtherApp, shareInfo:" + shareInfo);
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(it, 0);
		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			
			// above api 11,add icon
			boolean useLabeledIntent = false;
			// LabeledIntent carries each app's own label and icon into the chooser. On older API
			// levels the plain explicit intent is used.
			if (getSystemVersion() >= 11) {
				useLabeledIntent = true;
			}
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);
				targeted.setType("text/plain");
				ActivityInfo activityInfo = info.activityInfo;
				Logger.d(getTAG(), "shareToOtherApp, find app:"
						+ activityInfo.packageName + ";" + activityInfo.name);
				// we don't support facebook&twitter share
				if (activityInfo.packageName.contains("facebook")
						|| activityInfo.packageName.contains("twitter")) {
					// This is a substring test on the package name, so any package containing
					// these words is skipped, not just one exact app.
					continue;
				}
				String activityTitle = info.loadLabel(
						context.getPackageManager()).toString();
				Logger.d(getTAG(), "activityTitle:" + activityTitle);
				targeted.putExtra(Intent.EXTRA_TEXT, shareInfo);
				targeted.setPackage(activityInfo.packageName);
				// Setting both the package and the class pins the intent to this exact activity,
				// so the chooser shows each resolved activity as its own entry.
				targeted.setClassName(activityInfo.packageName, activityInfo.name);
				if (useLabeledIntent) {
					Intent labeledIntent = new LabeledIntent(targeted,
							activityInfo.packageName, activityTitle, info.icon);
					targetedShareIntents.add(labeledIntent);
				} else {
					targetedShareIntents.add(targeted);
				}
			}

			if (targetedShareIntents.isEmpty()) {
				Logger.w(getTAG(), "shareToOtherApp, no app to share with");
				ToastUtil
						.showToast(R.string.msg_share_message_share_failed);
				return;
			}
			
			// remove(0) takes the base intent out of the list, so it is not listed a second time
			// among the initial intents.
			Intent chooserIntent = Intent.createChooser(
					targetedShareIntents.remove(0),
					SHARE_OTHER_APP_TITLE);
			if (null == chooserIntent) {
				Logger.w(getTAG(), "shareToOtherApp, chooserIntent is null ");
				ToastUtil
						.showToast(R.string.msg_share_message_share_failed);
			} else {
				try {
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
							targetedShareIntents.toArray(new Parcelable[] {}));
					context.startActivity(chooserIntent);
				} catch (Exception ex) {
					Logger.w(getTAG(), "shareToOtherApp, exception occurs, " + ex);
					ToastUtil
							.showToast(R.string.msg_share_message_share_failed);
				}
			}
		}
	}
	
	/**
	 * Returns "" when the template is missing. Otherwise it replaces every occurrence of the
	 * subclass tag with the share id, for example "song/%id%" with id "42" gives "song/42". When
	 * the tag or the id is empty, the template is returned with any tag left in place.
	 */
	protected String getShareUrl() {
		String shareTemplate = getShareTemplate();
		if (StringUtil.isNullOrEmpty(shareTemplate)) {
			Logger.w(getTAG(), "getShareUrl, shareTemplate is null or empty");
			shareTemplate = "";
			return shareTemplate;
		}
		// replace the template tag (e.g. %id%) with the share id
		if (shareTemplate.lastIndexOf(getTemplateTag()) >= 0
				&& !TextUtils.isEmpty(getTemplateTag())
				&& !TextUtils.isEmpty(getShareId())) {
			// The isEmpty check on the tag matters because lastIndexOf("") is 0 and would pass the
			// first test on its own.
			shareTemplate = shareTemplate.replace(getTemplateTag(), getShareId());
		}
		return shareTemplate;
	}
	
	/**
	 * Each getter below is called again on every share, so its values reflect the subclass state
	 * at click time.
	 */
	protected abstract String getShareTemplate();
	
	protected abstract String getTemplateTag();
	
	protected abstract String getShareMsg();
	
	protected abstract String getShareId();
	
	protected abstract String getFacebookSharePicurl();
	
	protected abstract String getFacebookShareDesc();
	
	protected abstract String getFacebookShareName();
	
	protected abstract String getTAG();
}
