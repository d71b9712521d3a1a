/*
 * Holds one purchased track as a row for the database layer. Its code, name and display artist
 * come from the MusicContent inside a MusicDownInfo, while fullContent keeps the whole
 * MusicDownInfo as JSON. convertFromDownInfo fills the row from a MusicDownInfo and a user id.
 * convertToDownInfo parses that JSON back into a MusicDownInfo, so the summary columns are never
 * read back.
 */
package com.huawei.musiclogic.service.account.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * user's purchased music info.
 *
 */
@Table(name = UserPurchasedMusic.TABLE_NAME)
public class UserPurchasedMusic {
    /**
     * table name.
     */
    public static final String TABLE_NAME = "t_user_purchased_music";

    /**
     * Log tag for the JSON failures caught in both conversions.
     */
    private static final String TAG = "UserPurchasedMusic";

    @Column
    private String musicCode;

    @Column
    private String musicName;

    @Column
    private String displayArtistName;

    @Column
    private String innerUserId;

    public String getMusicCode() {
        return musicCode;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getDisplayArtistName() {
        return displayArtistName;
    }

    public void setDisplayArtistName(String displayArtistName) {
        this.displayArtistName = displayArtistName;
    }

    public String getInnerUserId() {
        return innerUserId;
    }

    public void setInnerUserId(String innerUserId) {
        this.innerUserId = innerUserId;
    }

    public String getFullContent() {
        return fullContent;
    }

    public void setFullContent(String fullContent) {
        this.fullContent = fullContent;
    }

    /**
     * JSON text of the entire MusicDownInfo, not only its MusicContent; null if packJson threw.
     */
    @Column
    private String fullContent;

    /**
     * convert from download info.
     *
     * @param downInfo
     *            download info
     * @param innerUserId
     *            inner user id
     * @return user's purchased music
     */
    public static UserPurchasedMusic convertFromDownInfo(MusicDownInfo downInfo,
                                                         String innerUserId) {
        UserPurchasedMusic purchasedInfo = new UserPurchasedMusic();

        // downInfo and its MusicContent must both be non-null, since the getters on them run with
        // no check.
        MusicContent musicContent = downInfo.getMusicContent();
        purchasedInfo.setMusicCode(musicContent.getMusicCode());
        purchasedInfo.setMusicName(musicContent.getMusicName());
        // AppTool derives the display artist from the nested MusicContent.
        String displayArtistName = AppTool.getArtistName(musicContent);
        purchasedInfo.setDisplayArtistName(displayArtistName);
        purchasedInfo.setInnerUserId(innerUserId);

        // The outer downInfo is packed, so fields beyond the MusicContent survive the round trip.
        // On a JSONException the error is logged and the row is returned with fullContent null.
        try {
            String fullContent = downInfo.packJson().toString();
            purchasedInfo.setFullContent(fullContent);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return purchasedInfo;
    }

    /**
     * get download info from user's purchased music.
     *
     * @return download info.
     */
    public MusicDownInfo convertToDownInfo() {

        String fullContent = getFullContent();

        // Created up front so a non-null MusicDownInfo is always returned.
        MusicDownInfo info = new MusicDownInfo();

        try {
            // With no stored JSON or a parse error, the returned info holds no parsed data and
            // only the log records why.
            if (fullContent != null) {
                JSONObject jsonObject = new JSONObject(fullContent);
                info.parseJson(jsonObject);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        return info;
    }
}
