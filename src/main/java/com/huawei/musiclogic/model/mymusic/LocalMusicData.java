/*
 * Plain bean for one song in the local music list. It carries id, title, artist, album and path, a
 * LocalType tag and two optional detail objects, a MusicContent and a LocalMusicInfo. No field is
 * checked, and nothing keeps the bean's own fields in step with those objects, so callers must set
 * each one they need.
 */
package com.huawei.musiclogic.model.mymusic;

import com.huawei.musicsdk.request.bean.MusicContent;

/**
 * One song of the local music list: a song scanned on the device, a purchased download or an
 * offline song.
 */
public class LocalMusicData {

    private String localMusicId;

    private String title;

    private String artistName;

    private String artistId;

    private String albumName;

    private String albumId;

    private String songPath;

    /**
     * Says whether the song is local, offline or download; it is null until set.
     */
    private LocalType localType;

    /**
     * Song content object from the request beans; it stays null unless set.
     */
    private MusicContent musicContent;

    /**
     * Device scan record for the song; its fields parallel this class's own but are not copied
     * into them.
     */
    private LocalMusicInfo localMusicInfo;

    public String getLocalMusicId() {
        return localMusicId;
    }

    public void setLocalMusicId(String localMusicId) {
        this.localMusicId = localMusicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public LocalType getLocalType() {
        return localType;
    }

    public void setLocalType(LocalType localType) {
        this.localType = localType;
    }

    public MusicContent getMusicContent() {
        return musicContent;
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    public LocalMusicInfo getLocalMusicInfo() {
        return localMusicInfo;
    }

    public void setLocalMusicInfo(LocalMusicInfo localMusicInfo) {
        this.localMusicInfo = localMusicInfo;
    }

    /**
     * The constant names are lowercase, so name() returns "local", "offline" and "download";
     * renaming a constant changes any value stored or compared by name.
     */
    public enum LocalType {
        local, offline, download
    }
}
