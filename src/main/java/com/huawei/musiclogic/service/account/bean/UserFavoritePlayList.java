/*
 * Holds one favorite playlist as a row for the database layer: its list code and list name, the
 * caller's user id and the whole ListResultInfo as JSON text. Code and name are read from the
 * playlist's core info, but the JSON covers the full ListResultInfo. convertToFavoriteMusic
 * rebuilds a ListResultInfo from that JSON only.
 */
package com.huawei.musiclogic.service.account.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * user's favorite playlist.
 *
 */
@Table(name = UserFavoritePlayList.TABLE_NAME)
public class UserFavoritePlayList {

    /**
     * table name.
     */
    public static final String TABLE_NAME = "t_user_favorite_playlist";

    /**
     * Log tag for JSON errors in both conversions.
     */
    private static final String TAG = "UserFavoritePlayList";

    @Column
    private String listCode;

    @Column
    private String listName;

    public String getListCode() {
        return listCode;
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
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

    @Column
    private String innerUserId;

    /**
     * The full ListResultInfo as JSON text; null when packing failed, and the only source
     * convertToFavoriteMusic uses.
     */
    @Column
    private String fullContent;

    /**
     * convert from list content.
     *
     * @param playList
     *            list content
     * @param innerUserId
     *            inner user id
     * @return user's favorite playlist
     */
    public static UserFavoritePlayList convertFromMusicContent(ListResultInfo playList,
                                                               String innerUserId) {
        // Both playList and its core info must be non-null, as their getters are called with no
        // check. The summary columns come from the core info, not from the outer object.
        ListCoreInfo coreInfo = playList.getCoreInfo();
        UserFavoritePlayList userFavPlayList = new UserFavoritePlayList();
        userFavPlayList.setListCode(coreInfo.getListCode());
        userFavPlayList.setListName(coreInfo.getListName());
        userFavPlayList.setInnerUserId(innerUserId);

        // The outer ListResultInfo, not just its core info, is packed. A JSONException is logged
        // and the row is returned with fullContent null.
        try {
            String fullContent = playList.packJson().toString();
            userFavPlayList.setFullContent(fullContent);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return userFavPlayList;
    }

    /**
     * get list content from user's favorite.
     *
     * @return list content.
     */
    public ListResultInfo convertToFavoriteMusic() {

        String fullContent = getFullContent();

        // Always returned. When fullContent is null or fails to parse, it holds no parsed data,
        // and the failure shows only in the log.
        ListResultInfo playList = new ListResultInfo();

        try {
            if (fullContent != null) {
                JSONObject jsonObject = new JSONObject(fullContent);
                playList.parseJson(jsonObject);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        return playList;
    }

}
