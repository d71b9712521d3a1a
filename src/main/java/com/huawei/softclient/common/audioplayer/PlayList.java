/*
 * Read view of a named, ordered song list with a selected position and a play mode; the mode is
 * the only value this interface lets callers change.
 */
package com.huawei.softclient.common.audioplayer;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import java.util.List;

/**
 * 播放列表
 */
public interface PlayList {
    String getName();

    int getCount();

    int getSelectedPos();

    Music getSelectedMusic();

    List<Music> getFullList();

    PlayMode getPlayMode();

    void setPlayMode(PlayMode playMode);
}
