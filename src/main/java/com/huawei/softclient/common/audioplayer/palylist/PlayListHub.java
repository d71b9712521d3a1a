/*
 * Static registry of play lists by name, locked on the class. The main list is created at class
 * load and cannot be deleted; other lists are created on the first add. The add methods return the
 * number of songs added, or -1 for null input or a bad index. Lookups return null for unknown
 * names.
 */
package com.huawei.softclient.common.audioplayer.palylist;

import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按名称管理所有播放列表；主播放列表始终存在
 */
public final class PlayListHub {
    private static final String MAIN_PLAY_LIST_NAME = "main_play_list";

    /**
     * Shared by all static methods; each PlayListImpl also locks its own contents.
     */
    private static Map<String, PlayListImpl> mPlayLists = new HashMap<String, PlayListImpl>();

    static {
        mPlayLists.put(MAIN_PLAY_LIST_NAME, new PlayListImpl(MAIN_PLAY_LIST_NAME));
    }

    private PlayListHub() {
    }

    public static synchronized int addMusics(List<? extends Music> musics, String listName) {
        if (musics == null || listName == null) {
            return -1;
        }
        getOrCreate(listName).addAll(musics);
        return musics.size();
    }

    public static synchronized int addMusic(Music music, int index, String listName) {
        if (music == null || listName == null) {
            return -1;
        }
        PlayListImpl list = getOrCreate(listName);
        // An index equal to the count appends; a larger index is rejected without creating a song
        // entry, though the list itself has already been created.
        if (index < 0 || index > list.getCount()) {
            return -1;
        }
        list.add(index, music);
        return 1;
    }

    public static synchronized int addMusic(Music music, String listName) {
        if (music == null || listName == null) {
            return -1;
        }
        getOrCreate(listName).add(music);
        return 1;
    }

    public static synchronized boolean delPlayList(String listName) {
        // Refusing the main list keeps getMainPlayList from ever returning null.
        if (listName == null || MAIN_PLAY_LIST_NAME.equals(listName)) {
            return false;
        }
        LogUtils.debug("PlayListHub delPlayList:" + listName);
        return mPlayLists.remove(listName) != null;
    }

    public static synchronized PlayList getMainPlayList() {
        return mPlayLists.get(MAIN_PLAY_LIST_NAME);
    }

    public static String getMainPlayListName() {
        return MAIN_PLAY_LIST_NAME;
    }

    public static synchronized PlayListImpl getPlayList(String listName) {
        // Unlike the add methods, this never creates a list, so reading an unknown name does not
        // register it.
        return listName == null ? null : mPlayLists.get(listName);
    }

    public static synchronized List<Music> getPlayListFullMusics(String listName) {
        PlayListImpl list = getPlayList(listName);
        // A copy, so changes to it do not reach the list.
        return list == null ? null : list.getFullList();
    }

    public static synchronized Music removeMusic(String listName, int index) {
        PlayListImpl list = getPlayList(listName);
        return list == null ? null : list.remove(index);
    }

    public static synchronized boolean removeMusic(String listName, Music music) {
        PlayListImpl list = getPlayList(listName);
        return list != null && list.remove(music);
    }

    /**
     * Called only from synchronized add methods, so the map access is under the class lock.
     */
    private static PlayListImpl getOrCreate(String listName) {
        PlayListImpl list = mPlayLists.get(listName);
        if (list == null) {
            list = new PlayListImpl(listName);
            mPlayLists.put(listName, list);
        }
        return list;
    }
}
