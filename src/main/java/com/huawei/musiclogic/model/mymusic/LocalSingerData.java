/*
 * Holds one local singer's id and name with the live list of their songs. Callers fill that list
 * through getMusics, and getMusicCount reports its size.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.List;

/**
 * A local singer and its songs.
 */
public class LocalSingerData {

    private String singerId;

    private String singerName;

    private List<LocalMusicData> musics = new ArrayList<LocalMusicData>();

    /**
     * Joins id and name with an underscore, so ("7", "Ann") gives "7_Ann".
     */
    public static String generatePk(String singerId, String singerName) {
        return singerId + "_" + singerName;
    }

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public List<LocalMusicData> getMusics() {
        return musics;
    }

    public int getMusicCount() {
        return musics.size();
    }
}
