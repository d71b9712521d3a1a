/*
 * One row of the search result list. dataType names the row's kind, and each kind has its own
 * public field for the row's content: a catalog title, song, album, singer, playlist or video.
 */
package com.music.base.ui.music.search.data;

import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.music.base.ui.music.detail.data.MusicItemData;

/**
 * 搜索结果列表中的一行
 *
 */
public class SearchResultData {

    public enum DataType {
        catalog, music, album, singer, playlist, video
    }

    /**
     * Nothing ties this value to the content fields, so whoever builds a row sets both the type
     * and its matching field.
     */
    public DataType dataType;

    // 分类标题(catalog)
    public String mCatalogName;

    // 歌曲(music)
    public MusicItemData mMusicInfo;

    // 专辑(album)
    public AlbumInfo mAlbumInfo;

    // 歌手(singer)
    public ArtistInfo mArtistInfo;

    // 歌单(playlist)
    public SimplePlayList mPlaylistInfo;

    // MV(video)
    public MusicContent mVideoInfo;

    // 是否来自简单搜索
    public boolean mFromSimpleSearch;
}
