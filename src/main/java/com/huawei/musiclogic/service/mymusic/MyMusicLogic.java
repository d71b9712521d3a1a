/*
 * Implements the "my music" operations: favorites (songs, albums, singers, playlists), the user's
 * own playlists, and purchased, received, sent and ringtone content. Each call wraps its work in a
 * Command or CommandWithLoginCheck and runs it with execute(). Write operations build an SDK
 * request, attach a callback, and send it. Query operations instead build the request, wrap it in
 * a DataFetcher whose transferData converts each response page into a list, and hand that fetcher
 * to the caller through the logic callback without sending anything. Along the way the class keeps
 * item counters as strings in PersonalData. getNumInList reads these counters, and the add, delete
 * and query paths overwrite them.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.IEventTrigger;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.common.CommandWithLoginCheck;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.AlbumDownInfo;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.CollectionInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.musicsdk.request.bean.MusicDownObject;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.SinglePlayListContent;
import com.huawei.musicsdk.request.playlistmgr.addcollectioninfo.AddCollectionInfoReq;
import com.huawei.musicsdk.request.playlistmgr.addplaylist.AddPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.addplaylist.AddPlayListRsp;
import com.huawei.musicsdk.request.playlistmgr.addplaylistcontent.AddPlayListContentReq;
import com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent.BatchQueryPlayListContentReq;
import com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent.BatchQueryPlayListContentRsp;
import com.huawei.musicsdk.request.playlistmgr.delcollectioninfo.DelCollectionInfoReq;
import com.huawei.musicsdk.request.playlistmgr.delplaylist.DelPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.delplaylistcontent.DelPlayListContentReq;
import com.huawei.musicsdk.request.playlistmgr.editplaylist.EditPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.querycollectioninfo.QueryCollectionInfoReq;
import com.huawei.musicsdk.request.playlistmgr.querycollectioninfo.QueryCollectionInfoRsp;
import com.huawei.musicsdk.request.playlistmgr.queryplaylist.QueryPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.queryplaylist.QueryPlayListRsp;
import com.huawei.musicsdk.request.userinfo.queryalbummusicdownInfo.QueryAlbumMusicDownInfoReq;
import com.huawei.musicsdk.request.userinfo.queryalbummusicdownInfo.QueryAlbumMusicDownInfoRsp;
import com.huawei.musicsdk.request.userinfo.querymusicdowninfo.QueryMusicDownInfoReq;
import com.huawei.musicsdk.request.userinfo.querymusicdowninfo.QueryMusicDownInfoRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 我的音乐相关请求的业务逻辑实现
 */
public class MyMusicLogic extends LogicBase implements IMyMusicLogic
{
    /**
     * Log tag; the only use is the debug lines in delFavorite's song branch and in
     * queryFavoriteSongs.
     */
    private static final String TAG = "MyMusicLogic";
    
    /**
     * Adds one song to favorites through the shared addFavorite path. On success that path raises
     * the favorite-song counter by one.
     */
    @Override
    public void addFavoriteSong(CommonInput input, String musicId)
    {
        addFavorite(input, musicId, CollectionType.music);
    }
    
    /**
     * Adds one album to favorites through addFavorite. On success the album counter goes up by one
     * and album is recorded as the last favorite type.
     */
    @Override
    public void addFavoriteAlbum(CommonInput input, String albumId)
    {
        addFavorite(input, albumId, CollectionType.album);
    }

    /**
     * Adds one singer to favorites through addFavorite. On success this updates the artist counter
     * rather than a singer-named key.
     */
    @Override
    public void addFavoriteSinger(CommonInput input, String singerId)
    {
        addFavorite(input, singerId, CollectionType.singer);
    }

    /**
     * Adds one playlist to favorites through addFavorite. On success this updates the favorite
     * playlist counter.
     */
    @Override
    public void addFavoriteSonglist(CommonInput input, String listId)
    {
        addFavorite(input, listId, CollectionType.playlist);
    }
    
    /**
     * Shared body for the four single-item favorite adds. It sends one AddCollectionInfoReq with a
     * single content ID, tagged with the type's numeric value. When the request succeeds, the
     * callback bumps the matching local counter and records the type as the last favorite type.
     */
    private void addFavorite(final CommonInput input, final String id, final CollectionType type)
    {
        // Only addFavorite and delFavorite call enableMultiCallback, passing an operation name. It
        // is called before the command is built.
        enableMultiCallback(input, "addFavorite");
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                // The request's callback subclasses SimpleSDK2LogicCallback and overrides adjust.
                // This lets the local counters be corrected before the superclass produces the
                // result for the caller.
                AddCollectionInfoReq addCollectionInfoReq = new AddCollectionInfoReq(input, new SimpleSDK2LogicCallback(input)
                {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output)
                    {
                        // On failure the counters and the last-type key stay untouched. The output
                        // is passed straight through, so local counts only move after the server
                        // reports success.
                        if(!output.success)
                        {
                            return super.adjust(request, output);
                        }
                        //增加相应的收藏数，并记录最后收藏的类型
                        if (CollectionType.music.equals(type))
                        {
                            // Read-modify-write of the cached counter. If getNumInList returns 4,
                            // the string "5" is saved under the song key.
                            int tempNum = getNumInList(NumType.favoriteSong, null);
                            PersonalData.getInstance().saveString("key_favorite_song_num", String.valueOf(tempNum + 1));
                        }
                        else if (CollectionType.singer.equals(type))
                        {
                            int tempNum = getNumInList(NumType.favoriteArtist, null);
                            PersonalData.getInstance().saveString("key_favorite_artist_num", String.valueOf(tempNum + 1));
                        }
                        else if (CollectionType.album.equals(type))
                        {
                            int tempNum = getNumInList(NumType.favoriteAlbum, null);
                            PersonalData.getInstance().saveString("key_favorite_album_num", String.valueOf(tempNum + 1));
                        }
                        else if(CollectionType.playlist.equals(type))
                        {
                            // A type with no branch here, such as albumAndPlaylist, changes no
                            // counter but still reaches the last-favorite-type write below.
                            int tempNum = getNumInList(NumType.favoritePlaylists, null);
                            PersonalData.getInstance().saveString("key_favorite_playlist_num", String.valueOf(tempNum + 1));
                        }
                        // Stores the type's numeric value as a string. getLastFavoriteType later
                        // parses it back with CollectionType.valueOf.
                        PersonalData.getInstance().saveString("key_last_favorite_type", String.valueOf(type.value()));
                        return super.adjust(request, output);
                    }
                });
                // The collection API takes a Vector of IDs even for a single add, so the lone ID
                // is wrapped in a one-element Vector.
                Vector<String> contentIDs = new Vector<String>();
                contentIDs.addElement(id);
                addCollectionInfoReq.setContentType(type.value());
                addCollectionInfoReq.setContentIDs(contentIDs);
                addCollectionInfoReq.send();
            }
        }.execute();
    }

    /**
     * Removes a batch of songs from favorites through delFavorite. On success the song counter is
     * lowered by the list size.
     */
    @Override
    public void delFavoriteSong(CommonInput input, List<String> musicIds)
    {
        delFavorite(input, musicIds, CollectionType.music);
    }

    /**
     * Removes albums from favorites through delFavorite. On success the album counter is lowered
     * and clamped at zero.
     */
    @Override
    public void delFavoriteAlbum(CommonInput input, List<String> albumIds)
    {
        delFavorite(input, albumIds, CollectionType.album);
    }

    /**
     * Removes singers from favorites. On success delFavorite lowers the artist counter.
     */
    @Override
    public void delFavoriteSinger(CommonInput input, List<String> singerIds)
    {
        delFavorite(input, singerIds, CollectionType.singer);
    }

    /**
     * Removes favorite playlists. On success delFavorite lowers the playlist counter.
     */
    @Override
    public void delFavoriteSonglist(CommonInput input, List<String> listIds)
    {
        delFavorite(input, listIds, CollectionType.playlist);
    }
    
    /**
     * Shared body for the favorite deletes. It sends every given ID in one DelCollectionInfoReq.
     * On success it subtracts the number of IDs from the matching counter. Unlike addFavorite, it
     * does not touch the last favorite type.
     */
    private void delFavorite(final CommonInput input, final List<String> id, final CollectionType type)
    {
        enableMultiCallback(input, "delFavorite");
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                DelCollectionInfoReq delCollectionInfoReq = new DelCollectionInfoReq(input, new SimpleSDK2LogicCallback(input)
                {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output)
                    {
                        // A failed delete leaves the local counters as they were.
                        if(!output.success)
                        {
                            return super.adjust(request, output);
                        }
                        //减少相应的收藏数
                        if (CollectionType.music.equals(type))
                        {
                            Logger.d(TAG, "CollectionType.music");
                            int tempNum = getNumInList(NumType.favoriteSong, null);
                            Logger.d(TAG, "tempNum:" + tempNum);
                            // The counter drops by the number of IDs sent, not by what the server
                            // actually removed. A null list subtracts nothing.
                            tempNum = tempNum - (id != null ? id.size() : 0);
                            // Clamps at zero. With a stored count of 3 and 5 IDs removed, 3 - 5 =
                            // -2 becomes 0 before saving.
                            if (tempNum < 0)
                            {
                                tempNum = 0;
                            }
                            PersonalData.getInstance().saveString("key_favorite_song_num", String.valueOf(tempNum));
                        }
                        else if (CollectionType.singer.equals(type))
                        {
                            int tempNum = getNumInList(NumType.favoriteArtist, null);
                            tempNum = tempNum - (id != null ? id.size() : 0);
                            if (tempNum < 0)
                            {
                                tempNum = 0;
                            }
                            PersonalData.getInstance().saveString("key_favorite_artist_num", String.valueOf(tempNum));
                        }
                        else if (CollectionType.album.equals(type))
                        {
                            int tempNum = getNumInList(NumType.favoriteAlbum, null);
                            // Same subtract-and-clamp as the song and singer branches, written
                            // with Math.max. A stored 2 minus 3 IDs saves "0".
                            PersonalData.getInstance().saveString("key_favorite_album_num", String.valueOf(Math.max(0, tempNum - (id != null ? id.size() : 0))));
                        }
                        else if(CollectionType.playlist.equals(type))
                        {
                            int tempNum = getNumInList(NumType.favoritePlaylists, null);
                            PersonalData.getInstance().saveString("key_favorite_playlist_num", String.valueOf(Math.max(0, tempNum - (id != null ? id.size() : 0))));
                        }
                        return super.adjust(request, output);
                    }
                });
                // All IDs go into a single request, so the server sees one batch delete rather
                // than one call per item.
                Vector<String> contentIDs = new Vector<String>();
                contentIDs.addAll(id);
                delCollectionInfoReq.setContentType(type.value());
                delCollectionInfoReq.setContentIDs(contentIDs);
                delCollectionInfoReq.send();
            }
        }.execute();
    }

    /**
     * Favorite-song query with the default page size of 100, not the query-everything mode.
     */
    @Override
    public void queryFavoriteSongs(CommonInput input)
    {
        queryFavoriteSongs(input, false);
    }
    
    /**
     * Favorite-song query with a caller-chosen page size. The isQueryAll flag is false, so
     * maxpagesize never overrides that size.
     */
    @Override
    public void queryFavoriteSongs(CommonInput input, int pageSize)
    {
        queryFavoriteSongs(input, false, pageSize);
    }
    
    /**
     * Fixes the page size at 100. queryAllFavoriteSongs passes true here, and the worker then
     * replaces the 100 with the configured maxpagesize.
     */
    private void queryFavoriteSongs(final CommonInput input, final boolean isQueryAll)
    {
        queryFavoriteSongs(input, isQueryAll, 100);
    }
    
    /**
     * Builds the favorite-song query and its DataFetcher, then delivers the fetcher through
     * onResult. The request itself is not sent here. Paging is left to whoever holds
     * output.dataFetcher, which calls transferData for each response.
     */
    private void queryFavoriteSongs(final CommonInput input, final boolean isQueryAll, final int pageSize)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                QueryCollectionInfoReq queryCollectionInfoReq = new QueryCollectionInfoReq(input, null);
                queryCollectionInfoReq.setContentType(CollectionType.music.value());
                // Cache strategy 0 is set when the input does not use the HTTP cache, and 1 when
                // it does.
                if (!input.isUseHttpCache())
                {
                    queryCollectionInfoReq.setCacheStrategy(0);
                }else
                {
                    queryCollectionInfoReq.setCacheStrategy(1);
                }
                // Reads an optional two-element ordering setting under this key, shared by all
                // favorite queries. Element 0 feeds setOrderBy and element 1 feeds setOrderType. A
                // value of -1 or less keeps the request's own default for that field, and a null
                // array skips both.
                int[] order = AppTool.getOrderTypeAndOrderByFromConfig("favorite_querycollectioninfo");
                if(order != null)
                {
                    if(order[0] > -1)
                    {
                        queryCollectionInfoReq.setOrderBy(order[0]);
                    }
                    if(order[1] > -1)
                    {
                        queryCollectionInfoReq.setOrderType(order[1]);
                    }
                }
                
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(pageSize, input)
                {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request)
                    {
                        // transferData assumes the request's response is a QueryCollectionInfoRsp,
                        // which matches the request type set on the fetcher below.
                        QueryCollectionInfoRsp queryCollectionInfoRsp = (QueryCollectionInfoRsp) request.getResponse();
                        Vector<CollectionInfo> collectionLst = queryCollectionInfoRsp.getCollectionList();
                        ArrayList<MusicContent> musicLst = null;
                        // A null or empty collection list makes this return null rather than an
                        // empty list. It also resets the cached favorite-song count to 0 in the
                        // else branch.
                        if(collectionLst != null && !collectionLst.isEmpty())
                        {
                            musicLst = new ArrayList<MusicContent>();
                            for(CollectionInfo collectionInfo : collectionLst)
                            {
                                // Collection entries without music content are skipped. The
                                // returned page can therefore be shorter than the number of
                                // entries received.
                                if(collectionInfo.getMusicContent() != null)
                                {
                                    musicLst.add(collectionInfo.getMusicContent());
                                }
                            }
                            // The server total, not the page length, becomes the cached count.
                            // This happens on every non-empty page, and a negative recordSum
                            // leaves the count unchanged.
                            if(queryCollectionInfoRsp.getRecordSum() >= 0)
                            {
                                Logger.d(TAG,"queryCollectionInfoRsp.getRecordSum():" + queryCollectionInfoRsp.getRecordSum());
                                PersonalData.getInstance().saveString("key_favorite_song_num", String.valueOf(queryCollectionInfoRsp.getRecordSum()));
                            }
                        }else
                        {
                            PersonalData.getInstance().saveString("key_favorite_song_num", String.valueOf(0));
                        }
                        return musicLst;
                    }
                };
                // Query-everything mode swaps the page size for the configured maxpagesize,
                // defaulting to 200 when the key is absent.
                if (isQueryAll)
                {
                    fetcher.setPageSize(ConfigMgr.getInstance().getInt("maxpagesize", 200));
                }
                fetcher.setRequest(queryCollectionInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Favorite-album query, paged 50 at a time. It sets the ordering before the cache strategy,
     * but the request ends up with the same settings as the song query.
     */
    @Override
    public void queryFavoriteAlbums(CommonInput input)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                QueryCollectionInfoReq queryCollectionInfoReq = new QueryCollectionInfoReq(input, null);
                queryCollectionInfoReq.setContentType(CollectionType.album.value());
                int[] order = AppTool.getOrderTypeAndOrderByFromConfig("favorite_querycollectioninfo");
                if(order != null)
                {
                    if(order[0] > -1)
                    {
                        queryCollectionInfoReq.setOrderBy(order[0]);
                    }
                    if(order[1] > -1)
                    {
                        queryCollectionInfoReq.setOrderType(order[1]);
                    }
                }
                if (!input.isUseHttpCache())
                {
                    queryCollectionInfoReq.setCacheStrategy(0);
                }else
                {
                    queryCollectionInfoReq.setCacheStrategy(1);
                }
                DataFetcher<AlbumInfo> fetcher = new DataFetcher<AlbumInfo>(50, input)
                {
                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest request)
                    {
                        QueryCollectionInfoRsp queryCollectionInfoRsp = (QueryCollectionInfoRsp) request.getResponse();
                        Vector<CollectionInfo> collectionLst = queryCollectionInfoRsp.getCollectionList();
                        // Unlike the song and singer queries, this always returns a list, possibly
                        // empty, and never null.
                        ArrayList<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();
                        if(collectionLst != null)
                        {
                            for(CollectionInfo collectionInfo : collectionLst)
                            {
                                if(collectionInfo.getAlbumInfo() != null)
                                {
                                    albumLst.add(collectionInfo.getAlbumInfo());
                                }
                            }
                        }
                        // The album counter is refreshed from recordSum even when the page is
                        // empty, as long as the total is not negative. With an empty page and
                        // recordSum 0, the counter is saved as "0".
                        if(queryCollectionInfoRsp.getRecordSum() >= 0)
                        {
                            PersonalData.getInstance().saveString("key_favorite_album_num", String.valueOf(queryCollectionInfoRsp.getRecordSum()));
                        }
                        return albumLst;
                    }
                };
                fetcher.setRequest(queryCollectionInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Favorite-singer query, paged 30 at a time. Results come from each entry's artist info.
     */
    @Override
    public void queryFavoriteSingers(CommonInput input)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                QueryCollectionInfoReq queryCollectionInfoReq = new QueryCollectionInfoReq(input, null);
                queryCollectionInfoReq.setContentType(CollectionType.singer.value());
                if (!input.isUseHttpCache())
                {
                    queryCollectionInfoReq.setCacheStrategy(0);
                }else
                {
                    queryCollectionInfoReq.setCacheStrategy(1);
                }
                int[] order = AppTool.getOrderTypeAndOrderByFromConfig("favorite_querycollectioninfo");
                if(order != null)
                {
                    if(order[0] > -1)
                    {
                        queryCollectionInfoReq.setOrderBy(order[0]);
                    }
                    if(order[1] > -1)
                    {
                        queryCollectionInfoReq.setOrderType(order[1]);
                    }
                }
                DataFetcher<ArtistInfo> fetcher = new DataFetcher<ArtistInfo>(30, input)
                {
                    @Override
                    protected ArrayList<ArtistInfo> transferData(BaseRequest request)
                    {
                        QueryCollectionInfoRsp queryCollectionInfoRsp = (QueryCollectionInfoRsp) request.getResponse();
                        Vector<CollectionInfo> collectionLst = queryCollectionInfoRsp.getCollectionList();
                        ArrayList<ArtistInfo> artistLst = null;
                        // An empty or null list returns null and leaves the artist counter
                        // unchanged. This differs from the song query, which resets its counter to
                        // 0 in that case.
                        if(collectionLst != null && !collectionLst.isEmpty())
                        {
                            artistLst = new ArrayList<ArtistInfo>();
                            for(CollectionInfo collectionInfo : collectionLst)
                            {
                                if(collectionInfo.getArtistInfo() != null)
                                {
                                    artistLst.add(collectionInfo.getArtistInfo());
                                }
                            }
                            if(queryCollectionInfoRsp.getRecordSum() >= 0)
                            {
                                PersonalData.getInstance().saveString("key_favorite_artist_num", String.valueOf(queryCollectionInfoRsp.getRecordSum()));
                            }
                        }
                        return artistLst;
                    }
                };
                fetcher.setRequest(queryCollectionInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Queries favorites of the combined album-and-playlist type, 50 per page. The raw
     * CollectionInfo entries are returned unfiltered.
     */
    @Override
    public void queryFavoritePlaylistAndAlbum(CommonInput input)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                QueryCollectionInfoReq queryCollectionInfoReq = new QueryCollectionInfoReq(input, null);
                queryCollectionInfoReq.setContentType(CollectionType.albumAndPlaylist.value());
                if (!input.isUseHttpCache())
                {
                    queryCollectionInfoReq.setCacheStrategy(0);
                }else
                {
                    queryCollectionInfoReq.setCacheStrategy(1);
                }
                int[] order = AppTool.getOrderTypeAndOrderByFromConfig("favorite_querycollectioninfo");
                if(order != null)
                {
                    if(order[0] > -1)
                    {
                        queryCollectionInfoReq.setOrderBy(order[0]);
                    }
                    if(order[1] > -1)
                    {
                        queryCollectionInfoReq.setOrderType(order[1]);
                    }
                }
                
                DataFetcher<CollectionInfo> fetcher = new DataFetcher<CollectionInfo>(50, input)
                {
                    @Override
                    protected ArrayList<CollectionInfo> transferData(BaseRequest request)
                    {
                        QueryCollectionInfoRsp queryCollectionInfoRsp = (QueryCollectionInfoRsp) request.getResponse();
                        Vector<CollectionInfo> collectionLst = queryCollectionInfoRsp.getCollectionList();
                        ArrayList<CollectionInfo> listLst = new ArrayList<CollectionInfo>();
                        if(collectionLst != null)
                        {
                            // Every entry is kept as-is, so callers receive whatever mix of album
                            // and playlist entries the server sends.
                            listLst.addAll(collectionLst);
                        }
                        if(queryCollectionInfoRsp.getRecordSum() >= 0)
                        {
                            // This combined total has its own key. getNumInList has no case for
                            // it, so it is only written here.
                            PersonalData.getInstance().saveString("key_favorite_playlist_and_album_num", String.valueOf(queryCollectionInfoRsp.getRecordSum()));
                        }
                        return listLst;
                    }
                };
                fetcher.setRequest(queryCollectionInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Favorite-playlist query, 50 per page. Results come from each entry's music list.
     */
    @Override
    public void queryFavoriteSonglists(CommonInput input)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                QueryCollectionInfoReq queryCollectionInfoReq = new QueryCollectionInfoReq(input, null);
                queryCollectionInfoReq.setContentType(CollectionType.playlist.value());
                if (!input.isUseHttpCache())
                {
                    queryCollectionInfoReq.setCacheStrategy(0);
                }else
                {
                    queryCollectionInfoReq.setCacheStrategy(1);
                }
                int[] order = AppTool.getOrderTypeAndOrderByFromConfig("favorite_querycollectioninfo");
                if(order != null)
                {
                    if(order[0] > -1)
                    {
                        queryCollectionInfoReq.setOrderBy(order[0]);
                    }
                    if(order[1] > -1)
                    {
                        queryCollectionInfoReq.setOrderType(order[1]);
                    }
                }
                DataFetcher<ListResultInfo> fetcher = new DataFetcher<ListResultInfo>(50, input)
                {
                    @Override
                    protected ArrayList<ListResultInfo> transferData(BaseRequest request)
                    {
                        QueryCollectionInfoRsp queryCollectionInfoRsp = (QueryCollectionInfoRsp) request.getResponse();
                        Vector<CollectionInfo> collectionLst = queryCollectionInfoRsp.getCollectionList();
                        ArrayList<ListResultInfo> listLst = new ArrayList<ListResultInfo>();
                        if(collectionLst != null)
                        {
                            for(CollectionInfo collectionInfo : collectionLst)
                            {
                                // Only entries that carry a music list are kept. The counter below
                                // still uses the server total.
                                if(collectionInfo.getMusicList() != null)
                                {
                                    listLst.add(collectionInfo.getMusicList());
                                }
                            }
                        }
                        if(queryCollectionInfoRsp.getRecordSum() >= 0)
                        {
                            PersonalData.getInstance().saveString("key_favorite_playlist_num", String.valueOf(queryCollectionInfoRsp.getRecordSum()));
                        }
                        return listLst;
                    }
                };
                fetcher.setRequest(queryCollectionInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Creates a user playlist with the given name. The callback reduces the response to the new
     * playlist's ID.
     */
    @Override
    public void addSelfList(CommonInput input, final String listName)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                // SDKCallbackBridge is used here instead of SimpleSDK2LogicCallback. Its adjust
                // builds the result array itself, so the caller receives a one-element array
                // holding only getPlayListID().
                AddPlayListReq addPlayListReq = new AddPlayListReq(input, new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output)
                    {
                        AddPlayListRsp addPlayListRsp = (AddPlayListRsp) request.getResponse();
                        Object[] obj = new Object[] {addPlayListRsp.getPlayListID()};
                        return obj;
                    }});
                addPlayListReq.setPlayListName(listName);
                addPlayListReq.send();
            }
        }.execute();
    }

    /**
     * Deletes a user playlist by ID through a plain SimpleSDK2LogicCallback. No local counter is
     * changed, including the per-list song count for that ID.
     */
    @Override
    public void delSelfList(CommonInput input, final String listId)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                DelPlayListReq delPlayListReq = new DelPlayListReq(input, new SimpleSDK2LogicCallback(input));
                delPlayListReq.setPlayListID(listId);
                delPlayListReq.send();
            }
        }.execute();
    }

    /**
     * Lists the user's own playlists, 20 per page.
     */
    @Override
    public void querySelfLists(CommonInput input, final boolean isOnlyUseServerData)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                QueryPlayListReq queryPlayListReq = new QueryPlayListReq(input, null);
                // Cache strategy 1 is applied only when server-only data is not required.
                // Otherwise the request keeps whatever default it was built with.
                if(!isOnlyUseServerData)
                {
                    queryPlayListReq.setCacheStrategy(1);
                }
                DataFetcher<PlayListInfo> fetcher = new DataFetcher<PlayListInfo>(20, input)
                {
                    @Override
                    protected ArrayList<PlayListInfo> transferData(BaseRequest request)
                    {
                        // Copies the returned playlist info into a fresh list, so a null list
                        // yields an empty page. No counter is saved for the number of playlists.
                        QueryPlayListRsp queryPlayListRsp = (QueryPlayListRsp) request.getResponse();
                        ArrayList<PlayListInfo> playListLst = new ArrayList<PlayListInfo>();
                        if(queryPlayListRsp.getPlayListInfoLst() != null)
                        {
                            playListLst.addAll(queryPlayListRsp.getPlayListInfoLst());
                        }
                        return playListLst;
                    }
                };
                fetcher.setRequest(queryPlayListReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Adds one song to a user playlist. On success the per-list song counter goes up by one.
     */
    @Override
    public void addMusicToSelfList(CommonInput input, final String musicId, final String listId)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                AddPlayListContentReq addPlayListContentReq = new AddPlayListContentReq(input, new SimpleSDK2LogicCallback(input)
                {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output)
                    {
                        // A failed add leaves the per-list counter unchanged.
                        if(!output.success)
                        {
                            return super.adjust(request, output);
                        }
                        //增加相应列表的歌曲数
                        int tempNum = getNumInList(NumType.selflistSong, listId);
                        // The counter key is the fixed prefix with the list ID appended, so each
                        // playlist has its own count. For list "7" the key is
                        // "key_selflist_song_num7".
                        PersonalData.getInstance().saveString("key_selflist_song_num"+listId, String.valueOf(tempNum + 1));
                        return super.adjust(request, output);
                    }
                });
                Vector<String> playListContents = new Vector<String>();
                playListContents.addElement(musicId);
                addPlayListContentReq.setPlayListID(listId);
                addPlayListContentReq.setPlayListContents(playListContents);
                addPlayListContentReq.send();
            }
        }.execute();
    }

    /**
     * Batch version of addMusicToSelfList. All IDs are sent in one request, and on success the
     * counter rises by the list size.
     */
    @Override
    public void addMusicsToSelfList(CommonInput input, final List<String> musicIds, final String listId)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                AddPlayListContentReq addPlayListContentReq = new AddPlayListContentReq(input, new SimpleSDK2LogicCallback(input)
                {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output)
                    {
                        if(!output.success)
                        {
                            return super.adjust(request, output);
                        }
                        //增加相应列表的歌曲数
                        int tempNum = getNumInList(NumType.selflistSong, listId);
                        // With a stored count of 10 and 3 IDs added, "13" is saved. A null list
                        // adds nothing.
                        PersonalData.getInstance().saveString("key_selflist_song_num"+listId, String.valueOf(tempNum + (musicIds == null ? 0 : musicIds.size())));
                        return super.adjust(request, output);
                    }
                });
                Vector<String> playListContents = new Vector<String>();
                playListContents.addAll(musicIds);
                addPlayListContentReq.setPlayListID(listId);
                addPlayListContentReq.setPlayListContents(playListContents);
                addPlayListContentReq.send();
            }
        }.execute();
    }

    /**
     * Removes several songs from one user playlist in a single request. On success the per-list
     * counter is lowered and clamped at zero.
     */
    @Override
    public void delMusicsFromSelfList(CommonInput input, final List<String> musicIds, final String listId)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                DelPlayListContentReq delPlayListContentReq = new DelPlayListContentReq(input, new SimpleSDK2LogicCallback(input)
                {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output)
                    {
                        if(!output.success)
                        {
                            return super.adjust(request, output);
                        }
                        //减少相应列表的歌曲数
                        int tempNum = getNumInList(NumType.selflistSong, listId);
                        // With a stored count of 2 and 5 IDs removed, Math.max(0, -3) saves "0".
                        PersonalData.getInstance().saveString("key_selflist_song_num"+listId, String.valueOf(Math.max(0, tempNum - (musicIds == null ? 0 : musicIds.size()))));
                        return super.adjust(request, output);
                    }
                });
                Vector<String> playListContents = new Vector<String>();
                playListContents.addAll(musicIds);
                delPlayListContentReq.setPlayListID(listId);
                delPlayListContentReq.setPlayListContents(playListContents);
                delPlayListContentReq.send();
            }
        }.execute();
    }

    /**
     * Single-song delete. The ID is wrapped in a one-item list and delegated to
     * delMusicsFromSelfList, so the counter drops by exactly one on success.
     */
    @Override
    public void delMusicFromSelfList(CommonInput input, final String musicId, final String listId)
    {
        List<String> musicIds = new ArrayList<String>();
        musicIds.add(musicId);
        delMusicsFromSelfList(input, musicIds, listId);
    }

    /**
     * Playlist song query paged at the configured maxpagesize, defaulting to 200.
     */
    @Override
    public void querySelfListMusics(CommonInput input, String listId)
    {
        querySelfListMusics(input, listId, ConfigMgr.getInstance().getInt("maxpagesize", 200));
    }
    
    /**
     * Fetches the songs of one user playlist. It uses a plain Command rather than
     * CommandWithLoginCheck, so no login check wraps this query.
     */
    @Override
    public void querySelfListMusics(final CommonInput input, final String listId, final int pageSize)
    {
        new Command() {
            @Override
            protected void onExecute(Object... args)
            {
                BatchQueryPlayListContentReq batchQueryPlayListContentReq = new BatchQueryPlayListContentReq(input, null);
                Vector<String> playListId = new Vector<String>();
                playListId.addElement(listId);
                batchQueryPlayListContentReq.setPlayListIDs(playListId);
                // Cache strategy 1 is always set here, whatever input.isUseHttpCache() reports.
                batchQueryPlayListContentReq.setCacheStrategy(1);
                
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(pageSize, input)
                {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request)
                    {
                        BatchQueryPlayListContentRsp batchQueryPlayListContentRsp = (BatchQueryPlayListContentRsp) request.getResponse();
                        Vector<SinglePlayListContent> playListLst = batchQueryPlayListContentRsp.getPlayListContents();
                        ArrayList<MusicContent> musicLst = null;
                        // Only one playlist ID was requested, so only element 0 of the batch
                        // result is read. An empty result returns null and keeps the stored count.
                        if(playListLst != null && !playListLst.isEmpty())
                        {
                            musicLst = new ArrayList<MusicContent>();
                            SinglePlayListContent singlePlayListContent = playListLst.elementAt(0);
                            if(singlePlayListContent.getMusicContents() != null)
                            {
                                musicLst.addAll(singlePlayListContent.getMusicContents());
                            }
                            // The per-list counter is overwritten with the server total on every
                            // non-empty page. Unlike the favorite queries, a negative total is not
                            // filtered out.
                            PersonalData.getInstance().saveString("key_selflist_song_num"+listId, String.valueOf(batchQueryPlayListContentRsp.getRecordSum()));
                        }
                        return musicLst;
                    }
                };
                fetcher.setRequest(batchQueryPlayListContentReq);
                
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Like querySelfListMusics, but each page holds the SinglePlayListContent object itself rather
     * than its songs. This gives callers the playlist's own data along with its contents.
     */
    @Override
    public void querySelflistInfoById(final CommonInput input, final String listId)
    {
        new Command() {
            @Override
            protected void onExecute(Object... args)
            {
                BatchQueryPlayListContentReq batchQueryPlayListContentReq = new BatchQueryPlayListContentReq(input, null);
                Vector<String> playListId = new Vector<String>();
                playListId.addElement(listId);
                batchQueryPlayListContentReq.setPlayListIDs(playListId);
                batchQueryPlayListContentReq.setCacheStrategy(1);
                
                // Page size is the configured maxpagesize with a default of 200. It is fixed here,
                // since this method takes no page-size argument.
                DataFetcher<SinglePlayListContent> fetcher = new DataFetcher<SinglePlayListContent>(ConfigMgr.getInstance()
                        .getInt("maxpagesize", 200), input)
                {
                    @Override
                    protected ArrayList<SinglePlayListContent> transferData(BaseRequest request)
                    {
                        BatchQueryPlayListContentRsp batchQueryPlayListContentRsp = (BatchQueryPlayListContentRsp) request.getResponse();
                        Vector<SinglePlayListContent> playListLst = batchQueryPlayListContentRsp.getPlayListContents();
                        ArrayList<SinglePlayListContent> tmpPlayListLst = null;
                        if(playListLst != null && !playListLst.isEmpty())
                        {
                            tmpPlayListLst = new ArrayList<SinglePlayListContent>();
                            // The result list holds at most one element, the first playlist in the
                            // response.
                            tmpPlayListLst.add(playListLst.elementAt(0));
                            PersonalData.getInstance().saveString(
                                    "key_selflist_song_num" + listId,
                                    String.valueOf(batchQueryPlayListContentRsp.getRecordSum()));
                        }
                        return tmpPlayListLst;
                    }
                };
                fetcher.setRequest(batchQueryPlayListContentReq);
                
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Purchased-song query in query-everything mode: operate type 4, music type "152", query type
     * 0. The page size later becomes maxpagesize.
     */
    @Override
    public void queryAllPurchasedMusics(CommonInput input)
    {
        queryMusicDownInfos(input, 4, "152", 0, true);
    }

    /**
     * Same filters as queryAllPurchasedMusics, but with the default page size of 30.
     */
    @Override
    public void queryPurchasedMusics(CommonInput input)
    {
        queryMusicDownInfos(input, 4, "152", 0, false);
    }

    /**
     * Purchased-song query with query type 2. The stored count still goes to the purchased-song
     * key.
     */
    @Override
    public void queryPurchasedActiveMusics(CommonInput input)
    {
        queryMusicDownInfos(input, 4, "152", 2, false);
    }

    /**
     * Purchased-song query with query type 1, otherwise identical to queryPurchasedActiveMusics.
     */
    @Override
    public void queryPurchasedExpiredMusics(CommonInput input)
    {
        queryMusicDownInfos(input, 4, "152", 1, false);
    }

    /**
     * Operate type 3 with music type "152". On the first page this stores the received-song
     * counter.
     */
    @Override
    public void queryPresentReceiveMusics(CommonInput input)
    {
        queryMusicDownInfos(input, 3, "152");
    }

    /**
     * Operate type 2 with music type "152". On the first page this stores the sent-song counter.
     */
    @Override
    public void queryPresentSendMusics(CommonInput input)
    {
        queryMusicDownInfos(input, 2, "152");
    }

    /**
     * Operate type 4 with music type "154". The switch below routes this case to the
     * purchased-ringtone counter.
     */
    @Override
    public void queryRingtoneMusics(CommonInput input)
    {
        queryMusicDownInfos(input, 4, "154");
    }

    /**
     * Same arguments as queryPresentReceiveMusics, so both write the same received-song counter.
     */
    @Override
    public void queryRecievedMusics(CommonInput input)
    {
        queryMusicDownInfos(input, 3, "152");
    }
    
    /**
     * Short form that fixes query type 0 and the default paging.
     */
    private void queryMusicDownInfos(CommonInput input, int type, String musicType)
    {
        queryMusicDownInfos(input, type, musicType, 0, false);
    }
    
    /**
     * Builds the download-info query and its fetcher. The operate type and music type passed in
     * also decide which cached counter the first page writes.
     */
    private void queryMusicDownInfos(final CommonInput input, final int type,
            final String musicType, final int queryType, final boolean isQueryAll)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                QueryMusicDownInfoReq queryMusicDownInfoReq = new QueryMusicDownInfoReq(input, null);
                queryMusicDownInfoReq.setOperateType(type);
                queryMusicDownInfoReq.setMusicType(musicType);
                queryMusicDownInfoReq.setQueryType(queryType);
                queryMusicDownInfoReq.setCacheStrategy(1);
                // The default page is 30 items. In query-everything mode it is replaced after the
                // request is attached.
                DataFetcher<MusicDownInfo> fetcher = new DataFetcher<MusicDownInfo>(30, input)
                {
                    @Override
                    protected ArrayList<MusicDownInfo> transferData(BaseRequest request)
                    {
                        QueryMusicDownInfoRsp queryMusicDownInfoRsp = (QueryMusicDownInfoRsp) request.getResponse();
                        ArrayList<MusicDownInfo> musicLst = new ArrayList<MusicDownInfo>();
                        if(queryMusicDownInfoRsp.getMusicdownInfoList() != null)
                        {
                            musicLst.addAll(queryMusicDownInfoRsp.getMusicdownInfoList());
                        }
                        // Counters are written only from the first page, so later pages do not
                        // rewrite the total.
                        if(isFirstPage())
                        {
                            // Operate type 2 writes the sent key and 3 writes the received key.
                            // Type 4 writes the purchased-song key for "152", the ringtone key for
                            // "154", and nothing for other music types. Any other operate type
                            // writes nothing.
                            switch (type) {
                            case 2:
                                PersonalData.getInstance().saveString("key_sent_song_num",
                                        String.valueOf(queryMusicDownInfoRsp.getRecordSum()));
                                break;
                            case 3:
                                PersonalData.getInstance().saveString("key_recieved_song_num",
                                        String.valueOf(queryMusicDownInfoRsp.getRecordSum()));
                                break;
                            case 4:
                                if("152".equals(musicType))
                                {
                                    PersonalData.getInstance().saveString("key_purchased_song_num",
                                            String.valueOf(queryMusicDownInfoRsp.getRecordSum()));
                                }else if("154".equals(musicType))
                                {
                                    PersonalData.getInstance().saveString("key_purchased_ringtone_num",
                                            String.valueOf(queryMusicDownInfoRsp.getRecordSum()));
                                }
                                break;
                            default:
                                break;
                            }
                        }
                        return musicLst;
                    }
                };
                fetcher.setRequest(queryMusicDownInfoReq);
                if(isQueryAll)
                {
                    fetcher.setPageSize(ConfigMgr.getInstance().getInt("maxpagesize", 200));
                }
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Reads one cached counter from PersonalData by kind. Only selflistSong uses the id argument,
     * appending it to the key prefix. Kinds with no case here, and any negative stored value, both
     * come back as 0.
     */
    @Override
    public int getNumInList(NumType numType, String id)
    {
        int num = 0;
        switch (numType) {
        case selflistSong:
            // A null id here produces the key with "null" appended, because Java string
            // concatenation renders null that way.
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_selflist_song_num"+id));
            break;
        case favoriteSong:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_favorite_song_num"));
            break;
        case favoriteAlbumSong:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_favorite_album_song_num"));
            break;
        case favoriteListSong:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_favorite_list_song_num"));
            break;
        case favoriteArtist:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_favorite_artist_num"));
            break;
        case favoriteAlbum:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_favorite_album_num"));
            break;
        case favoritePlaylists:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_favorite_playlist_num"));
            break;
        case localListSong:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_local_list_song_num"));
            break;
        case purchasedSong:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_purchased_song_num"));
            break;
        case sentSong:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_sent_song_num"));
            break;
        case recievedSong:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_recieved_song_num"));
            break;
        case offlineSong:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_offline_song_num"));
            break;
        case recentPlaySong:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_recentplay_song_num"));
            break;
        case purchaseRingTone:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_purchased_ringtone_num"));
            break;
        case purchaseRingtunes:
            num = StringProcess.getIntValue(PersonalData.getInstance().getString("key_my_rbt_num"));
            break;
        default:
            break;
        }
        // Negatives are clamped on read. A value of -1 stored by onEventTriggered's decrement is
        // reported as 0.
        if (num < 0)
        {
            num = 0;
        }
        return num;
    }

    /**
     * Edits a user playlist's name and share flag in one request. The name is set only when it is
     * non-empty, so passing null or "" leaves the current name as it is.
     */
    @Override
    public void editSelfList(CommonInput input, final String listId, final String listName,
            final boolean isShare)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                EditPlayListReq editPlayListReq = new EditPlayListReq(input, new SimpleSDK2LogicCallback(input));
                editPlayListReq.setPlayListID(listId);
                if(!StringUtil.isNullOrEmpty(listName))
                {
                    editPlayListReq.setNewPlayListName(listName);
                }
                // The share flag is always sent, so every edit overwrites sharing with the value
                // passed in.
                editPlayListReq.setShare(isShare);
                editPlayListReq.send();
            }
        }.execute();
    }

    
    
    /**
     * Keeps the recent-play counter in step with cache events. A delete lowers the counter by one,
     * a clear resets it to 0, and all other events are ignored.
     */
    @Override
    public void onEventTriggered(IEventTrigger.TriggerEventType eventType)
    {
        if (eventType == IEventTrigger.TriggerEventType.CacheMusicDelete)
        {
            int tempNum = getNumInList(NumType.recentPlaySong, null);
            // This decrement is not clamped, so from 0 it stores "-1". getNumInList still returns
            // 0 for that value.
            PersonalData.getInstance().saveString("key_recentplay_song_num", String.valueOf(tempNum - 1));
        }else if(eventType == IEventTrigger.TriggerEventType.CacheMusicClear)
        {
            PersonalData.getInstance().saveString("key_recentplay_song_num", String.valueOf(0));
        }
    }

    /**
     * Query-everything variant. queryFavoriteSongs(input, true) makes the worker use the
     * configured maxpagesize instead of 100.
     */
    @Override
    public void queryAllFavoriteSongs(CommonInput input)
    {
        queryFavoriteSongs(input, true);
    }
    
    /**
     * Batch favorite-song add. It does not go through addFavorite and does not call
     * enableMultiCallback. On success it raises the song counter by the number of IDs and records
     * music as the last favorite type.
     */
    @Override
    public void addFavoriteSongs(CommonInput input, final List<String> musicIds)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                AddCollectionInfoReq addCollectionInfoReq = new AddCollectionInfoReq(input, new SimpleSDK2LogicCallback(input)
                {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output)
                    {
                        if(!output.success)
                        {
                            return super.adjust(request, output);
                        }
                        //增加相应的收藏数，并记录最后收藏的类型
                        int tempNum = getNumInList(NumType.favoriteSong, null);
                        // With a stored count of 6 and 4 IDs, the saved value is "10". A null list
                        // adds 0.
                        int addNum = musicIds == null ? 0 : musicIds.size();
                        PersonalData.getInstance().saveString("key_favorite_song_num", String.valueOf(tempNum + addNum));
                        PersonalData.getInstance().saveString("key_last_favorite_type", String.valueOf(CollectionType.music.value()));
                        return super.adjust(request, output);
                    }
                });
                Vector<String> contentIDs = new Vector<String>();
                contentIDs.addAll(musicIds);
                addCollectionInfoReq.setContentType(CollectionType.music.value());
                addCollectionInfoReq.setContentIDs(contentIDs);
                addCollectionInfoReq.send();
            }
        }.execute();
    }

    /**
     * Returns the type recorded by the most recent successful favorite add. When the stored number
     * maps to no CollectionType, valueOf returns null and the method falls back to music.
     */
    @Override
    public CollectionType getLastFavoriteType()
    {
        String type = PersonalData.getInstance().getString("key_last_favorite_type");
        int iType = StringUtil.getIntValue(type);
        CollectionType collectionType = CollectionType.valueOf(iType);
        if(collectionType == null)
        {
            collectionType = CollectionType.music;
        }
        return collectionType;
    }

    /**
     * Removes the last-favorite-type key. getLastFavoriteType then falls back to music unless the
     * parsed missing value maps to some type.
     */
    @Override
    public void clearLastFavoriteType()
    {
        PersonalData.getInstance().removeString("key_last_favorite_type");
    }

    /**
     * Purchased-album query, 30 per page. It uses the album-content music type and query type 0,
     * and sets no operate type, unlike queryMusicDownInfos.
     */
    @Override
    public void queryPurchasedAlbums(CommonInput input)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                QueryMusicDownInfoReq queryMusicDownInfoReq = new QueryMusicDownInfoReq(input, null);
                queryMusicDownInfoReq.setMusicType(String.valueOf(GlobalConstants.MusicConstants.MusicType.AlbumContent.getValue()));
                queryMusicDownInfoReq.setQueryType(0);
                queryMusicDownInfoReq.setCacheStrategy(1);
                DataFetcher<AlbumDownInfo> fetcher = new DataFetcher<AlbumDownInfo>(30, input)
                {
                    @Override
                    protected ArrayList<AlbumDownInfo> transferData(BaseRequest request)
                    {
                        QueryMusicDownInfoRsp queryMusicDownInfoRsp = (QueryMusicDownInfoRsp) request.getResponse();
                        ArrayList<AlbumDownInfo> albumLst = new ArrayList<AlbumDownInfo>();
                        // Albums come from getAlbumDownInfoList, not the music list used by
                        // queryMusicDownInfos.
                        if(queryMusicDownInfoRsp.getAlbumDownInfoList() != null)
                        {
                            albumLst.addAll(queryMusicDownInfoRsp.getAlbumDownInfoList());
                        }
                        // The album total is saved on every page, with no first-page or
                        // non-negative check.
                        PersonalData.getInstance().saveString("key_purchased_album_num",
                                String.valueOf(queryMusicDownInfoRsp.getRecordSum()));
                        return albumLst;
                    }
                };
                fetcher.setRequest(queryMusicDownInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Lists the songs bought as part of one album order. albumCode is sent as the order ID and the
     * music type is full track. No counter is updated.
     */
    @Override
    public void queryAlbumMusicDownInfo(CommonInput input, final String albumCode)
    {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                QueryAlbumMusicDownInfoReq queryAlbumMusicDownInfoReq = new QueryAlbumMusicDownInfoReq(input, null);
                queryAlbumMusicDownInfoReq.setMusicType(String.valueOf(GlobalConstants.MusicConstants.MusicType.FullTrack.getValue()));
                queryAlbumMusicDownInfoReq.setOrderID(albumCode);
                queryAlbumMusicDownInfoReq.setCacheStrategy(1);
                DataFetcher<MusicDownObject> fetcher = new DataFetcher<MusicDownObject>(30, input)
                {
                    @Override
                    protected ArrayList<MusicDownObject> transferData(BaseRequest request)
                    {
                        QueryAlbumMusicDownInfoRsp queryAlbumMusicDownInfoRsp = (QueryAlbumMusicDownInfoRsp) request.getResponse();
                        ArrayList<MusicDownObject> musicDownObjectLst = new ArrayList<MusicDownObject>();
                        // A null download list gives an empty page rather than null.
                        if(queryAlbumMusicDownInfoRsp.getMusicdownInfoList() != null)
                        {
                            musicDownObjectLst.addAll(queryAlbumMusicDownInfoRsp.getMusicdownInfoList());
                        }
                        return musicDownObjectLst;
                    }
                };
                fetcher.setRequest(queryAlbumMusicDownInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

}
