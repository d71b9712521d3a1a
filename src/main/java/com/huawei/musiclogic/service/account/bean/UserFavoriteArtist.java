/*
 * Holds one favorite artist as a row for the database layer: the artist ID, the artist name and
 * the caller's user id, next to the artist's full JSON text. convertFromMusicContent builds a row
 * from an ArtistInfo. convertToFavoriteMusic returns an ArtistInfo rebuilt from that JSON only, so
 * the other columns are not read back.
 */
package com.huawei.musiclogic.service.account.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * user's favorite artist.
 *
 */
@Table(name = UserFavoriteArtist.TABLE_NAME)
public class UserFavoriteArtist {

    /**
     * table name.
     */
    public static final String TABLE_NAME = "t_user_favorite_artist";

    private static final String TAG = "UserFavoriteArtist";

    @Column
    private String artistID;

    @Column
    private String artistName;

    @Column
    private String innerUserId;

    public String getArtistID() {
        return artistID;
    }

    public void setArtistID(String artistID) {
        this.artistID = artistID;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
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
     * The whole ArtistInfo as JSON text; null when packJson failed, and the sole input for
     * convertToFavoriteMusic.
     */
    @Column
    private String fullContent;

    /**
     * convert from artist content.
     *
     * @param artistInfo
     *     artist content
     * @param innerUserId
     *     inner user id
     * @return user's favorite artist
     */
    public static UserFavoriteArtist convertFromMusicContent(ArtistInfo artistInfo,
        String innerUserId) {
        UserFavoriteArtist userFavArtist = new UserFavoriteArtist();

        // artistInfo must be non-null. The ID and the name are copied straight from its getters,
        // with no AppTool step.
        userFavArtist.setArtistID(artistInfo.getArtistID());
        userFavArtist.setArtistName(artistInfo.getArtistName());
        userFavArtist.setInnerUserId(innerUserId);

        // On a JSONException the error is logged and the row is returned with fullContent left
        // null.
        try {
            String fullContent = artistInfo.packJson().toString();
            userFavArtist.setFullContent(fullContent);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return userFavArtist;
    }

    /**
     * get artist content from user's favorite.
     *
     * @return artist content.
     */
    public ArtistInfo convertToFavoriteMusic() {

        String fullContent = getFullContent();

        // Always returned, even when fullContent is null or fails to parse, in which case it
        // carries no parsed data.
        ArtistInfo artistInfo = new ArtistInfo();

        try {
            if (fullContent != null) {
                JSONObject jsonObject = new JSONObject(fullContent);
                artistInfo.parseJson(jsonObject);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        return artistInfo;
    }

}
