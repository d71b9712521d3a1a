/*
 * Static holder for the song whose beginning is being predownloaded; the getter is synchronized on
 * the class and returns null while no song is recorded.
 */
package com.huawei.softclient.common.audioplayer.predownload;

import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 预下载：记录正在预先下载开头部分的歌曲
 */
public final class MusicPredownloader {
    private static Music sCurPreDownldMusic;

    private MusicPredownloader() {
    }

    public static synchronized Music getCurPreDownldMusic() {
        return sCurPreDownldMusic;
    }
}
