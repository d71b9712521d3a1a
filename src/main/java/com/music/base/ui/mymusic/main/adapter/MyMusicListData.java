/*
 * Holds one entry of the My Music list: an item type whose only constant is normal, a sub-type of
 * addselflist or selflist, the custom playlist's info and two song counts. Entries are filled
 * through setters. Getters exist only for the sub-type, the playlist info and the offline song
 * count.
 */
package com.music.base.ui.mymusic.main.adapter;

import com.huawei.musicsdk.request.bean.PlayListInfo;

/**
 * 我的音乐列表中一项的数据
 *
 */
public class MyMusicListData {

    public enum MyMusicItemType {
        normal
    }

    public enum NormalSubType {
        addselflist, selflist
    }

    private MyMusicItemType itemType;

    private NormalSubType normalSubType;

    // 自定义歌单信息
    private PlayListInfo mSelflistInfo;

    private int listTotalNum;

    private int offlineSongsNum;

    public void setItemType(MyMusicItemType itemType) {
        this.itemType = itemType;
    }

    public NormalSubType getNormalSubType() {
        return normalSubType;
    }

    public void setNormalSubType(NormalSubType normalSubType) {
        this.normalSubType = normalSubType;
    }

    /**
     * Returns null until setmSelflistInfo is called.
     */
    public PlayListInfo getmSelflistInfo() {
        return mSelflistInfo;
    }

    public void setmSelflistInfo(PlayListInfo mSelflistInfo) {
        this.mSelflistInfo = mSelflistInfo;
    }

    public void setListTotalNum(int listTotalNum) {
        this.listTotalNum = listTotalNum;
    }

    public int getOfflineSongsNum() {
        return offlineSongsNum;
    }

    public void setOfflineSongsNum(int offlineSongsNum) {
        this.offlineSongsNum = offlineSongsNum;
    }
}
