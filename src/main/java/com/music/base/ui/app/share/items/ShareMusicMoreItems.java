/*
 * Shares a single track described by a MusicContent passed in through setMusicContent. The track
 * should be set before the menu is clicked, because every getter reads it at share time. A null
 * track gives empty names and an empty id, so the URL keeps its %id% tag. Message and Facebook
 * description templates come from ConfigMgr, with song, singer and album placeholders filled in.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.smart.softclient.music.baseline.R;

public class ShareMusicMoreItems extends ShareBaseMoreItems {

	/**
	 * Read by every getter at share time. It can stay null if setMusicContent is never called.
	 */
	private MusicContent musicContent;
	
	private static final String TAG = "ShareMusicMoreItems";

	public ShareMusicMoreItems(Context context) {
		super(context);
	}
	
	public ShareMusicMoreItems(Context context,GABean gaBean){
		super(context,gaBean);
	}

	/**
	 * For example, the template "%songname% - %singername% / %albumname%" with song "A", singer
	 * "B" and an empty album gives "A - B". The song and singer tags are always replaced, using
	 * unknown-name strings when the value is missing.
	 */
	@Override
	protected String getShareMsg() {
		String shareMsg = ConfigMgr.getInstance().getString(
				"musicsharetemplate_msg");
		if (StringUtil.isNullOrEmpty(shareMsg)) {
			Logger.w(getTAG(), "getShareMsg, shareMsg is null or empty");
			shareMsg = "";
		} else {
			// TEMPLATE_SONGNAME_TAG
			String displayMusicName = getMusicName();
			if (shareMsg.lastIndexOf(TemplateConstant.TEMPLATE_SONGNAME_TAG) >= 0) {
				shareMsg = shareMsg.replace(
						TemplateConstant.TEMPLATE_SONGNAME_TAG,
						displayMusicName);
			}

			// TEMPLATE_SINGERNAME_TAG
			String displayAritstName = getArtistName();
			if (shareMsg.lastIndexOf(TemplateConstant.TEMPLATE_SINGERNAME_TAG) >= 0) {
				shareMsg = shareMsg.replace(
						TemplateConstant.TEMPLATE_SINGERNAME_TAG,
						displayAritstName);
			}

			// TEMPLATE_ALBUMNAME_TAG
			String displayAlbumName = getAlbumName();
			if (shareMsg.lastIndexOf(TemplateConstant.TEMPLATE_ALBUMNAME_TAG) >= 0
					&& !TextUtils.isEmpty(displayAlbumName)) {
				shareMsg = shareMsg.replace(
						TemplateConstant.TEMPLATE_ALBUMNAME_TAG,
						displayAlbumName);
			}
			
			// Only the exact text " / %albumname%" is removed. An album tag written any other way
			// stays in the message when there is no album name.
			if(TextUtils.isEmpty(displayAlbumName)){
				shareMsg = shareMsg.replace(" / %albumname%","");
			}
		}
		return shareMsg;
	}
	
	/**
	 * Uses the localized unknown-song string when the track has no name, and "" when no track is
	 * set.
	 */
	private String getMusicName(){
		if (null == musicContent) {
			return "";
		}
		return (StringUtil.isNullOrEmpty(musicContent.getMusicName())) 
				? mContext
						.getString(R.string.gui_common_pagefield_unknown_music)
				: musicContent.getMusicName();
	}
	
	private String getArtistName(){
		if (null == musicContent) {
			return "";
		}
		String artistName = AppTool.getArtistName(musicContent);
		return (StringUtil.isNullOrEmpty(artistName)) ? mContext
				.getString(R.string.gui_common_pagefield_unknown_singer)
				: artistName;

	}
	
	private String getAlbumName(){
		if (null == musicContent) {
			return "";
		}

		// When the album name is empty, the track name is used instead. The result is empty only
		// when both are empty or no track is set.
		return (StringUtil.isNullOrEmpty(AppTool.getAlbumName(musicContent)) ? musicContent.getMusicName() 
				: AppTool.getAlbumName(musicContent));
	}

	@Override
	protected String getShareTemplate() {
		return ConfigMgr.getInstance().getString("musicsharetemplate_url");
	}

	@Override
	protected String getTemplateTag() {
		return TemplateConstant.TEMPLATE_MUSIC_TAG;
	}

	public void setMusicContent(MusicContent musicContent) {
		this.musicContent = musicContent;
	}

	@Override
	protected String getShareId() {
		return (null == musicContent) ? "" : musicContent
				.getMusicCode();
	}

	@Override
	protected String getFacebookShareName() {
		return getMusicName();
	}

	@Override
	protected String getFacebookSharePicurl() {
		// Passes musicContent straight through, even if it is still null.
		return AppTool.get360ImageUrl(musicContent);
	}

	@Override
	protected String getFacebookShareDesc() {
		String desc = ConfigMgr.getInstance().getString("musicsharetemplate_fbdesc");

		// Each tag is replaced only when the config value is non-null and contains it. A missing
		// config value ends as "".
		if(desc != null && desc.indexOf("%songname%")>-1)
			desc = desc.replace("%songname%", getMusicName());

		if(desc != null && desc.indexOf("%singername%")>-1)
			desc = desc.replace("%singername%", getArtistName());
		
		if (StringUtil.isNullOrEmpty(desc)) {
			desc = "";
		}
		
		return desc;
	}

	@Override
	protected String getTAG() {
		return TAG;
	}
}
