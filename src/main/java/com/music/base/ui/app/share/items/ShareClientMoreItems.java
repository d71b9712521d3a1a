/*
 * Shares the app itself, with all text and the URL read from ConfigMgr keys and fixed fallbacks.
 * It has no content id: the template tag and share id are both empty, so getShareUrl returns the
 * configured URL untouched.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.smart.softclient.music.baseline.R;

public class ShareClientMoreItems extends ShareBaseMoreItems {

	private IApplicationLogic mApplicationLogic;
	
	private static final String TAG = "ShareClientMoreItems";
	
	/**
	 * Used as the Facebook picture when the "applogo" config value is null or empty.
	 */
	private static final String LOGO = "http://www.musicapp.example/touch/resources/img/logo.png";
	
	public ShareClientMoreItems(Context context) {
		super(context);
		mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance()
				.getLogic(LogicCenter.LogicType.ApplicationLogic);
	}

	@Override
	protected String getShareTemplate() {
		return ConfigMgr.getInstance().getString("appsharetemplate_url");
	}

	/**
	 * When the last '<' comes before the last '>', every angle bracket is stripped and the text
	 * inside is kept. For example, "Get it <today>" becomes "Get it today". A null or empty config
	 * value gives "".
	 */
	@Override
	protected String getShareMsg() {
		String shareClientText = ConfigMgr.getInstance().getString("appsharetemplate_msg");
		if (TextUtils.isEmpty(shareClientText)) {
			shareClientText = "";
		} else {
			// check if contain <>
			if (shareClientText.lastIndexOf(TemplateConstant.LEFT_BR) >= 0
					&& shareClientText.lastIndexOf(TemplateConstant.RIGHT_BR) >= 0
					&& shareClientText.lastIndexOf(TemplateConstant.LEFT_BR) < shareClientText
							.lastIndexOf(TemplateConstant.RIGHT_BR)) {
				shareClientText = shareClientText.replace(TemplateConstant.LEFT_BR,
						"");
				shareClientText = shareClientText.replace(TemplateConstant.RIGHT_BR,
						"");
			}
		}
		return shareClientText;
	}

	/**
	 * An empty tag makes getShareUrl skip its replacement step.
	 */
	@Override
	protected String getTemplateTag() {
		return "";
	}

	@Override
	protected String getShareId() {
		return "";
	}

	@Override
	protected String getFacebookSharePicurl() {
		String applogo = ConfigMgr.getInstance().getString("applogo");
		if(StringUtil.isNullOrEmpty(applogo)){
			applogo = LOGO;
		}
		return applogo;
	}

	/**
	 * The description falls back in three steps: config value, then the string resource, then "".
	 * The result is never null.
	 */
	@Override
	protected String getFacebookShareDesc() {
		String desc =ConfigMgr.getInstance().getString("appsharetemplate_fbdesc");
		if(StringUtil.isNullOrEmpty(desc)){
			desc = getContext().getString(R.string.msg_music_share_message_facebook_content);
		}
		if( StringUtil.isNullOrEmpty( desc )){
			desc = "";
		}
		return desc;
	}

	@Override
	protected String getFacebookShareName() {
		
		return getContext().getString(R.string.msg_music_share_message_facebook_title);
	}

	@Override
	protected String getTAG() {
		return TAG;
	}

}
