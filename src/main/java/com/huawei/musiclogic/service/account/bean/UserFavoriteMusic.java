/*
 * Holds one favorite track as a row for the database layer, keeping its code, name, display artist
 * and user id next to the full MusicContent as JSON text. convertFromMusicContent fills the row.
 * convertToFavoriteMusic turns it back into a MusicContent by parsing only that JSON, so edits to
 * the summary columns would not show up in the rebuilt object.
 */
package com.huawei.musiclogic.service.account.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * user's favorite music.
 *
 */
@Table(name = UserFavoriteMusic.TABLE_NAME)
public class UserFavoriteMusic {

    /**
     * table name.
     */
    public static final String TABLE_NAME = "t_user_favorite_music";

    /**
     * Log tag for the JSON errors caught in both conversions.
     */
    private static final String TAG = "UserFavoriteMusic";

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
     * Serialized MusicContent; null if packJson threw, and the only field used to rebuild the
     * content.
     */
    @Column
    private String fullContent;

    /**
     * convert from music content.
     *
     * @param musicContent
     *            music content
     * @param innerUserId
     *            inner user id
     * @return user's favorite music
     */
    public static UserFavoriteMusic convertFromMusicContent(MusicContent musicContent,
                                                                   String innerUserId) {
        UserFavoriteMusic userFavMusic = new UserFavoriteMusic();
        // musicContent must be non-null, since its getters are called with no check.
        userFavMusic.setMusicCode(musicContent.getMusicCode());
        userFavMusic.setMusicName(musicContent.getMusicName());

        // The display artist is derived by AppTool from the whole MusicContent rather than read
        // from one field.
        String displayArtistName =AppTool.getArtistName(musicContent);
        userFavMusic.setDisplayArtistName(displayArtistName);
        userFavMusic.setInnerUserId(innerUserId);

        // If packing throws a JSONException, it is logged and the row is still returned, its
        // summary columns set but fullContent null.
        try {
            String fullContent = musicContent.packJson().toString();
            userFavMusic.setFullContent(fullContent);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return userFavMusic;
    }

    /**
     * get music content from user's favorite.
     *
     * @return music content.
     */
    public MusicContent convertToFavoriteMusic() {

        String fullContent = getFullContent();

        // Created before parsing so a non-null MusicContent always comes back.
        MusicContent musicContent = new MusicContent();

        try {
            // A null fullContent skips parsing, and a parse error is only logged; either way the
            // caller gets a MusicContent without the parsed data.
            if (fullContent != null) {
                JSONObject jsonObject = new JSONObject(fullContent);
                musicContent.parseJson(jsonObject);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        return musicContent;
    }

}
