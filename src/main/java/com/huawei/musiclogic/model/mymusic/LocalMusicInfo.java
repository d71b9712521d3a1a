/*
 * Plain bean for a song record with id, name, artist, album and file path. Each is a string with a
 * getter and setter, and none is checked or normalized when stored.
 */
package com.huawei.musiclogic.model.mymusic;

/**
 * A song found on the device by the media scanner.
 */
public class LocalMusicInfo {

    /**
     * Record id kept as a string; no format is checked.
     */
    private String id;

    private String musicName;

    private String artistName;

    private String artistId;

    private String albumName;

    private String albumId;

    /**
     * File path of the song, stored exactly as given.
     */
    private String musicPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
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

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }
}
