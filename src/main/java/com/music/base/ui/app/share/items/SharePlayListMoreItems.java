/*
 * Shares an online playlist described by a ListResultInfo set through setListResultInfo. The
 * playlist name fills %contentname% in the configured message and serves as the Facebook title.
 * The list code fills the %id% tag in the URL template, and the playlist picture becomes the
 * Facebook image.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ListResultInfo;

public class SharePlayListMoreItems extends ShareBaseMoreItems {

	/**
	 * Read at share time. When it is null or has no core info, the name and the id are both "".
	 */
	private ListResultInfo mListResultInfo;

	private IApplicationLogic mApplicationLogic;
	
	private static final String TAG = "SharePlayListMoreItems";

	
	public SharePlayListMoreItems(Context context) {
		super(context);
		mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance()
				.getLogic(LogicCenter.LogicType.ApplicationLogic);
	}
	
	public SharePlayListMoreItems(Context context,GABean gaBean){
		super(context,gaBean);
		mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance()
				.getLogic(LogicCenter.LogicType.ApplicationLogic);
	}

	@Override
	protected String getShareTemplate() {
		return ConfigMgr.getInstance().getString(
				"musicplaylistsharetemplate_url");
	}

	@Override
	protected String getShareMsg() {
		String shareMsg = ConfigMgr.getInstance().getString(
				"musicplaylistsharetemplate_msg");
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
	 * Gives "" when no list or core info is set, and "Unknown Playlist" when the core info has an
	 * empty name. So an empty name and a missing list give different results.
	 */
	private String getPlaylistName() {
		String playlistName = "";
		if (null == mListResultInfo || null == mListResultInfo.getCoreInfo()) {
			playlistName = "";
		} else {
			playlistName = (StringUtil.isNullOrEmpty(mListResultInfo.getCoreInfo().getListName()) ? "Unknown Playlist"
					: mListResultInfo.getCoreInfo().getListName());
		}
		return playlistName;

	}

	@Override
	protected String getTemplateTag() {
		return TemplateConstant.TEMPLATE_PLAYLIST_TAG;
	}
	
	public void setListResultInfo(ListResultInfo listResultInfo){
		mListResultInfo = listResultInfo;
	}

	/**
	 * An empty id leaves %id% in the URL, because getShareUrl skips replacement for empty ids.
	 */
	@Override
	protected String getShareId() {
		String id = "";
		if (null == mListResultInfo || null == mListResultInfo.getCoreInfo()) {
			id = "";
		} else {
			id = mListResultInfo.getCoreInfo().getListCode();
		}
		return id;
	}

	@Override
	protected String getFacebookSharePicurl() {
		// Gives "" when there is no list or no picture. Otherwise it uses the 240-size image URL
		// built by AppTool.
		return (null == mListResultInfo || null == mListResultInfo.getPicture()) ? 
        		"" : AppTool.get240ImageUrl(mListResultInfo.getPicture());
	}

	/**
	 * Unlike the message, the Facebook description has no placeholders filled in. It is the config
	 * value or "".
	 */
	@Override
	protected String getFacebookShareDesc() {
		String desc = ConfigMgr.getInstance().getString("musicplaylistsharetemplate_fbdesc");
		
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
