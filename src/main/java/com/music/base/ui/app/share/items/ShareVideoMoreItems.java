/*
 * Builds the share text, link pieces and Facebook fields for a music video by overriding the hooks
 * of ShareBaseMoreItems. Each value comes from one of two places: config templates read through
 * ConfigMgr, or the MusicContent stored by setMusicContent. Placeholders in a template are filled
 * from that content. Until content is set, the content-based getters return empty strings, so
 * setMusicContent should be called before a share is built.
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
import com.huawei.musicsdk.request.bean.MusicContent;
import com.smart.softclient.music.baseline.R;

public class ShareVideoMoreItems extends ShareBaseMoreItems
{
    private static final String TAG = "ShareLiveVideoMoreItems";
    
    private MusicContent musicContent;
    
    private IApplicationLogic mApplicationLogic;
    
    public ShareVideoMoreItems(Context context)
    {
        super(context);
        mApplicationLogic = (IApplicationLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    }

    public ShareVideoMoreItems(Context context,GABean gaBean){
        super(context,gaBean);
        mApplicationLogic = (IApplicationLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    }
    
    @Override
    protected String getShareTemplate()
    {
        // Unlike getShareMsg and getFacebookShareDesc, no null or empty check is applied to this
        // config value.
        return ConfigMgr.getInstance().getString("musicvideosharetemplate_url");
    }
    
    @Override
    protected String getShareMsg()
    {
        String shareMsg = ConfigMgr.getInstance().getString("musicvideosharetemplate_msg");
        // A null or empty config value becomes "", so this method never returns null.
        if (StringUtil.isNullOrEmpty(shareMsg))
        {
            Logger.w(getTAG(),"getShareMsg, shareMsg is null or empty");
            shareMsg = "";
        }
        else if (shareMsg.lastIndexOf("%contentname%") >= 0)
        {
            // Replaces every occurrence of the placeholder, not just the last one. For example,
            // "Watch %contentname% now" with a name of "Song A" gives "Watch Song A now".
            shareMsg = shareMsg.replace("%contentname%", getVideoName());
        }
        
        return shareMsg;
    }
    
    private String getVideoName() {
		// With no content set, the placeholder is replaced by "" rather than by the unknown-music
		// text, which is used only when content exists but its name is empty.
		if (null == musicContent) {
			return "";
		}

		if (StringUtil.isNullOrEmpty(musicContent.getMusicName())) {
			return mContext.getString(R.string.gui_common_pagefield_unknown_music);
		} else return musicContent.getMusicName();
	}
    
    @Override
    protected String getTemplateTag()
    {
        return "%id%";
    }
    
    public void setMusicContent(MusicContent info)
    {
        // The content shared by getShareId, getVideoName, getAlbumName, getArtistName and the
        // Facebook getters; it may be set to null, which makes them all fall back to "".
        musicContent = info;
    }
    
    @Override
    protected String getShareId()
    {
        // The music code of the current content serves as the share id, or "" when no content is
        // set.
        return musicContent == null ? "": musicContent.getMusicCode();
    }
    
    private String getShareText(String livevideosharetemplate)
    {
        int leftBrIndex = livevideosharetemplate.lastIndexOf("<");
        int rightBrIndex = livevideosharetemplate.lastIndexOf(">");
        if (leftBrIndex >= 0 && rightBrIndex >= 0 && leftBrIndex < rightBrIndex)
        {
            String head = livevideosharetemplate.substring(0, leftBrIndex);
            String end = livevideosharetemplate.substring(rightBrIndex + 1);
            livevideosharetemplate = head + end;
            livevideosharetemplate = livevideosharetemplate.replace("<", "");
            livevideosharetemplate = livevideosharetemplate.replace(">", "");
        }
        
        return livevideosharetemplate;
    }
    
    private String getAlbumName()
    {
        // AppTool.getAlbumName is called twice, once to test for null and once for the value; a
        // null result is mapped to "".
        return musicContent == null ? "": (AppTool.getAlbumName(musicContent)==null?"":AppTool.getAlbumName(musicContent));
    }
    
    private String getArtistName()
    {
        return musicContent == null ? "": (AppTool.getArtistName(musicContent)==null?"":AppTool.getArtistName(musicContent));
    }
    
    @Override
    protected String getFacebookShareDesc()
    {
        String desc = ConfigMgr.getInstance().getString("musicvideosharetemplate_fbdesc");
        // The steps run in a fixed order: album substitution, then slash removal when the album is
        // empty, then singer substitution. For example, "%albumname%/%singername%" with no album
        // and artist "X" becomes "/%singername%", then "%singername%", then "X". Because slashes
        // are stripped before the artist is inserted, a slash inside the artist name survives.
        if (desc != null && desc.indexOf("%albumname%") > -1)
        {
            desc = desc.replace("%albumname%", getAlbumName());
        }
        
        if (desc != null && StringUtil.isNullOrEmpty(getAlbumName()) && desc.indexOf("/") > -1)
        {
            desc = desc.replaceAll("/", "");
        }
        
        if (desc != null && desc.indexOf("%singername%") > -1)
        {
            desc = desc.replace("%singername%", getArtistName());
        }
        
        // A null or empty config value also ends up here, so callers get "" rather than null.
        if (StringUtil.isNullOrEmpty(desc))
        {
            desc = "";
        }
        
        return desc;
    }
    
    @Override
    protected String getFacebookShareName()
    {
        // Unlike getVideoName, this applies no unknown-music fallback when the name is empty.
        return musicContent == null ? "": musicContent.getMusicName();
    }
    
    @Override
    protected String getFacebookSharePicurl()
    {
        // Both guards return "" before AppTool builds the 240 image URL from the picture info.
        if (musicContent == null)
        {
            return "";
        }
        
        if (musicContent.getPictureInfo() == null)
        {
            return "";
        }
        
        return AppTool.get240ImageUrl(musicContent.getPictureInfo());
    }
    
    @Override
    protected String getTAG()
    {
        return TAG;
    }
    
}
