/*
 * Shares a user's own playlist whose name, id and picture URL are pushed in through three setters,
 * not read from a result object. The name fills %contentname% in the configured message and is the
 * Facebook title. The id replaces %id% in the URL template, and the picture URL is passed to
 * Facebook unchanged.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;

public class ShareSelfListMoreItems extends ShareBaseMoreItems {

	/**
	 * These three fields are set only by their setters and stay null until then.
	 */
	private String mPlayListName;

	private String mPlayListId;

	private String mPlayListPicUrl;

	private IApplicationLogic mApplicationLogic;
	
	private static final String TAG = "ShareSelfListMoreItems";
	
	public ShareSelfListMoreItems(Context context) {
		super(context);
		mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance()
				.getLogic(LogicCenter.LogicType.ApplicationLogic);
	}
	

	public ShareSelfListMoreItems(Context context,GABean gaBean) {
		super(context,gaBean);
		mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance()
				.getLogic(LogicCenter.LogicType.ApplicationLogic);
	}	
	
	@Override
	protected String getTemplateTag() {
		return TemplateConstant.TEMPLATE_SELFLIST_TAG;
	}

	@Override
	protected String getShareTemplate() {
		return ConfigMgr.getInstance().getString("musicuserplaylistsharetemplate_url");
	}

	@Override
	protected String getShareMsg() {
		String shareMsg = ConfigMgr.getInstance().getString("musicuserplaylistsharetemplate_msg");
		if (StringUtil.isNullOrEmpty(shareMsg)) {
			Logger.w(getTAG(), "getShareMsg, shareMsg is null or empty");
			shareMsg = "";
		} else {
			// TEMPLATE_CONTENTNAME_TAG %contentname%
			if (shareMsg.lastIndexOf(TemplateConstant.TEMPLATE_CONTENTNAME_TAG) >= 0) {
				shareMsg = shareMsg.replace(
						TemplateConstant.TEMPLATE_CONTENTNAME_TAG,
						getPlaylistName());
			}
		}
		
		return shareMsg;
	}
	
	/**
	 * A null or empty name becomes "Unknown Playlist", so the message and the Facebook title are
	 * never empty.
	 */
	private String getPlaylistName() {
		String playlistName = "";
		if (StringUtil.isNullOrEmpty(mPlayListName)) {
			playlistName = "Unknown Playlist";
		} else {
			playlistName = mPlayListName;
		}
		return playlistName;

	}

	public void setPlayListId(String mPlayListId) {
		this.mPlayListId = mPlayListId;
	}

	public void setPlayListName(String mPlayListName) {
		this.mPlayListName = mPlayListName;
	}

	public void setPlayListPicUrl(String mPlayListPicUrl) {
		this.mPlayListPicUrl = mPlayListPicUrl;
	}

	/**
	 * Returned as set, possibly null. getShareUrl then leaves the %id% tag in the URL.
	 */
	@Override
	protected String getShareId() {
		return mPlayListId;
	}

	/**
	 * Unlike the other share types, there is no fallback here, so an unset picture passes null to
	 * the Facebook screen.
	 */
	@Override
	protected String getFacebookSharePicurl() {
		return mPlayListPicUrl;
	}

	/**
	 * The config value is used as-is, with no placeholder replacement, and falls back to "".
	 */
	@Override
	protected String getFacebookShareDesc() {
		String desc = ConfigMgr.getInstance().getString("musicuserplaylistsharetemplate_fbdesc");
		
		if(StringUtil.isNullOrEmpty(desc))
		{
			desc = "";
		}
		
		return desc;
	}

	@Override
	protected String getFacebookShareName() {

		return getPlaylistName();
	}

	@Override
	protected String getTAG() {
		return TAG;
	}

}
