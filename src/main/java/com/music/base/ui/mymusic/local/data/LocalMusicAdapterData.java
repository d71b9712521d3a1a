/*
 * Carries one row of the local music list. It holds one of four model references, for a song,
 * album, singer or folder, plus the grouping fields an indexed list needs to draw initial-letter
 * headers. Nothing here records which of the four references is filled, so the code that builds
 * the rows also decides which getter the row's view reads. The grouping fields work together:
 * groupName is the row's initial, isGroupFirst marks the row that opens a group, and isShowGroup
 * starts as true, so a row asks for a group header unless a caller switches it off.
 */
package com.music.base.ui.mymusic.local.data;

import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;

/**
 * 本地音乐列表中一行的数据
 *
 */
public class LocalMusicAdapterData {

    private LocalMusicData localMusicData;

    private LocalAlbumData localAlbumData;

    private LocalSingerData localSingerData;

    private LocalFolderData localFolderData;

    // 所在分组的首字符
    private String groupName;

    // 是否为分组的第一项
    private boolean isGroupFirst;

    // 是否显示分组头
    private boolean isShowGroup = true;

    public LocalMusicData getLocalMusicData() {
        return localMusicData;
    }

    public void setLocalMusicData(LocalMusicData localMusicData) {
        this.localMusicData = localMusicData;
    }

    public LocalAlbumData getLocalAlbumData() {
        return localAlbumData;
    }

    public void setLocalAlbumData(LocalAlbumData localAlbumData) {
        this.localAlbumData = localAlbumData;
    }

    public LocalSingerData getLocalSingerData() {
        return localSingerData;
    }

    public void setLocalSingerData(LocalSingerData localSingerData) {
        this.localSingerData = localSingerData;
    }

    public LocalFolderData getLocalFolderData() {
        return localFolderData;
    }

    public void setLocalFolderData(LocalFolderData localFolderData) {
        this.localFolderData = localFolderData;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Stored exactly as given, so rows of the same group only match if their strings are equal.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isGroupFirst() {
        return isGroupFirst;
    }

    public void setGroupFirst(boolean isGroupFirst) {
        this.isGroupFirst = isGroupFirst;
    }

    public boolean isShowGroup() {
        return isShowGroup;
    }

    public void setShowGroup(boolean isShowGroup) {
        this.isShowGroup = isShowGroup;
    }
}
