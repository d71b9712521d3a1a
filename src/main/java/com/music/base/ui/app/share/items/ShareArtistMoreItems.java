/*
 * Supplies artist-specific share content to ShareBaseMoreItems, using ConfigMgr keys prefixed
 * "singersharetemplate_". Only the message is filled in, with "%contentname%" replaced by the
 * artist name. The Facebook description is returned from config without any substitution. The
 * artist ID serves as the share id and the 240 image of the artist picture as the Facebook
 * picture. Call setArtistInfo first, or every artist-derived value is the empty string.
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
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.smart.softclient.music.baseline.R;

/**
 * ShareArtistMoreItems
 *
 *
 */
public class ShareArtistMoreItems extends ShareBaseMoreItems {

    private static final String TAG = "ShareArtistMoreItems";

    /**
     * Null until setArtistInfo is called. The getters then return "".
     */
    private ArtistInfo mArtistInfo;

    // Get Service from LogicCenter
    private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.ApplicationLogic);

    public ShareArtistMoreItems(Context context) {
        super(context);
    }

    public ShareArtistMoreItems(Context context, GABean gaBean) {
        super(context, gaBean);
    }

    @Override
    protected String getShareTemplate() {
        return ConfigMgr.getInstance().getString("singersharetemplate_url");
    }

    @Override
    protected String getShareMsg() {
        String shareMsg = ConfigMgr.getInstance().getString("singersharetemplate_msg");
        if (StringUtil.isNullOrEmpty(shareMsg)) {
            Logger.w(getTAG(), "getShareMsg, shareMsg is null or empty");
            shareMsg = "";
        }
        else if (shareMsg.lastIndexOf("%contentname%") >= 0) {
            shareMsg = shareMsg.replace("%contentname%", getArtistName());
        }
        return shareMsg;
    }

    private String getArtistName() {
        String artistName = "";
        if (mArtistInfo == null) {
            artistName = "";
        }
        else {
            // Uses the name stored on ArtistInfo and falls back to the localized unknown-singer
            // string when it is empty.
            artistName = mArtistInfo.getArtistName();
            if (StringUtil.isNullOrEmpty(artistName)) {
                artistName = mContext.getString(R.string.gui_common_pagefield_unknown_singer);
            }
        }
        return artistName;
    }

    @Override
    protected String getTemplateTag() {
        // Same placeholder token as the album items, returned to the base class for the URL
        // template.
        return "%id%";
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    public void setArtistInfo(ArtistInfo artistInfo) {
        this.mArtistInfo = artistInfo;
    }

    @Override
    protected String getShareId() {
        return mArtistInfo == null ? "" : mArtistInfo.getArtistID();
    }

    @Override
    protected String getFacebookShareDesc() {
        // No placeholder is replaced here. A null or empty config value becomes "".
        String info = ConfigMgr.getInstance().getString("singersharetemplate_fbdesc");
        if (StringUtil.isNullOrEmpty(info)) {
            info = "";
        }
        return info;
    }

    @Override
    protected String getFacebookShareName() {
        return getArtistName();
    }

    @Override
    protected String getFacebookSharePicurl() {
        // Returns "" when the artist or its picture info is absent, and otherwise the 240 image
        // URL of the picture.
        return mArtistInfo == null || mArtistInfo.getPictureInfo() == null ? "" : AppTool
            .get240ImageUrl(mArtistInfo.getPictureInfo());
    }

}
