/*
 * Holds one folder's name and path together with the live list of its songs, which callers fill
 * through getMusics.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder holding local songs; folderPath is the path of its parent.
 */
public class LocalFolderData {

    private String folderName;

    private String folderPath;

    private List<LocalMusicData> musics = new ArrayList<LocalMusicData>();

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * The returned list is not a copy, so additions made through it change getMusicCount.
     */
    public List<LocalMusicData> getMusics() {
        return musics;
    }

    public int getMusicCount() {
        return musics.size();
    }
}
