/*
 * Holds one local album's id, name and singer, plus the live list of its songs. Callers fill that
 * list through getMusics, and getMusicCount reports its size.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.List;

/**
 * A local album and its songs.
 */
public class LocalAlbumData {

    private String albumId;

    private String albumName;

    private String singerName;

    private String singerId;

    private List<LocalMusicData> musics = new ArrayList<LocalMusicData>();

    /**
     * Joins id and name with an underscore, so ("12", "Blue") gives "12_Blue"; a null part becomes
     * "null".
     */
    public static String generatePk(String albumId, String albumName) {
        return albumId + "_" + albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    /**
     * singerId can be set but has no getter in this class.
     */
    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public List<LocalMusicData> getMusics() {
        return musics;
    }

    public int getMusicCount() {
        return musics.size();
    }
}
