/*
 * Holds one favorite album as a row for the database layer, marked with @Table and @Column: a few
 * summary fields sit next to the album's full JSON text. convertFromMusicContent fills a row from
 * an AlbumInfo and a user id. convertToFavoriteAlbum rebuilds an AlbumInfo from the stored JSON
 * alone, so the code, name and artist columns play no part in that way back.
 */
package com.huawei.musiclogic.service.account.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * user's favorite album.
 *
 */
@Table(name = UserFavoriteAlbum.TABLE_NAME)
public class UserFavoriteAlbum {
    /**
     * table name.
     */
    public static final String TABLE_NAME = "t_user_favorite_album";

    /**
     * Log tag for the JSON failures caught in both conversion methods.
     */
    private static final String TAG = "UserFavoriteAlbum";

    @Column
    private String albumCode;

    @Column
    private String albumName;

    @Column
    private String displayArtistName;

    @Column
    private String innerUserId;

    public String getAlbumCode() {
        return albumCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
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
     * The whole AlbumInfo serialized to JSON text; it is the only field convertToFavoriteAlbum
     * reads, and it stays null when packing failed.
     */
    @Column
    private String fullContent;

    /**
     * convert from album content.
     *
     * @param albumContent
     *            album content
     * @param innerUserId
     *            inner user id
     * @return user's favorite album
     */
    public static UserFavoriteAlbum convertFromMusicContent(AlbumInfo albumContent,
                                                                   String innerUserId) {
        // albumContent must be non-null, since its getters are called with no check.
        UserFavoriteAlbum userFavAlbum = new UserFavoriteAlbum();
        userFavAlbum.setAlbumCode(albumContent.getAlbumCode());
        userFavAlbum.setAlbumName(albumContent.getAlbumName());

        // The artist text comes from AppTool working on the whole AlbumInfo, not from a single
        // getter on it.
        String displayArtistName =AppTool.getArtistName(albumContent);
        userFavAlbum.setDisplayArtistName(displayArtistName);
        userFavAlbum.setInnerUserId(innerUserId);

        // A JSONException from packJson is logged and swallowed, so fullContent stays null while
        // the row is still returned with its summary columns filled.
        try {
            String fullContent = albumContent.packJson().toString();
            userFavAlbum.setFullContent(fullContent);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return userFavAlbum;
    }

    /**
     * get album content from user's favorite.
     *
     * @return album content.
     */
    public AlbumInfo convertToFavoriteAlbum() {

        String fullContent = getFullContent();

        // Created first so the method always returns an object, never null.
        AlbumInfo album = new AlbumInfo();

        try {
            // With no stored JSON, or when parsing throws, the AlbumInfo is returned without the
            // parsed content and only the log records the failure.
            if (fullContent != null) {
                JSONObject jsonObject = new JSONObject(fullContent);
                album.parseJson(jsonObject);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        return album;
    }

}
