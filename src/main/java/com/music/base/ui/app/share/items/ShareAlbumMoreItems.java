/*
 * Supplies album-specific share content to ShareBaseMoreItems. The URL template, message and
 * Facebook description come from ConfigMgr keys prefixed "albumsharetemplate_". "%albumname%" and
 * "%singername%" are replaced with values from the AlbumInfo set by setAlbumInfo. The album code
 * serves as the share id and the 240 image of the album picture as the Facebook picture. Call
 * setAlbumInfo before the base class asks for these values. Without it, every album-derived value
 * is the empty string.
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
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.smart.softclient.music.baseline.R;

/**
 * ShareAlbumMoreItems
 *
 *
 */
public class ShareAlbumMoreItems extends ShareBaseMoreItems {

    private static final String TAG = "ShareAlbumMoreItems";

    /**
     * Null until setAlbumInfo is called. Each getter checks for null and falls back to "".
     */
    private AlbumInfo mAlbumInfo;

    // Get Service from LogicCenter
    private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.ApplicationLogic);

    public ShareAlbumMoreItems(Context context) {
        super(context);
    }

    public ShareAlbumMoreItems(Context context, GABean gaBean) {
        super(context, gaBean);
    }

    @Override
    protected String getShareTemplate() {
        return ConfigMgr.getInstance().getString("albumsharetemplate_url");
    }

    @Override
    protected String getShareMsg() {
        String shareMsg = ConfigMgr.getInstance().getString("albumsharetemplate_msg");
        if (StringUtil.isNullOrEmpty(shareMsg)) {
            Logger.w(getTAG(), "getShareMsg, shareMsg is null or empty");
            shareMsg = "";
        }
        else {
            // lastIndexOf only tests whether the placeholder is present, and replace then
            // substitutes every occurrence. For example, "%albumname% by %singername%" with album
            // "Blue" and no artist name gives "Blue by " followed by the localized unknown-singer
            // text.
            if (shareMsg.lastIndexOf("%albumname%") >= 0) {
                shareMsg = shareMsg.replace("%albumname%", getAlbumName());
            }
            if (shareMsg.lastIndexOf("%singername%") >= 0) {
                shareMsg = shareMsg.replace("%singername%", getArtistName());
            }
        }
        return shareMsg;
    }

    private String getAlbumName() {
        return mAlbumInfo == null ? "" : mAlbumInfo.getAlbumName();
    }

    private String getArtistName() {
        String artistName = "";
        if (mAlbumInfo == null) {
            artistName = "";
        }
        else {
            // An empty or null artist name is replaced by the localized unknown-singer string. A
            // missing album instead yields "".
            artistName = AppTool.getArtistName(mAlbumInfo);
            if (StringUtil.isNullOrEmpty(artistName)) {
                artistName = mContext.getString(R.string.gui_common_pagefield_unknown_singer);
            }
        }
        return artistName;
    }

    @Override
    protected String getTemplateTag() {
        // Placeholder token returned to the base class along with the URL template. The artist
        // items use the same token.
        return "%id%";
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.mAlbumInfo = albumInfo;
    }

    @Override
    protected String getShareId() {
        return mAlbumInfo == null ? "" : mAlbumInfo.getAlbumCode();
    }

    @Override
    protected String getFacebookShareName() {
        return getAlbumName();
    }

    @Override
    protected String getFacebookSharePicurl() {
        // Returns "" when either the album or its picture info is absent, and otherwise the 240
        // image URL of the picture.
        return mAlbumInfo == null || mAlbumInfo.getPictureInfo() == null ? "" : AppTool
            .get240ImageUrl(mAlbumInfo.getPictureInfo());
    }

    @Override
    protected String getFacebookShareDesc() {
        String info = ConfigMgr.getInstance().getString("albumsharetemplate_fbdesc");
        // A null config value skips both replacements and becomes "" at the end, as does an empty
        // one.
        if (info != null && info.indexOf("%albumname%") > -1) {
            info = info.replace("%albumname%", getAlbumName());
        }
        if (info != null && info.indexOf("%singername%") > -1) {
            info = info.replace("%singername%", getArtistName());
        }
        if (StringUtil.isNullOrEmpty(info)) {
            info = "";
        }
        return info;
    }

}
