/*
 * Implements the music-catalog logic layer. Each public method builds one SDK request inside a
 * Command and executes it, and results reach the caller through input.getLogicCallback().
 * Single-object lookups attach an SDKCallbackBridge whose adjust() unpacks the response into an
 * Object[], and they call send() themselves; when nothing came back they return an empty array.
 * List queries instead wrap the unsent request in a DataFetcher subclass whose transferData()
 * turns each response into an ArrayList, and they hand that fetcher to the callback in a
 * CommonOutput. Many overloads funnel into a private worker whose isQueryAll flag swaps the page
 * size for the configured "maxpagesize", and several sort orders come from AppTool configuration
 * pairs. Methods touching the user's own data run as CommandWithLoginCheck or
 * CommandWithPhoneBindCheck, and addComments chains a follow-up comments query.
 */
package com.huawei.musiclogic.service.music;

import android.text.TextUtils;

import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.common.CommandWithLoginCheck;
import com.huawei.musiclogic.service.common.CommandWithPhoneBindCheck;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.artist.ArtistDataFetcher;
import com.huawei.musiclogic.service.music.humsearch.RecordMgr;
import com.huawei.musiclogic.service.music.humsearch.data.HumSearchRsp;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.CategoryInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.ContentsInfo;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.ListResultInfoEx;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.huawei.musicsdk.request.bean.TagCategoryInfo;
import com.huawei.musicsdk.request.market.querysalesinfo.QuerySalesInfoReq;
import com.huawei.musicsdk.request.market.querysalesinfo.QuerySalesInfoRsp;
import com.huawei.musicsdk.request.musicinfo.associatequery.AssociateQueryReq;
import com.huawei.musicsdk.request.musicinfo.associatequery.AssociateQueryRsp;
import com.huawei.musicsdk.request.musicinfo.batchmodifyugcmusic.BatchModifyUgcMusicReq;
import com.huawei.musicsdk.request.musicinfo.musicsearch.MusicSearchReq;
import com.huawei.musicsdk.request.musicinfo.musicsearch.MusicSearchRsp;
import com.huawei.musicsdk.request.musicinfo.queryCategory.QueryCategoryReq;
import com.huawei.musicsdk.request.musicinfo.queryCategory.QueryCategoryRsp;
import com.huawei.musicsdk.request.musicinfo.queryCategoryMusic.QueryCategoryMusicReq;
import com.huawei.musicsdk.request.musicinfo.queryCategoryMusic.QueryCategoryMusicRsp;
import com.huawei.musicsdk.request.musicinfo.queryProductBag.QueryProductBagReq;
import com.huawei.musicsdk.request.musicinfo.queryProductBag.QueryProductBagRsp;
import com.huawei.musicsdk.request.musicinfo.queryalbum.QueryAlbumReq;
import com.huawei.musicsdk.request.musicinfo.queryalbum.QueryAlbumRsp;
import com.huawei.musicsdk.request.musicinfo.queryalbummusic.QueryAlbumMusicReq;
import com.huawei.musicsdk.request.musicinfo.queryalbummusic.QueryAlbumMusicRsp;
import com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex.QueryColumnContentInfoExReq;
import com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex.QueryColumnContentInfoExRsp;
import com.huawei.musicsdk.request.musicinfo.querycolumninfoex.QueryColumnInfoExReq;
import com.huawei.musicsdk.request.musicinfo.querycolumninfoex.QueryColumnInfoExRsp;
import com.huawei.musicsdk.request.musicinfo.querygenreinfo.QueryGenreInfoReq;
import com.huawei.musicsdk.request.musicinfo.querygenreinfo.QueryGenreInfoRsp;
import com.huawei.musicsdk.request.musicinfo.queryimagead.QueryImageADReq;
import com.huawei.musicsdk.request.musicinfo.queryimagead.QueryImageADRsp;
import com.huawei.musicsdk.request.musicinfo.querykey.QueryKeyReq;
import com.huawei.musicsdk.request.musicinfo.querykey.QueryKeyRsp;
import com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo.QueryMusicContentInfoReq;
import com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo.QueryMusicContentInfoRsp;
import com.huawei.musicsdk.request.musicinfo.querymusiclist.QueryMusicListReq;
import com.huawei.musicsdk.request.musicinfo.querymusiclist.QueryMusicListRsp;
import com.huawei.musicsdk.request.musicinfo.queryrecommend.QueryRecommendReq;
import com.huawei.musicsdk.request.musicinfo.queryrecommend.QueryRecommendRsp;
import com.huawei.musicsdk.request.musicinfo.querysingerinfo.QuerySingerInfoReq;
import com.huawei.musicsdk.request.musicinfo.querysingerinfo.QuerySingerInfoRsp;
import com.huawei.musicsdk.request.musicinfo.querytagcategory.QueryTagCategoryReq;
import com.huawei.musicsdk.request.musicinfo.querytagcategory.QueryTagCategoryRsp;
import com.huawei.musicsdk.request.musicinfo.queryugcmusiccontent.QueryUgcMusicContentReq;
import com.huawei.musicsdk.request.musicinfo.queryugcmusiccontent.QueryUgcMusicContentRsp;
import com.huawei.musicsdk.request.musicinfo.queryusercontentrelation.QueryUserContentRelationReq;
import com.huawei.musicsdk.request.musicinfo.queryusercontentrelation.QueryUserContentRelationRsp;
import com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent.BatchQueryListContentReq;
import com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent.BatchQueryListContentRsp;
import com.huawei.musicsdk.request.playlistmgr.querySharePlayList.QuerySharePlayListReq;
import com.huawei.musicsdk.request.playlistmgr.querySharePlayList.QuerySharePlayListRsp;
import com.huawei.musicsdk.request.useroper.addbucketinfo.AddBucketInfoReq;
import com.huawei.musicsdk.request.useroper.addcommentcontentinfo.AddCommentContentInfoReq;
import com.huawei.musicsdk.request.useroper.batchordermusicproduct.BatchOrderMusicProductReq;
import com.huawei.musicsdk.request.useroper.batchordermusicproduct.BatchOrderMusicProductRsp;
import com.huawei.musicsdk.request.useroper.delbucketinfo.DelBucketInfoReq;
import com.huawei.musicsdk.request.useroper.querybucketinfo.QueryBucketInfoReq;
import com.huawei.musicsdk.request.useroper.querybucketinfo.QueryBucketInfoRsp;
import com.huawei.musicsdk.request.useroper.querycommentcontentinfo.QueryCommentContentInfoReq;
import com.huawei.musicsdk.request.useroper.querycommentcontentinfo.QueryCommentContentInfoRsp;
import com.huawei.musicsdk.request.useroper.showhidehate.ShowHideHateReq;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Holds no state beyond the TAG constant: every call creates fresh request, callback and fetcher
 * objects, and anonymous classes capture them. Calls therefore share nothing through instance
 * fields. Of the methods here, only addComments uses the inherited enableMultiCallback.
 */
public class MusicLogic extends LogicBase implements IMusicLogic{

    /**
     * Log tag passed to Logger.d in searchRecommendMusics, the only logging call in the class.
     */
    private static final String TAG = "MusicLogic";

    /**
     * Sends a column query for one page right away, with pageID turned into its decimal string;
     * for example, 3 becomes "3". adjust() copies the response's ColumnInfoEx entries into a new
     * ArrayList and returns it as the single result element. A null or empty list returns an empty
     * array instead, so a caller reading element 0 has to check the array length first.
     */
    @Override
    public void queryColumnInfo(final CommonInput input, final int pageID) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryColumnInfoExReq queryColumnInfoExReq = new QueryColumnInfoExReq(input,new SDKCallbackBridge(input){
                    protected Object[] adjust(BaseRequest req,CommonOutput commonOutput){
                        QueryColumnInfoExRsp queryColumnInfoExRsp= (QueryColumnInfoExRsp)req.getResponse();

                        ArrayList<ColumnInfoEx> columnInfoLst=new ArrayList<>();
                        // The emptiness check is done on the response list before copying, so a
                        // non-empty result always carries at least one ColumnInfoEx.
                        if(queryColumnInfoExRsp.getColumnInfoExs()!=null && !queryColumnInfoExRsp.getColumnInfoExs().isEmpty()) {
                            columnInfoLst.addAll(queryColumnInfoExRsp.getColumnInfoExs());
                            return new Object[] {columnInfoLst};
                        }
                        else{
                            return new Object[] {};
                        }
                    }

                });

                // Many catalog reads here set this same strategy value 1. queryMusicsByListId,
                // queryMusicByMusicId, queryAlbumProductInfo and searchRecommendMusics use a
                // different or conditional value.
                queryColumnInfoExReq.setCacheStrategy(1);
                queryColumnInfoExReq.setPageID(String.valueOf(pageID));
                // Sent here, inside the command, because this lookup uses a bridge callback rather
                // than a DataFetcher; results arrive only through adjust().
                queryColumnInfoExReq.send();

            }
        }.execute();
    }
    /**
     * Convenience overload that queries the page identified by ColumnInfoPageID.home.
     */
    @Override
    public void queryColumnInfo(final CommonInput input) {

        queryColumnInfo(input,ColumnInfoPageID.home.value());

    }

    /**
     * Public entry for one page of column items: it passes isQueryAll=false to the private
     * three-argument overload, which supplies the default page size 30.
     */
    public void queryColumnContentInfo(final CommonInput input, final String columnId) {

        queryColumnContentInfo(input,columnId,false);

    }

    /**
     * Same as the two-argument form but with a caller-chosen page size. isQueryAll is fixed at
     * false, so pageSize is never replaced by the configured maximum.
     */
    public void queryColumnContentInfo(final CommonInput input, final String columnId, final int pageSize) {

        queryColumnContentInfo(input,columnId,false,pageSize);

    }

    /**
     * Supplies the default page size 30 for the flag-taking path. queryAllColumnContentInfo
     * reaches here with isQueryAll=true, and in that case the 30 is overridden later.
     */
    private void queryColumnContentInfo(final CommonInput input, final String columnId, final boolean isQueryAll) {

        queryColumnContentInfo(input,columnId,isQueryAll, 30);

    }

    /**
     * Worker for all column-content queries, and it sends nothing itself. It builds the request
     * and wraps it in a DataFetcher whose transferData() copies ContentSimpleInfo entries; a null
     * list yields an empty ArrayList, never null. It then delivers the fetcher to the caller's
     * callback. Example: queryAllColumnContentInfo passes isQueryAll=true, so with no
     * "maxpagesize" setting the page size becomes 20*10 = 200 instead of 30.
     */
    private void queryColumnContentInfo(final CommonInput input, final String columnId, final boolean isQueryAll, final int pageSize) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                // Built with a null callback because responses are consumed through the fetcher's
                // transferData(), not through a bridge.
                QueryColumnContentInfoExReq queryColumnContentInfoExReq = new QueryColumnContentInfoExReq(input,null);
                DataFetcher dataFetcher=new DataFetcher<ContentSimpleInfo>(pageSize,input){

                    @Override
                    protected ArrayList<ContentSimpleInfo> transferData(BaseRequest req) {
                        QueryColumnContentInfoExRsp queryColumnContentInfoExRsp= (QueryColumnContentInfoExRsp)req.getResponse();
                        ArrayList<ContentSimpleInfo> contentSimpleInfoLst=new ArrayList<>();
                        if(queryColumnContentInfoExRsp.getContentSimpleInfos()!=null) {
                            contentSimpleInfoLst.addAll(queryColumnContentInfoExRsp.getContentSimpleInfos());
                        }
                        return contentSimpleInfoLst;
                    }
                };
                // The size override comes after the fetcher is constructed, so the constructor's
                // pageSize only matters when isQueryAll is false.
                if(isQueryAll) {
                    int maxValue=ConfigMgr.getInstance().getInt("maxpagesize",20*10);
                    dataFetcher.setPageSize(maxValue);
                }

                queryColumnContentInfoExReq.setColumnID(columnId);
                queryColumnContentInfoExReq.setCacheStrategy(1);
                // Column ID and cache strategy are set before the fetcher takes the request,
                // because the fetcher is passed out to the caller straight afterwards.
                dataFetcher.setRequest(queryColumnContentInfoExReq);

                CommonOutput commonOutput=new CommonOutput(input);
                commonOutput.dataFetcher=dataFetcher;
                // The fetcher is delivered directly from onExecute; the only payload set on this
                // CommonOutput is its dataFetcher field.
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }
    /**
     * Returns a genre fetcher with page size 100, larger than the 20 to 50 used by most list
     * queries here. It copies the GenreInfo items from each response, and a null genre list gives
     * an empty page.
     */
    @Override
    public void queryGenreInfo(final CommonInput input) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {
                QueryGenreInfoReq req= new QueryGenreInfoReq(input,null);

                req.setCacheStrategy(1);

                DataFetcher dataFetcher = new DataFetcher<GenreInfo>(100,input) {

                    @Override
                    protected ArrayList<GenreInfo> transferData(BaseRequest req) {
                        ArrayList<GenreInfo> genreInfoLst = new ArrayList<>();
                        QueryGenreInfoRsp result= (QueryGenreInfoRsp)req.getResponse();
                        if (result.getGenreInfoList() != null)
                            genreInfoLst.addAll(result.getGenreInfoList());
                        return genreInfoLst;
                    }
                };
                req.setCacheStrategy(1);
                dataFetcher.setRequest(req);

                CommonOutput commonOutput=new CommonOutput(input);
                commonOutput.dataFetcher=dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();
    }

    /**
     * Looks up a single album by its code and returns only the first AlbumInfo of the response
     * list, cast from the raw Vector; any further entries are dropped. An absent or empty list
     * yields an empty result array.
     */
    @Override
    public void queryAlbumByAlbumId(final CommonInput input, final String albumId) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {
                QueryAlbumReq queryAlbumReq =new QueryAlbumReq(input,new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {
                        QueryAlbumRsp queryAlbumRsp=(QueryAlbumRsp) req.getResponse();
                        if(queryAlbumRsp.getAlbumInfoList()!=null && !queryAlbumRsp.getAlbumInfoList().isEmpty()) {
                            // elementAt(0) is reached only after the list was checked to be
                            // non-null and non-empty, so it cannot run past the end.
                            AlbumInfo albumInfo = (AlbumInfo) queryAlbumRsp.getAlbumInfoList().elementAt(0);
                            return new Object[]{albumInfo};
                        }
                        return new Object[] {};
                    }
                });
                queryAlbumReq.setAlbumCode(albumId);
                queryAlbumReq.setCacheStrategy(1);

                queryAlbumReq.send();
            }
        }.execute();

    }

    /**
     * Albums for one singer, 30 per page. Sort parameters come from the "artist_queryalbum"
     * configuration pair: element 0 goes to setOrderBy and element 1 to setOrderType, and each is
     * applied only when greater than -1. Example: a configured pair {8, -1} sets order-by 8 and
     * leaves the order type at the request's default.
     */
    @Override
    public void queryAlbumsBySingerId(final CommonInput input, final String singerId) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {
                QueryAlbumReq albumReq=new QueryAlbumReq(input,null);

                DataFetcher dataFetcher=new DataFetcher<AlbumInfo>(30,input){

                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest req) {
                        ArrayList<AlbumInfo> albumInfoLst=new ArrayList<>();
                        QueryAlbumRsp queryAlbumRsp=(QueryAlbumRsp) req.getResponse();
                        if(queryAlbumRsp.getAlbumInfoList()!=null)
                            albumInfoLst.addAll(queryAlbumRsp.getAlbumInfoList());
                        return albumInfoLst;
                    }
                };
                albumReq.setAlbumSinger(singerId);
                albumReq.setCacheStrategy(1);
                // When the lookup returns null, neither setter is called and the request keeps its
                // own ordering defaults.
                int[] orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("artist_queryalbum");
                if (orderTypeAndOrderBy!=null) {
                    if (orderTypeAndOrderBy[0]>-1)
                        albumReq.setOrderBy(orderTypeAndOrderBy[0]);
                    if (orderTypeAndOrderBy[1]>-1)
                        albumReq.setOrderType(orderTypeAndOrderBy[1]);
                }
                dataFetcher.setRequest(albumReq);
                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();


    }

    /**
     * Albums filtered by genre through setMusicStyle, 30 per page. Unlike queryAlbumsBySingerId,
     * an order is always sent: it starts at order-by 11 and order type 2. A non-null
     * "genre_queryalbum" pair replaces both values as given, with element 0 as order-by and
     * element 1 as order type.
     */
    @Override
    public void queryAlbumsByGenreId(final CommonInput input, final String genreId) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {
                QueryAlbumReq albumReq=new QueryAlbumReq(input,null);

                DataFetcher dataFetcher=new DataFetcher<AlbumInfo>(30,input){

                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest req) {
                        ArrayList<AlbumInfo> albumInfoLst=new ArrayList<>();
                        QueryAlbumRsp queryAlbumRsp=(QueryAlbumRsp) req.getResponse();
                        if(queryAlbumRsp.getAlbumInfoList()!=null)
                            albumInfoLst.addAll(queryAlbumRsp.getAlbumInfoList());
                        return albumInfoLst;
                    }
                };
                albumReq.setMusicStyle(genreId);
                albumReq.setCacheStrategy(1);
                int orderBy= 11;
                int orderType= 2;
                int[] orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("genre_queryalbum");
                if (orderTypeAndOrderBy!=null) {
                    orderBy = orderTypeAndOrderBy[0];
                    orderType = orderTypeAndOrderBy[1];
                }
                albumReq.setOrderType(orderType);
                albumReq.setOrderBy(orderBy);

                dataFetcher.setRequest(albumReq);
                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();


    }

    /**
     * Album ranking that sets no singer, genre or code filter, 20 per page. The OrderType enum
     * maps to fixed request values: listenTimes gives order-by 11, downloadTimes gives 8, and any
     * other constant takes the default branch with 7. The order type is 2 in all three branches.
     */
    @Override
    public void queryAlbumsByOrder(final CommonInput input, final OrderType orderType) {

        new Command(){
            @Override
            protected void onExecute(Object... args){
                QueryAlbumReq albumReq=new QueryAlbumReq(input,null);
                albumReq.setCacheStrategy(1);

                DataFetcher dataFetcher=new DataFetcher<AlbumInfo>(20,input){

                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest req){
                        ArrayList<AlbumInfo> albumInfoLst=new ArrayList<>();
                        QueryAlbumRsp queryAlbumRsp=(QueryAlbumRsp) req.getResponse();
                        if (queryAlbumRsp.getAlbumInfoList()!=null)
                            albumInfoLst.addAll(queryAlbumRsp.getAlbumInfoList());
                        return albumInfoLst;
                    }
                };
                // orderType must not be null, because a switch on a null enum reference throws
                // NullPointerException inside the command.
                switch(orderType){
                    case listenTimes:
                        albumReq.setOrderBy(11);
                        albumReq.setOrderType(2);
                        break;
                    case downloadTimes:
                        albumReq.setOrderBy(8);
                        albumReq.setOrderType(2);
                        break;
                    default:
                        albumReq.setOrderBy(7);
                        albumReq.setOrderType(2);
                        break;
                };
                dataFetcher.setRequest(albumReq);
                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);
            }
        }.execute();

    }
    /**
     * Works in two exclusive modes. With a null or empty letter, the request is sorted, using
     * orderBy when it is positive and 8 otherwise. With a letter, the request filters by that
     * letter and orderBy is ignored. Example: ("", 0) sorts by 8, ("", 5) sorts by 5, and ("A", 5)
     * sends only the letter. Results page 30 ArtistInfo entries at a time.
     */
    @Override
    public void querySingersByLetter(final CommonInput input, final String singerLetter, final int orderBy) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QuerySingerInfoReq querySingerInfoReq = new QuerySingerInfoReq(input,null);
                if(StringUtil.isNullOrEmpty(singerLetter)) {
                    if (orderBy>0)
                        querySingerInfoReq.setOrderBy(orderBy);
                    else
                        querySingerInfoReq.setOrderBy(8);
                }
                else {
                    querySingerInfoReq.setArtistLetter(singerLetter);
                }
                querySingerInfoReq.setCacheStrategy(1);
                DataFetcher dataFetcher=new DataFetcher<ArtistInfo>(30,input){

                    @Override
                    protected ArrayList<ArtistInfo> transferData(BaseRequest req) {
                        ArrayList<ArtistInfo> artistLst=new ArrayList<>();
                        QuerySingerInfoRsp querySingerInfoRsp=(QuerySingerInfoRsp)req.getResponse();
                        if(querySingerInfoRsp.getArtistInfoList()!=null)
                            artistLst.addAll(querySingerInfoRsp.getArtistInfoList());

                        return artistLst;

                    }
                };
                dataFetcher.setRequest(querySingerInfoReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }

    /**
     * Passes -1, which the three-argument form treats as not positive, so an empty letter falls
     * back to order-by 8.
     */
    @Override
    public void querySingersByLetter(final CommonInput input, final String singerLetter) {

        querySingersByLetter(input,singerLetter,-1);

    }
    /**
     * Hands the caller an ArtistDataFetcher constructed here with no request or input attached, so
     * what it loads is decided inside that class. Unlike the other fetcher-returning methods, no
     * SDK request is built in this method.
     */
    @Override
    public void queryAllSingers(final CommonInput input) {

        new Command(){
            @Override
            protected void onExecute(Object... args){
                ArtistDataFetcher artistDataFetcher=new ArtistDataFetcher();

                CommonOutput commonOutput=new CommonOutput(input);
                commonOutput.dataFetcher=artistDataFetcher;
                input.getLogicCallback().onResult(commonOutput);
            }
        }.execute();

    }
    /**
     * Requests singers with order-by 2 and no letter filter, 30 per page; no artist letter is set
     * on this request.
     */
    @Override
    public void queryAllSingersByLetter(final CommonInput input) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QuerySingerInfoReq querySingerInfoReq = new QuerySingerInfoReq(input,null);

                querySingerInfoReq.setOrderBy(2);
                querySingerInfoReq.setCacheStrategy(1);
                DataFetcher dataFetcher=new DataFetcher<ArtistInfo>(30,input){
                    @Override
                    protected ArrayList<ArtistInfo> transferData(BaseRequest req) {
                        ArrayList<ArtistInfo> artistLst=new ArrayList<>();
                        QuerySingerInfoRsp querySingerInfoRsp=(QuerySingerInfoRsp)req.getResponse();
                        if(querySingerInfoRsp.getArtistInfoList()!=null)
                            artistLst.addAll(querySingerInfoRsp.getArtistInfoList());

                        return artistLst;

                    }
                };
                dataFetcher.setRequest(querySingerInfoReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);
            }
        }.execute();

    }

    /**
     * Single-singer lookup by artist ID, sent immediately from the command. It returns the first
     * ArtistInfo of the response, or an empty array when none came back.
     */
    @Override
    public void querySingerBySingerId(final CommonInput input, final String singerId) {
        new Command(){

            @Override
            protected void onExecute(Object... args) {
                QuerySingerInfoReq querySingerInfoReq = new QuerySingerInfoReq(input,new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {
                        QuerySingerInfoRsp querySingerInfoRsp = (QuerySingerInfoRsp) req.getResponse();
                        if (querySingerInfoRsp.getArtistInfoList()!=null && !querySingerInfoRsp.getArtistInfoList().isEmpty()) {
                            ArtistInfo artistInfo = (ArtistInfo) querySingerInfoRsp.getArtistInfoList().elementAt(0);
                            return new Object[]{artistInfo};
                        }
                        return new Object[] {};
                    }
                });
                querySingerInfoReq.setCacheStrategy(1);
                querySingerInfoReq.setArtistID(singerId);
                querySingerInfoReq.send();
            }
        }.execute();

    }
    /**
     * Lists music lists of the given ListType, 20 per page. The status depends on the running
     * version: "1" when ConfigMgr's current VersionType equals the constant compared against, and
     * "2" for any other. Only the mv type reads an ordering pair, from
     * "mvplaylist_querymusiclist", with each element applied when above -1 and sent as a string;
     * for example, {3, 1} becomes "3" and "1".
     */
    @Override
    public void queryMusiclistsByType(final CommonInput input, final ListType listType) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryMusicListReq queryMusicListReq = new QueryMusicListReq(input,null);

                queryMusicListReq.setListType(String.valueOf(listType.value()));
                    GlobalConstants.VersionType versionType = ConfigMgr.getInstance().getCurVersion();
                    String strListStatus = (GlobalConstants.VersionType.SPINNR == versionType ? "1" : "2");
                    queryMusicListReq.setStatus(strListStatus);
                queryMusicListReq.setCacheStrategy(1);

                if (ListType.mv == listType) {
                    int[] orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("mvplaylist_querymusiclist");
                    if (orderTypeAndOrderBy!=null) {
                        if (orderTypeAndOrderBy[0]>-1)
                            queryMusicListReq.setOrderBy(String.valueOf(orderTypeAndOrderBy[0]));
                        if (orderTypeAndOrderBy[1]>-1)
                            queryMusicListReq.setOrderType(String.valueOf(orderTypeAndOrderBy[1]));
                    }
                }
                DataFetcher dataFetcher=new DataFetcher<ListResultInfo>(20,input){

                    @Override
                    protected ArrayList<ListResultInfo> transferData(BaseRequest req) {
                        ArrayList<ListResultInfo> musiclistLst=new ArrayList<>();
                        QueryMusicListRsp queryMusicListRsp=(QueryMusicListRsp)req.getResponse();
                        if(queryMusicListRsp.getMusicListInfo()!=null)
                            musiclistLst.addAll(queryMusicListRsp.getMusicListInfo());
                        return musiclistLst;
                    }
                 };
                 dataFetcher.setRequest(queryMusicListReq);

                 CommonOutput commonOutput = new CommonOutput(input);
                 commonOutput.dataFetcher = dataFetcher;
                 input.getLogicCallback().onResult(commonOutput);
            }
        }.execute();

    }

    /**
     * Shortcut for queryMusiclistsByType with ListType.radio. No ordering is configured on this
     * path, because only the mv type reads an ordering pair there.
     */
    @Override
    public void queryRadioMusiclists(CommonInput input) {

        queryMusiclistsByType(input, ListType.radio);

    }

    /**
     * Shared playlists, 20 per page. An explicit orderType overrides configuration: listenTimes
     * sends order-by "1" and every other value sends "2", with no order type. Only a null
     * orderType consults "singleuserplaylist_queryshareplaylist", which applies order-by as a
     * string and order type as an int. A null flag leaves the query flag unset.
     */
    @Override
    public void querySharedMusiclistsByOrderAndQueryFlag(final CommonInput input, final OrderType orderType, final QueryFlag flag) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QuerySharePlayListReq querySharePlayListReq = new QuerySharePlayListReq(input,null);
                if (orderType!=null) {
                    switch(orderType){
                        case listenTimes:
                            querySharePlayListReq.setOrderBy("1");
                            break;
                        default:
                            querySharePlayListReq.setOrderBy("2");
                            break;
                    }
                }
                else {
                   int[] orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("singleuserplaylist_queryshareplaylist");
                    if (orderTypeAndOrderBy!=null) {
                        if (orderTypeAndOrderBy[0]>-1)
                            querySharePlayListReq.setOrderBy(String.valueOf(orderTypeAndOrderBy[0]));
                        if (orderTypeAndOrderBy[1]>-1)
                            querySharePlayListReq.setOrderType(orderTypeAndOrderBy[1]);
                    }
                }

                if (flag!=null) {
                    querySharePlayListReq.setQueryFlag(flag.value());
                }

                DataFetcher dataFetcher=new DataFetcher<PlayListInfo>(20,input){

                    @Override
                    protected ArrayList<PlayListInfo> transferData(BaseRequest req) {
                        ArrayList<PlayListInfo> playlistLst=new ArrayList<>();
                        QuerySharePlayListRsp querySharePlayListRsp=( QuerySharePlayListRsp)req.getResponse();
                        if(querySharePlayListRsp.getPlayListInfoLst()!=null)
                            playlistLst.addAll(querySharePlayListRsp.getPlayListInfoLst());
                        return playlistLst;

                    }
                };
                dataFetcher.setRequest(querySharePlayListReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();


    }
    /**
     * Delegates with a null QueryFlag, so no query flag is sent.
     */
    @Override
    public void querySharedMusiclistsByOrder(final CommonInput input, final OrderType orderType) {

        querySharedMusiclistsByOrderAndQueryFlag(input,orderType,null);

    }
    /**
     * Shortcut for ListType.mv, the one type whose list query reads the
     * "mvplaylist_querymusiclist" ordering.
     */
    @Override
    public void queryMusicvideolists(CommonInput input) {

        queryMusiclistsByType(input, ListType.mv);

    }
    /**
     * Fetches categories with content type "5", 20 CategoryInfo entries per page, copied from
     * getCatalogInfoList(); a null list gives an empty page.
     */
    @Override
    public void queryMoodsMusiclists(final CommonInput input) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryCategoryReq queryCategoryReq = new QueryCategoryReq(input,null);
                queryCategoryReq.setCategoryContentType("5");
                queryCategoryReq.setCacheStrategy(1);

                DataFetcher dataFetcher = new DataFetcher<CategoryInfo>(20,input) {

                    @Override
                    protected ArrayList<CategoryInfo> transferData(BaseRequest req) {
                        ArrayList<CategoryInfo> musiclistLst = new ArrayList<>();
                        QueryCategoryRsp queryCategoryRsp = (QueryCategoryRsp) req.getResponse();
                        if (queryCategoryRsp.getCatalogInfoList() != null)
                            musiclistLst.addAll(queryCategoryRsp.getCatalogInfoList());
                        return musiclistLst;

                    }
                };
                dataFetcher.setRequest(queryCategoryReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }
    /**
     * Routes to searchRecommendMusics with no music ID and the youmaylike type, so the
     * stored-timestamp cache logic applies. isNeedRequest=true forces cache strategy 1, whenever
     * the last recommendation was stored.
     */
    @Override
    public void queryRecomendMusics(final CommonInput input, final boolean isNeedRequest) {

        searchRecommendMusics(input,null,RecommendMusicType.youmaylike,isNeedRequest);
    }

    /**
     * Sends all given music codes in one batch request. The SimpleSDK2LogicCallback subclass
     * overrides nothing, so the outcome is reported however that class does by default.
     */
    @Override
    public void batchModifyUgcMusic(final CommonInput input, final Vector musicCodes) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

               BatchModifyUgcMusicReq batchModifyUgcMusicReq = new BatchModifyUgcMusicReq(input,new SimpleSDK2LogicCallback(input) {

                });
                batchModifyUgcMusicReq.setMusicCodes(musicCodes);
                batchModifyUgcMusicReq.send();

            }
        }.execute();

    }
    /**
     * Pages music content for one music code and query type, 10 per page, the smallest fixed page
     * size in this class.
     */
    @Override
    public void queryUgcMusicContent(final CommonInput input, final String musicCode, final String queryType) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryUgcMusicContentReq queryUgcMusicContentReq = new QueryUgcMusicContentReq(input,null);
                queryUgcMusicContentReq.setMusicCode(musicCode);
                queryUgcMusicContentReq.setQueryType(queryType);
                queryUgcMusicContentReq.setCacheStrategy(1);
                DataFetcher dataFetcher=new DataFetcher<MusicContent>(10,input){
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {
                        ArrayList<MusicContent> musicLst=new ArrayList<>();
                        QueryUgcMusicContentRsp queryUgcMusicContentRsp=(QueryUgcMusicContentRsp)req.getResponse();
                        if(queryUgcMusicContentRsp.getMusicContentList()!=null)
                            musicLst.addAll(queryUgcMusicContentRsp.getMusicContentList());

                        return musicLst;
                    }
                };
                dataFetcher.setRequest(queryUgcMusicContentReq);
                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }
    /**
     * Songs in a genre with music type "1", ordered by the "genre_querysong" pair. The page size
     * starts at 30 and drops to 10 only when element 1, the order type, is above -1. Example: {5,
     * 2} gives order-by 5, order type 2 and pages of 10. {5, -1} gives order-by 5 and pages of 30.
     * A null pair gives pages of 30 and no ordering.
     */
    @Override
    public void queryMusicsByGenreId(final CommonInput input, final String genreId) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryMusicContentInfoReq queryMusicContentInfoReq = new QueryMusicContentInfoReq(input,null);

                queryMusicContentInfoReq.setMusicStyle(genreId);
                queryMusicContentInfoReq.setMusicType("1");
                queryMusicContentInfoReq.setCacheStrategy(1);
                // Declared before the fetcher because the configuration read that follows decides
                // its value, which is then fixed in the fetcher's constructor.
                int pageSize=30;
                int[] orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("genre_querysong");
                if (orderTypeAndOrderBy!=null) {
                    if (orderTypeAndOrderBy[0]>-1)
                        queryMusicContentInfoReq.setOrderBy(orderTypeAndOrderBy[0]);
                    if (orderTypeAndOrderBy[1]>-1) {
                        pageSize=10;
                        queryMusicContentInfoReq.setOrderType(orderTypeAndOrderBy[1]);
                    }
                }

                DataFetcher dataFetcher=new DataFetcher<MusicContent>(pageSize,input){
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {
                        ArrayList<MusicContent> musicLst=new ArrayList<>();
                        QueryMusicContentInfoRsp queryMusicContentInfoRsp=(QueryMusicContentInfoRsp) req.getResponse();
                        if(queryMusicContentInfoRsp.getMusicContentList()!=null)
                            musicLst.addAll(queryMusicContentInfoRsp.getMusicContentList());
                        return musicLst;

                    }
                };

                dataFetcher.setRequest(queryMusicContentInfoReq);
                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();


    }
    /**
     * Supplies the default page size 30 for album track lists. queryMusicsByAlbumId(input,
     * albumId) and queryAllMusicsByAlbumId both pass through here, differing only in isQueryAll.
     */
    private void queryMusicsByAlbumId(final CommonInput input, final String albumId, final boolean isQueryAll) {

        queryMusicsByAlbumId(input,albumId,isQueryAll,30);

    }
    /**
     * Worker for album track lists. It builds a QueryAlbumMusicReq for the album code and a
     * fetcher that copies getMusicContents(). With isQueryAll, the configured "maxpagesize"
     * (default 200) replaces pageSize; otherwise the caller's or the default size stands.
     */
    private void queryMusicsByAlbumId(final CommonInput input, final String albumId, final boolean isQueryAll, final int pageSize) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryAlbumMusicReq queryAlbumMusicReq = new QueryAlbumMusicReq(input,null);

                queryAlbumMusicReq.setAlbumCode(albumId);
                queryAlbumMusicReq.setCacheStrategy(1);
                DataFetcher dataFetcher=new DataFetcher<MusicContent>(pageSize,input){

                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {
                        ArrayList<MusicContent> musicLst=new ArrayList<>();
                        QueryAlbumMusicRsp queryAlbumMusicRsp=(QueryAlbumMusicRsp)req.getResponse();
                        if(queryAlbumMusicRsp.getMusicContents()!=null)
                            musicLst.addAll(queryAlbumMusicRsp.getMusicContents());
                        return musicLst;
                    }
                };
                if(isQueryAll) {
                    int maxValue=ConfigMgr.getInstance().getInt("maxpagesize",20*10);
                    dataFetcher.setPageSize(maxValue);
                }

                dataFetcher.setRequest(queryAlbumMusicReq);
                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }
    /**
     * Album track query at the default 30 per page.
     */
    @Override
    public void queryMusicsByAlbumId(final CommonInput input, final String albumId) {

        queryMusicsByAlbumId(input,albumId,false);

    }

    /**
     * Album track query with a caller-chosen page size; it never switches to the configured
     * maximum.
     */
    @Override
    public void queryMusicsByAlbumId(CommonInput input, String albumId, int pageSize) {
        queryMusicsByAlbumId(input,albumId,false,pageSize);
    }

    /**
     * Songs by one artist at 30 per page, with isQueryAll false.
     */
    @Override
    public void queryMusicsByArtistId(final CommonInput input, final String singerId) {

        queryMusicsByArtistId(input,singerId,false);

    }

    /**
     * Worker shared with queryAllMusicsByArtistId. It filters by artist code with music type "1"
     * and applies the "artist_querysong" pair: element 0 as order-by and element 1 as order type,
     * each only when above -1. Unlike queryMusicsByGenreId, the page size stays 30 whatever the
     * ordering, unless isQueryAll raises it to the configured maximum.
     */
    private void queryMusicsByArtistId(final CommonInput input, final String singerId, final boolean isQueryAll) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryMusicContentInfoReq queryMusicContentInfoReq=new QueryMusicContentInfoReq(input,null);

                queryMusicContentInfoReq.setArtistCode(singerId);
                queryMusicContentInfoReq.setMusicType("1");
                queryMusicContentInfoReq.setCacheStrategy(1);
                int[] orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("artist_querysong");
                if (orderTypeAndOrderBy!=null) {
                    if (orderTypeAndOrderBy[0]>-1)
                        queryMusicContentInfoReq.setOrderBy(orderTypeAndOrderBy[0]);
                    if (orderTypeAndOrderBy[1]>-1)
                        queryMusicContentInfoReq.setOrderType(orderTypeAndOrderBy[1]);
                }

                DataFetcher dataFetcher=new DataFetcher<MusicContent>(30,input){

                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {

                        ArrayList<MusicContent> musicLst=new ArrayList<>();
                        QueryMusicContentInfoRsp queryMusicContentInfoRsp=(QueryMusicContentInfoRsp)req.getResponse();
                        if(queryMusicContentInfoRsp.getMusicContentList()!=null)
                            musicLst.addAll(queryMusicContentInfoRsp.getMusicContentList());
                        return musicLst;
                    }
                };

                if(isQueryAll) {
                    int maxValue=ConfigMgr.getInstance().getInt("maxpagesize",20*10);
                    dataFetcher.setPageSize(maxValue);
                }

                dataFetcher.setRequest(queryMusicContentInfoReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }
    /**
     * Requests every song of a list at once: isRequestAll=true makes the worker replace the
     * default 50 with the configured maximum, which is 200 when "maxpagesize" is unset.
     */
    @Override
    public void queryAllMusicsByListId(final CommonInput input, final ListType listType, final String listId) {

        queryMusicsByListId(input,listType,listId,true);

    }
    /**
     * One list's songs with the default page size of 50.
     */
    @Override
    public void queryMusicsByListId(final CommonInput input, final ListType listType, final String listId) {

        queryMusicsByListId(input,listType,listId,false);

    }

    /**
     * One list's songs with a caller-chosen page size and no switch to the maximum.
     */
    @Override
    public void queryMusicsByListId(final CommonInput input, final ListType listType, final String listId, final int pageSize) {

        queryMusicsByListId(input,listType,listId,false,pageSize);

    }

    /**
     * The default page size for list contents is 50, larger than the 30 used for album, artist and
     * genre songs.
     */
    private void queryMusicsByListId(final CommonInput input, final ListType listType, final String listId, final boolean isRequestAll) {

        queryMusicsByListId(input,listType,listId,isRequestAll,50);

    }

    /**
     * Worker for list contents. It puts the single listId into a one-element Vector because the
     * batch request takes a list of codes, and it reads back only the first ListResultInfoEx of
     * the response. Unlike most reads here, the cache strategy follows input.isUseHttpCache(): 1
     * when true, 0 when false.
     */
    private void queryMusicsByListId(final CommonInput input, final ListType listType, final String listId, final boolean isRequestAll, final int pageSize) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {
                BatchQueryListContentReq batchQueryListContentReq = new BatchQueryListContentReq(input,null);

                Vector listCode = new Vector();
                listCode.addElement(listId);
                batchQueryListContentReq.setListType(listType.value());
                batchQueryListContentReq.setListCode(listCode);
                if (input.isUseHttpCache()) {
                    batchQueryListContentReq.setCacheStrategy(1);
                } else {
                    batchQueryListContentReq.setCacheStrategy(0);
                }

                // Only radio lists read an ordering pair here, from "radio_querymusiclist"; other
                // list types keep the request's default order.
                if (ListType.radio == listType) {
                    int[] orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("radio_querymusiclist");
                    if (orderTypeAndOrderBy!=null) {
                        if (orderTypeAndOrderBy[0]>-1)
                            batchQueryListContentReq.setOrderBy(orderTypeAndOrderBy[0]);
                        if (orderTypeAndOrderBy[1]>-1)
                            batchQueryListContentReq.setOrderType(orderTypeAndOrderBy[1]);
                    }
                }

                DataFetcher dataFetcher = new DataFetcher<MusicContent>(pageSize,input) {

                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {
                        ArrayList<MusicContent> musicLst = new ArrayList<>();
                        BatchQueryListContentRsp batchQueryListContentRsp = (BatchQueryListContentRsp) req.getResponse();
                        Vector listInfoLst = batchQueryListContentRsp.getListInfoEx();
                        // A missing or empty result vector, and a first list entry with no music
                        // contents, both produce an empty page rather than an error.
                        if (listInfoLst != null && !listInfoLst.isEmpty()) {
                            ListResultInfoEx listResultInfoEx = (ListResultInfoEx) listInfoLst.elementAt(0);
                            if (listResultInfoEx.getMusicContents() != null)
                                musicLst.addAll(listResultInfoEx.getMusicContents());

                        }

                        return musicLst;

                    }
                };
                if(isRequestAll) {
                    int maxValue=ConfigMgr.getInstance().getInt("maxpagesize",20*10);
                    dataFetcher.setPageSize(maxValue);
                }

                dataFetcher.setRequest(batchQueryListContentReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();


    }
    /**
     * Song ranking with music type "1", 30 per page. listenTimes maps to order-by 11,
     * downloadTimes to 8, and any other constant to 13, always with order type 2. The default
     * differs from queryAlbumsByOrder, which uses 7. orderType must be non-null, for the same
     * switch reason as there.
     */
    @Override
    public void queryMusicsByOrder(final CommonInput input, final OrderType orderType) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryMusicContentInfoReq queryMusicContentInfoReq = new QueryMusicContentInfoReq(input,null);

                switch(orderType){
                    case listenTimes:
                        queryMusicContentInfoReq.setOrderBy(11);
                        queryMusicContentInfoReq.setOrderType(2);
                        break;
                    case downloadTimes:
                        queryMusicContentInfoReq.setOrderBy(8);
                        queryMusicContentInfoReq.setOrderType(2);
                        break;
                    default:
                        queryMusicContentInfoReq.setOrderBy(13);
                        queryMusicContentInfoReq.setOrderType(2);
                        break;
                }

                queryMusicContentInfoReq.setMusicType("1");
                queryMusicContentInfoReq.setCacheStrategy(1);

                DataFetcher dataFetcher=new DataFetcher<MusicContent>(30,input){
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {
                        ArrayList<MusicContent> musicLst=new ArrayList<>();
                        QueryMusicContentInfoRsp queryMusicContentInfoRsp=(QueryMusicContentInfoRsp) req.getResponse();
                        if(queryMusicContentInfoRsp.getMusicContentList()!=null)
                            musicLst.addAll(queryMusicContentInfoRsp.getMusicContentList());

                        return musicLst;

                    }
                };
                dataFetcher.setRequest(queryMusicContentInfoReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }

    /**
     * Hot songs are the listenTimes ranking, which sends order-by 11 with order type 2.
     */
    @Override
    public void queryMusicsByHot(CommonInput input) {

        queryMusicsByOrder(input,OrderType.listenTimes);

    }

    /**
     * Looks up a single item with music type "1".
     */
    @Override
    public void queryMusicByMusicId(final CommonInput input, final String musicId){

        queryMusicByMusicId(input,musicId,"1");

    }

    /**
     * Same lookup, but with music type "3".
     */
    @Override
    public void queryMVByMusicId(final CommonInput input, final String musicId){
        queryMusicByMusicId(input,musicId,"3");
    }

    /**
     * Single-item lookup by music code and type. It returns the first MusicContent of the
     * response, or an empty array when the list is absent or empty.
     */
    public void queryMusicByMusicId(final CommonInput input, final String musicId, final String musicType){

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryMusicContentInfoReq queryMusicContentInfoReq = new QueryMusicContentInfoReq(input,new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {
                        QueryMusicContentInfoRsp queryMusicContentInfoRsp = (QueryMusicContentInfoRsp) req.getResponse();
                        if (queryMusicContentInfoRsp.getMusicContentList() != null && !queryMusicContentInfoRsp.getMusicContentList().isEmpty()) {
                            MusicContent musicContent = (MusicContent) queryMusicContentInfoRsp.getMusicContentList().elementAt(0);
                            return new Object[] {musicContent};
                        }
                        return new Object[] {};
                    }
                });
                queryMusicContentInfoReq.setMusicType(musicType);
                queryMusicContentInfoReq.setMusicCode(musicId);
                // Cache strategy 1 is set only when there is no input or the input asks for HTTP
                // caching; otherwise the request keeps whatever strategy it starts with.
                if (input == null || input.isUseHttpCache()) {
                    queryMusicContentInfoReq.setCacheStrategy(1);
                }
                queryMusicContentInfoReq.send();
            }
        }.execute();

    }

    /**
     * Keyword search with type "2", paired with reading getMusicContentList() from the
     * MusicSearchRsp; pages of 30 songs.
     */
    @Override
    public void searchMusicsByKeyword(final CommonInput input, final String keyword) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                MusicSearchReq musicSearchReq = new MusicSearchReq(input,null);

                musicSearchReq.setType("2");
                musicSearchReq.setQueryword(keyword);
                musicSearchReq.setCacheStrategy(1);

                DataFetcher dataFetcher=new DataFetcher<MusicContent>(30,input){

                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {
                        ArrayList<MusicContent> musicLst=new ArrayList<>();
                        MusicSearchRsp musicSearchRsp=(MusicSearchRsp)req.getResponse();
                        if(musicSearchRsp.getMusicContentList()!=null)
                            musicLst.addAll(musicSearchRsp.getMusicContentList());

                        return musicLst;

                    }
                };
                dataFetcher.setRequest(musicSearchReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }

    /**
     * Keyword search with type "3", reading getArtistInfoList() from the same response class;
     * pages of 30 artists.
     */
    @Override
    public void searchArtistsByKeyword(final CommonInput input, final String keyword) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                MusicSearchReq musicSearchReq = new MusicSearchReq(input,null);

                musicSearchReq.setType("3");
                musicSearchReq.setQueryword(keyword);
                musicSearchReq.setCacheStrategy(1);

                DataFetcher dataFetcher=new DataFetcher<ArtistInfo>(30,input){

                    @Override
                    protected ArrayList<ArtistInfo> transferData(BaseRequest req) {
                        ArrayList<ArtistInfo> artistLst=new ArrayList<>();
                        MusicSearchRsp musicSearchRsp=(MusicSearchRsp) req.getResponse();
                        if(musicSearchRsp.getArtistInfoList()!=null)
                            artistLst.addAll(musicSearchRsp.getArtistInfoList());
                        return artistLst;

                    }
                };
                dataFetcher.setRequest(musicSearchReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }

    /**
     * Keyword search with type "4", reading getAlbumInfoList(); pages of 30 albums.
     */
    @Override
    public void searchAlbumsByKeyword(final CommonInput input, final String keyword) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                MusicSearchReq musicSearchReq = new MusicSearchReq(input,null);

                musicSearchReq.setType("4");
                musicSearchReq.setQueryword(keyword);
                musicSearchReq.setCacheStrategy(1);;

                DataFetcher dataFetcher=new DataFetcher<AlbumInfo>(30,input){

                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest req) {
                        ArrayList<AlbumInfo> albumLst=new ArrayList<>();
                        MusicSearchRsp musicSearchRsp=(MusicSearchRsp)req.getResponse();
                        if(musicSearchRsp.getAlbumInfoList()!=null)
                            albumLst.addAll(musicSearchRsp.getAlbumInfoList());
                        return albumLst;

                    }
                };
                dataFetcher.setRequest(musicSearchReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }

    /**
     * Keyword search with type "6", reading SimplePlayList entries from getPlayLists(); pages of
     * 30.
     */
    @Override
    public void searchMusiclistsByKeyword(final CommonInput input, final String keyword) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                MusicSearchReq musicSearchReq = new MusicSearchReq(input,null);

                musicSearchReq.setType("6");
                musicSearchReq.setQueryword(keyword);

                musicSearchReq.setCacheStrategy(1);

                DataFetcher dataFetcher=new DataFetcher<SimplePlayList>(30,input){

                    @Override
                    protected ArrayList<SimplePlayList> transferData(BaseRequest req) {
                        ArrayList<SimplePlayList> musiclistLst=new ArrayList<>();
                        MusicSearchRsp musicSearchRsp=(MusicSearchRsp)req.getResponse();
                        if(musicSearchRsp.getPlayLists()!=null)
                            musiclistLst.addAll(musicSearchRsp.getPlayLists());
                        return musiclistLst;

                    }
                };
                dataFetcher.setRequest(musicSearchReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();


    }

    /**
     * Keyword search with type "5", reading getVideoContentList(). The videos come back as
     * MusicContent, the same element type as song results, 30 per page.
     */
    @Override
    public void searchMusicvideosByKeyword(final CommonInput input, final String keyword) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {
                MusicSearchReq musicSearchReq = new MusicSearchReq(input,null);

                musicSearchReq.setType("5");
                musicSearchReq.setQueryword(keyword);

                musicSearchReq.setCacheStrategy(1);

                DataFetcher dataFetcher=new DataFetcher<MusicContent>(30,input){
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {
                        ArrayList<MusicContent> videoLst=new ArrayList<>();
                        MusicSearchRsp musicSearchRsp=(MusicSearchRsp)req.getResponse();
                        if(musicSearchRsp.getVideoContentList()!=null)
                            videoLst.addAll(musicSearchRsp.getVideoContentList());
                        return videoLst;

                    }
                };
                dataFetcher.setRequest(musicSearchReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();


    }
    /**
     * Combined search with type "1", sent immediately and answered in one result rather than
     * paged. adjust() always returns five slots in the fixed order songs, artists, albums,
     * playlists, videos. A category the response omits is left null rather than given an empty
     * list, so each slot needs a null check. Example: a response with only songs and albums gives
     * {songs, null, albums, null, null}.
     */
    @Override
    public void searchAllByKeyword(final CommonInput input, final String keyword) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                MusicSearchReq musicSearchReq = new MusicSearchReq(input,new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {
                        MusicSearchRsp musicSearchRsp=(MusicSearchRsp)req.getResponse();
                        ArrayList<MusicContent> musicLst=null;
                        ArrayList<ArtistInfo> artistLst=null;
                        ArrayList<AlbumInfo> albumLst=null;
                        ArrayList<SimplePlayList> musiclistLst=null;
                        ArrayList<MusicContent> videoLst=null;

                        if(musicSearchRsp.getMusicContentList()!=null) {
                             musicLst = new ArrayList<>();
                            musicLst.addAll(musicSearchRsp.getMusicContentList());
                        }
                        if(musicSearchRsp.getArtistInfoList()!=null) {
                            artistLst = new ArrayList<>();
                            artistLst.addAll(musicSearchRsp.getArtistInfoList());
                        }
                        if(musicSearchRsp.getAlbumInfoList()!=null){
                            albumLst = new ArrayList<>();
                            albumLst.addAll(musicSearchRsp.getAlbumInfoList());
                        }
                        if(musicSearchRsp.getPlayLists()!=null){
                            musiclistLst=new ArrayList<>();
                            musiclistLst.addAll(musicSearchRsp.getPlayLists());
                        }
                         if(musicSearchRsp.getVideoContentList()!=null){
                            videoLst=new ArrayList<>();
                            videoLst.addAll(musicSearchRsp.getVideoContentList());
                        }
                         return new Object[]{musicLst,artistLst,albumLst,musiclistLst,videoLst};
                    }
                });

                musicSearchReq.setType("1");
                musicSearchReq.setQueryword(keyword);
                musicSearchReq.setCacheStrategy(1);

                musicSearchReq.send();

            }
        }.execute();


    }

    /**
     * Keyword suggestions. adjust() always returns a one-element array whose list may be empty,
     * unlike most bridges here, which return an empty array when nothing matched. No cache
     * strategy is set.
     */
    @Override
    public void associateQuery(final CommonInput input, final String keyword){

        new Command() {
            @Override
            protected void onExecute(Object... args) {
                AssociateQueryReq associateQueryReq= new AssociateQueryReq(input,new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {

                        ArrayList<ContentsInfo> ContentsInfoLst = new ArrayList<>();
                        AssociateQueryRsp associateQueryRsp = (AssociateQueryRsp)req.getResponse() ;

                        if (associateQueryRsp.getContentsInfoList()!= null)
                            ContentsInfoLst.addAll(associateQueryRsp.getContentsInfoList());

                        return new Object[]{ContentsInfoLst};

                    }

                });

                associateQueryReq.setQryWords(keyword);
                associateQueryReq.send();
            }
        }.execute();

    }
    /**
     * Posts a comment and then refreshes the comment list. The add request runs first. Its
     * postServerSuccess hook calls executeNext(), which runs the QueryCommentsCommand appended to
     * the chain, so the refresh starts from that hook and does not run alongside the add. The
     * add's callback uses result type ForUpdateCommand and the refresh uses ForQueryCommand, so
     * the two outputs reaching the same callback differ in resultType.
     */
    @Override
    public void addComments(final CommonInput input, final ContentType contentType, final String contentId, final String commentScore, final String commentContent) {

        // Registered under the name "addComments" before the chain starts, since the same input
        // later receives results from both the add and the follow-up query.
        enableMultiCallback(input, "addComments");

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                AddCommentContentInfoReq addCommentContentInfoReq = new AddCommentContentInfoReq(input,new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand) {
                    @Override
                    protected void postServerSuccess() {
                        executeNext();
                    }
                });

                addCommentContentInfoReq.setContentType(contentType.value());
                addCommentContentInfoReq.setContentID(contentId);
                addCommentContentInfoReq.setCommentContent(commentContent);
                // The score arrives as a string and is converted with StringProcess.getIntValue
                // before it is set on the request.
                addCommentContentInfoReq.setCommentScore(StringProcess.getIntValue(commentScore));
                addCommentContentInfoReq.send();

            }

        }.append(new QueryCommentsCommand(input,contentType,contentId)).execute();

    }


    /**
     * A named command rather than an anonymous one, so addComments can append it to a chain and
     * queryComments can run it alone. Its three fields are set once in the constructor and read
     * only when the command executes.
     */
    private class QueryCommentsCommand extends Command{

        private CommonInput input;
        private ContentType contentType;
        private String contentId;

        public QueryCommentsCommand(CommonInput input, ContentType contentType, String contentId){
            this.input=input;
            this.contentType=contentType;
            this.contentId=contentId;
        }

        /**
         * Delivers a fetcher of 50 comments per page. Besides the list, transferData() stores the
         * response's average score with setExtraObj, so the average is refreshed with each page
         * the fetcher receives. No cache strategy is set on this request, unlike the catalog
         * reads.
         */
        @Override
        protected void onExecute(Object... args){

            QueryCommentContentInfoReq queryCommentContentInfoReq = new QueryCommentContentInfoReq(input,null);

            DataFetcher dataFetcher=new DataFetcher<CommentInfo>(50,input){
                @Override
                protected ArrayList<CommentInfo> transferData(BaseRequest req) {

                    ArrayList<CommentInfo> commentInfoLst=new ArrayList<>();
                    QueryCommentContentInfoRsp queryCommentContentInfoRsp=(QueryCommentContentInfoRsp)req.getResponse();

                    if(queryCommentContentInfoRsp.getCommentList()!=null)
                        commentInfoLst.addAll(queryCommentContentInfoRsp.getCommentList());
                    // Stored even when the comment list is null, so a page with no comments still
                    // updates the average score.
                    setExtraObj(queryCommentContentInfoRsp.getAvgScore());
                    return commentInfoLst;

                }
            };
            queryCommentContentInfoReq.setContentID(contentId);
            queryCommentContentInfoReq.setContentType(contentType.value());
            dataFetcher.setRequest(queryCommentContentInfoReq);
            CommonOutput commonOutput = new CommonOutput(input);
            commonOutput.dataFetcher = dataFetcher;
            // Tags the output ForQueryCommand, in contrast to the ForUpdateCommand set on the add
            // request's callback in addComments.
            commonOutput.resultType= CommonOutput.ResultType.ForQueryCommand;
            input.getLogicCallback().onResult(commonOutput);

        }

    }

    /**
     * Runs the comment query on its own, without the preceding add step or enableMultiCallback.
     */
    @Override
    public void queryComments(final CommonInput input, final ContentType contentType, final String contentId) {

        new QueryCommentsCommand(input,contentType,contentId).execute();

    }
    /**
     * Lists content with music type "3", 30 per page, ordered by the "mv_querymusiccontentinfo"
     * pair; each pair element is applied only when above -1.
     */
    @Override
    public void queryMusicvideos(final CommonInput input) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryMusicContentInfoReq queryMusicContentInfoReq = new QueryMusicContentInfoReq(input,null);

                queryMusicContentInfoReq.setMusicType("3");
                queryMusicContentInfoReq.setCacheStrategy(1);
                int[] orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("mv_querymusiccontentinfo");
                if (orderTypeAndOrderBy!=null) {
                    if (orderTypeAndOrderBy[0]>-1)
                        queryMusicContentInfoReq.setOrderBy(orderTypeAndOrderBy[0]);
                    if (orderTypeAndOrderBy[1]>-1)
                        queryMusicContentInfoReq.setOrderType(orderTypeAndOrderBy[1]);
                }

                DataFetcher dataFetcher=new DataFetcher<MusicContent>(30,input){
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {
                        ArrayList<MusicContent> musiclistLst=new ArrayList<>();
                        QueryMusicContentInfoRsp queryMusicContentInfoRsp=(QueryMusicContentInfoRsp)req.getResponse();
                        if(queryMusicContentInfoRsp.getMusicContentList()!=null)
                            musiclistLst.addAll(queryMusicContentInfoRsp.getMusicContentList());
                        return musiclistLst;

                    }
                };
                dataFetcher.setRequest(queryMusicContentInfoReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();


    }
    /**
     * Single music-list lookup. It wraps listId in a one-element Vector for setListCodes and
     * returns the first ListResultInfo, or an empty array when the response has none.
     */
    @Override
    public void queryMusiclistById(final CommonInput input, final ListType listType, final String listId) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {
                QueryMusicListReq queryMusicListReq = new QueryMusicListReq(input,new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {
                        QueryMusicListRsp queryMusicListRsp=(QueryMusicListRsp)req.getResponse();
                        if (queryMusicListRsp.getMusicListInfo()!=null && !queryMusicListRsp.getMusicListInfo().isEmpty()) {
                            ListResultInfo listResultInfo=new ListResultInfo();
                            listResultInfo=(ListResultInfo)queryMusicListRsp.getMusicListInfo().elementAt(0);
                            return new Object[] {listResultInfo};
                        }
                        return new Object[] {};
                    }
                });

                queryMusicListReq.setListType(String.valueOf(listType.value()));
                Vector listCodes=new Vector();
                listCodes.addElement(listId);
                queryMusicListReq.setListCodes(listCodes);
                queryMusicListReq.setCacheStrategy(1);
                queryMusicListReq.send();
            }
        }.execute();


    }
    /**
     * Keyword ranking query with type "1", sent immediately. The ContentsInfo Vector is copied
     * into an ArrayList, the same list type associateQuery returns; an absent or empty list gives
     * an empty array.
     */
    @Override
    public void getSearchRank(final CommonInput input) {

        new Command(){
            @Override
            protected void onExecute(Object... args){

                QueryKeyReq queryKeyReq = new QueryKeyReq(input,new SDKCallbackBridge(input) {

                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {
                        QueryKeyRsp queryKeyRsp = (QueryKeyRsp) req.getResponse();
                        if (queryKeyRsp.getContentsInfoList() == null || queryKeyRsp.getContentsInfoList().isEmpty())
                            return new Object[] {};

                        ArrayList<ContentsInfo> contentsInfoLst = new ArrayList<>();
                        Vector<ContentsInfo> contentsInfoList = queryKeyRsp.getContentsInfoList();
                        contentsInfoLst.addAll(contentsInfoList);
                        return new Object[]{contentsInfoLst};
                    }
                });
                queryKeyReq.setType("1");
                queryKeyReq.setCacheStrategy(1);

                queryKeyReq.send();

            }
        }.execute();

    }
    /**
     * Starts recording through the RecordMgr singleton with the given time limit and a bridge for
     * the recognition result; the response comes from RecordMgr, not from a request built here.
     * With a non-empty music list, adjust() returns two elements: that list and
     * getIsSystemResultCode(). Otherwise it returns an empty array.
     */
    @Override
    public void humSearch(final CommonInput input, long limitTime) {

        new Command(){
            @Override
            protected void onExecute(Object... args){

                RecordMgr.getInstance().startRecord(limitTime,new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {

                        HumSearchRsp humSearchRsp = (HumSearchRsp)req.getResponse();
                        if (humSearchRsp.getMusicContentList()==null || humSearchRsp.getMusicContentList().isEmpty())
                            return new Object[]{};

                        return new Object[]{humSearchRsp.getMusicContentList(),humSearchRsp.getIsSystemResultCode()};
                    }
                });

            }
        }.execute();


    }
    /**
     * Called directly, outside any Command, and delegates to the same RecordMgr singleton that
     * humSearch started.
     */
    @Override
    public void stopHumSearchRecord() {

        RecordMgr.getInstance().stopRecord();

    }
    /**
     * Also delegates straight to RecordMgr without a Command; it is a separate manager operation
     * from stopRecord.
     */
    @Override
    public void cancelHumSearchRecord() {

        RecordMgr.getInstance().cancelRecord();

    }
    /**
     * Returns RecordMgr's answer directly; it is the only method in the class that returns a
     * value.
     */
    @Override
    public boolean isRecordDataEnough() {

        return RecordMgr.getInstance().isRecordDataEnough();

    }
    /**
     * Tag categories with query type 2, 100 per page. A null or empty response list yields an
     * empty page through the early return.
     */
    @Override
    public void queryTagCategorys(final CommonInput input) {

        new Command(){
            @Override
            protected void onExecute(Object... args){
                QueryTagCategoryReq queryTagCategoryReq= new QueryTagCategoryReq(input,null);

                queryTagCategoryReq.setQueryType(2);
                queryTagCategoryReq.setCacheStrategy(1);

                DataFetcher dataFetcher=new DataFetcher<TagCategoryInfo>(100,input){

                    @Override
                    protected ArrayList<TagCategoryInfo> transferData(BaseRequest req) {

                        QueryTagCategoryRsp queryTagCategoryRsp = (QueryTagCategoryRsp)req.getResponse();

                        ArrayList<TagCategoryInfo> tagCategoryLst = new ArrayList<>();
                        if (queryTagCategoryRsp.getTagCategoryInfos()==null || queryTagCategoryRsp.getTagCategoryInfos().isEmpty())
                            return tagCategoryLst;

                        Vector<TagCategoryInfo> tagCategorysList = queryTagCategoryRsp.getTagCategoryInfos();

                        tagCategoryLst.addAll(tagCategorysList);
                        return tagCategoryLst;

                    }
                };
                dataFetcher.setRequest(queryTagCategoryReq);


                CommonOutput commonOutput= new CommonOutput(input);
                commonOutput.dataFetcher=dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }

    /**
     * Tag search with no explicit sort type and no query-all, ending in the six-argument worker
     * with page size 30. The sort type then defaults to "2" whenever orderType is non-null.
     */
    @Override
    public void searchMusicByTag(final CommonInput input, final OrderType orderType, final String tagId) {

        searchMusicByTag(input,orderType,null,tagId,false);

    }

    /**
     * Tag search with an explicit sort type and page size; sortType takes effect only when
     * orderType is non-null.
     */
    @Override
    public void searchMusicByTag(CommonInput input, OrderType orderType, String sortType, String tagId, int pageSize) {

        searchMusicByTag(input,orderType,sortType,tagId,false,pageSize);

    }

    /**
     * Tag search with a caller-chosen page size and the default sort type.
     */
    @Override
    public void searchMusicByTag(final CommonInput input, final OrderType orderType, final String tagId, int pageSize) {

        searchMusicByTag(input,orderType,null,tagId,false,pageSize);

    }


    /**
     * Adds the default page size 30; searchAllMusicByTag enters here with isQueryAll=true.
     */
    private void searchMusicByTag(final CommonInput input, final OrderType orderType, final String sortType, final String tagId, final boolean isQueryAll) {

        searchMusicByTag(input,orderType,sortType,tagId,isQueryAll, 30);

    }

    /**
     * Song search with tagId as the query word, restricted to the "label" field through keyword
     * search type "2". Sorting is sent only when orderType is non-null. The sort field is the enum
     * constant's name, so OrderType.listenTimes sends "listenTimes". The sort type is sortType, or
     * "2" when sortType is null or empty. With a null orderType, any sortType passed in is
     * ignored.
     */
    private void searchMusicByTag(final CommonInput input, final OrderType orderType, final String sortType, final String tagId, final boolean isQueryAll, final int pageSize){

        new Command() {
            @Override
            protected void onExecute(Object... args) {
                MusicSearchReq musicSearchReq = new MusicSearchReq(input,null);
                musicSearchReq.setType("2");
                musicSearchReq.setQueryword(tagId);
                musicSearchReq.setSearchFields("label");
                if(orderType!=null){
                    musicSearchReq.setSortFields(orderType.name());
                    if (!TextUtils.isEmpty(sortType))
                        musicSearchReq.setSortType(sortType);
                    else
                        musicSearchReq.setSortType(String.valueOf(2));
                }
                musicSearchReq.setCacheStrategy(1);

                DataFetcher dataFetcher=new DataFetcher<MusicContent>(pageSize,input){
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {
                        ArrayList<MusicContent> musicLst=new ArrayList<>();
                        MusicSearchRsp musicSearchRsp=(MusicSearchRsp)req.getResponse();
                        if(musicSearchRsp.getMusicContentList()!=null)
                            musicLst.addAll(musicSearchRsp.getMusicContentList());
                        return musicLst;
                    }
                };

                if(isQueryAll) {
                    int maxValue=ConfigMgr.getInstance().getInt("maxpagesize",20*10);
                    dataFetcher.setPageSize(maxValue);
                }

                dataFetcher.setRequest(musicSearchReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }

    /**
     * Album search with type "4" on the "label" field, 30 per page. When orderType is given, the
     * sort field is its constant name and the sort type is always "2", with no parameter to choose
     * another.
     */
    @Override
    public void searchAlbumByTag(final CommonInput input, final OrderType orderType, final String tagId ){

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                MusicSearchReq musicSearchReq = new MusicSearchReq(input,null);

                musicSearchReq.setType("4");
                musicSearchReq.setQueryword(tagId);
                musicSearchReq.setSearchFields("label");
                if(orderType!=null){
                    musicSearchReq.setSortFields(orderType.name());
                    musicSearchReq.setSortType(String.valueOf(2));
                }
                musicSearchReq.setCacheStrategy(1);
                DataFetcher dataFetcher=new DataFetcher<AlbumInfo>(30,input){

                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest req) {
                        ArrayList<AlbumInfo> albumInfoLst=new ArrayList<>();
                        MusicSearchRsp musicSearchRsp=(MusicSearchRsp)req.getResponse();
                        if(musicSearchRsp.getAlbumInfoList()!=null)
                            albumInfoLst.addAll(musicSearchRsp.getAlbumInfoList());
                        return albumInfoLst;

                    }
                };
                dataFetcher.setRequest(musicSearchReq);
                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }
    /**
     * Playlist search with type "6" on the "label" field, 30 SimplePlayList entries per page, with
     * the same fixed sort type "2" rule as searchAlbumByTag.
     */
    @Override
    public void searchPlayListByTag(final CommonInput input, final OrderType orderType, final String tagId) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                MusicSearchReq musicSearchReq = new MusicSearchReq(input,null);

                musicSearchReq.setType("6");
                musicSearchReq.setQueryword(tagId);
                musicSearchReq.setSearchFields("label");
                if(orderType!=null){
                    musicSearchReq.setSortFields(orderType.name());
                    musicSearchReq.setSortType(String.valueOf(2));
                }
                musicSearchReq.setCacheStrategy(1);

                DataFetcher dataFetcher=new DataFetcher<SimplePlayList>(30,input){
                    @Override
                    protected ArrayList<SimplePlayList> transferData(BaseRequest req) {
                        ArrayList<SimplePlayList> musiclistLst=new ArrayList<>();
                        MusicSearchRsp musicSearchRsp=(MusicSearchRsp)req.getResponse();
                        if(musicSearchRsp.getPlayLists()!=null)
                            musiclistLst.addAll(musicSearchRsp.getPlayLists());
                        return musiclistLst;

                    }
                };
                dataFetcher.setRequest(musicSearchReq);
                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);
            }
        }.execute();


    }

    /**
     * Recommendations seeded by a music ID with the similarmusic type. isNeedRequest is false
     * here, but it only matters for youmaylike, so no cache strategy is set on this path.
     */
    @Override
    public void querySimilarMusics(final CommonInput input, final String musicId) {

        searchRecommendMusics(input,musicId, RecommendMusicType.similarmusic,false);

    }

    /**
     * Builds a recommendation fetcher behind a login check, 30 per page, with event code "102200"
     * and the music ID as offer ID when one is given. For youmaylike, it picks the cache strategy
     * from a stored timestamp. It uses 1 when isNeedRequest is true or the stored time is not
     * today, and 2 when isNeedRequest is false and the stored time is today. Example: the first
     * call of a day reads yesterday's tag and uses 1. Once a page is transferred the tag becomes
     * now, so a later call that day without isNeedRequest uses 2.
     */
    private void searchRecommendMusics(final CommonInput input, final String musicId, final RecommendMusicType recommendMusicType, final boolean isNeedRequest) {

        new CommandWithLoginCheck(input.getLogicCallback()){

            @Override
            protected void onExecuteAfterCheck(Object... args) {
                QueryRecommendReq queryRecommendReq= new QueryRecommendReq(input,null);

                queryRecommendReq.setEventCode("102200");
                if (!StringUtil.isNullOrEmpty(musicId))
                    queryRecommendReq.setOfferID(musicId);
                if (RecommendMusicType.youmaylike==recommendMusicType) {
                    int cacheStrategty = 1;
                    if (!isNeedRequest) {
                        // Reads the string that transferData stores, which is the
                        // System.currentTimeMillis() value at the last transferred youmaylike
                        // page.
                        String lastTimeTag = PersonalData.getInstance().getString("key_you_may_like_time_tag", true, false);
                        if (TimeUtil.isToday(lastTimeTag)) {
                            cacheStrategty = 2;
                        } else {
                            cacheStrategty = 1;
                        }
                        Logger.d(TAG, "searchRecommendMusics, lastTimeTag: " + lastTimeTag + ", cacheStrategty: " + cacheStrategty);
                    }
                    queryRecommendReq.setCacheStrategy(cacheStrategty);
                }

                DataFetcher dataFetcher=new DataFetcher<MusicContent>(30,input){

                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {
                        // The timestamp is saved before the response is inspected, so even a page
                        // with no music contents counts as the day's request.
                        if (RecommendMusicType.youmaylike==recommendMusicType) { // 猜你喜欢每天请求一次
                            PersonalData.getInstance().saveString("key_you_may_like_time_tag", String.valueOf(System.currentTimeMillis()));
                        }

                        ArrayList<MusicContent> musiclistLst=new ArrayList<>();
                        QueryRecommendRsp queryRecommendRsp=(QueryRecommendRsp)req.getResponse();
                        if(queryRecommendRsp.getMusicContents()!=null)
                            musiclistLst.addAll(queryRecommendRsp.getMusicContents());
                        return musiclistLst;

                    }

                };
                dataFetcher.setRequest(queryRecommendReq);
                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }

    /**
     * Login-checked lookup of relations for the given content type and codes. It returns the
     * relations Vector as its single element, or an empty array when none came back. contentType
     * is a string here, unlike the int taken by addToCart.
     */
    @Override
    public void queryUserContentRelation(final CommonInput input, final String contentType, final Vector contentCodes) {

        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args) {
                QueryUserContentRelationReq queryUserContentRelationReq= new QueryUserContentRelationReq(input, new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {
                        QueryUserContentRelationRsp queryUserContentRelationRsp = (QueryUserContentRelationRsp)req.getResponse();
                        if(queryUserContentRelationRsp.getRelations()==null || queryUserContentRelationRsp.getRelations().isEmpty())   {
                            return new Object[] {};
                        }
                        Vector relations=queryUserContentRelationRsp.getRelations();
                        return new Object[]{relations};
                    }
                });
                queryUserContentRelationReq.setContentType(contentType);
                queryUserContentRelationReq.setContentCodes(contentCodes);
                queryUserContentRelationReq.send();
            }
        }.execute();

    }

    /**
     * Adds one product to the cart without a login check, in contrast to queryBucketInfo and
     * delBucketInfo. adjust() ignores the response body and returns the CommonOutput itself as the
     * single result element.
     */
    @Override
    public void addToCart(final CommonInput input, final String contentCode, final String productId, final int contentType) {

        new Command(){
            @Override
            protected void onExecute(Object... args){
                AddBucketInfoReq addBucketInfoReq=new AddBucketInfoReq(input, new SDKCallbackBridge(input){

                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput){
                    Object[] out={commonOutput};
                    return out;

                    }
                });

                addBucketInfoReq.setContentType(contentType);
                addBucketInfoReq.setContentCode(contentCode);
                addBucketInfoReq.setProductCode(productId);
                addBucketInfoReq.send();

            }
        }.execute();
    }

    /**
     * Login-checked cart listing with content type "1". On success, the server's record sum is
     * saved to PersonalData under "key_add_to_car_number" before the list is examined, so the
     * stored count updates even when the list comes back empty. A non-empty list returns {list,
     * recordNum}; when the call did not succeed, recordNum in that pair stays 0.
     */
    @Override
    public void queryBucketInfo(final CommonInput input) {

        new CommandWithLoginCheck(input.getLogicCallback()){
            @Override
            protected void onExecuteAfterCheck(Object... args){

                QueryBucketInfoReq queryBucketInfoReq=new QueryBucketInfoReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {
                        QueryBucketInfoRsp queryBucketInfoRsp = (QueryBucketInfoRsp)req.getResponse();
                        Integer recordNum =0;
                        if (commonOutput.success) {
                            recordNum = queryBucketInfoRsp.getRecordSum();
                            PersonalData.getInstance().saveString("key_add_to_car_number", String.valueOf(recordNum));
                        }
                        if (queryBucketInfoRsp.getBucketContentList()==null || queryBucketInfoRsp.getBucketContentList().isEmpty()) {
                            return new Object[]{};
                        }
                        Vector bucketContentList=queryBucketInfoRsp.getBucketContentList();
                        return new Object[]{bucketContentList,recordNum};

                    }
                });

                queryBucketInfoReq.setContentType("1");
                queryBucketInfoReq.send();
            }
        }.execute();

    }

    /**
     * Removes one product from the cart. The single code is wrapped in a one-element Vector for
     * setProductCodes, with content type "1", matching queryBucketInfo. SimpleSDK2LogicCallback
     * reports the outcome.
     */
    @Override
    public void delBucketInfo(final CommonInput input, final String productCode) {

        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args){

                DelBucketInfoReq delBucketInfoReq = new DelBucketInfoReq(input, new SimpleSDK2LogicCallback(input));
                Vector productCodes=new Vector();
                productCodes.addElement(productCode);

                delBucketInfoReq.setContentType("1");
                delBucketInfoReq.setProductCodes(productCodes);
                delBucketInfoReq.send();
            }
        }.execute();

    }

    /**
     * Sales information for promotion type "2", sent immediately without a login check. It returns
     * the getBuketSalesInfos Vector, or an empty array when the response holds none.
     */
    public void querySalesInfo(final CommonInput input) {

        new Command(){
            @Override
            protected void onExecute(Object... args){
                QuerySalesInfoReq querySalesInfoReq= new QuerySalesInfoReq(input, new SDKCallbackBridge(input){

                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {
                        QuerySalesInfoRsp response = (QuerySalesInfoRsp)req.getResponse();
                        if (response.getBuketSalesInfos() == null || response.getBuketSalesInfos().isEmpty()) {
                            return new Object[] {};
                        }
                        Vector buketSalesInfos=response.getBuketSalesInfos();
                        return new Object[]{buketSalesInfos};
                    }
                });

                querySalesInfoReq.setPromotionType("2");
                querySalesInfoReq.send();
            }
        }.execute();

    }

    /**
     * Delegates with a null callback URL, so the order command executes without ignoreCheck().
     */
    @Override
    public void orderMusicFromCart(final CommonInput input, final Vector productCodes, final String salesCode, final String checkCode) {

        orderMusicFromCart(input,productCodes,salesCode,checkCode,null);

    }

    /**
     * Chooses how the order command is built. With a null or empty ssoCallbackURL it runs as
     * constructed; otherwise ignoreCheck() is called on it first and the command returned by that
     * call is executed. Both variants pass the same URL on to the request.
     */
    @Override
    public void orderMusicFromCart(final CommonInput input, final Vector productCodes, final String salesCode, final String checkCode, final String ssoCallbackURL) {

        Command orderMusicFromCartCommand;
        if(StringUtil.isNullOrEmpty(ssoCallbackURL)) {
            orderMusicFromCartCommand = new OrderMusicFromCartCommand(input, productCodes, salesCode, checkCode, ssoCallbackURL);
        }
        else{
            orderMusicFromCartCommand = new OrderMusicFromCartCommand(input, productCodes, salesCode, checkCode, ssoCallbackURL).ignoreCheck();
        }

        orderMusicFromCartCommand.execute();

    }

    /**
     * Carries an order's parameters until its check passes. It extends CommandWithPhoneBindCheck,
     * so the order request is built in onExecuteAfterCheck, not onExecute. The logic callback
     * comes from the input given to the constructor, so input must not be null.
     */
    private class OrderMusicFromCartCommand extends CommandWithPhoneBindCheck{

        private CommonInput input;
        private Vector productCodes;
        private String salesCode;
        private String checkCode;
        private String ssoCallbackURL;

        public OrderMusicFromCartCommand(CommonInput input,Vector productCodes,String salesCode,String checkCode,String ssoCallbackURL){
            super(input.getLogicCallback());
            this.input=input;
            this.productCodes=productCodes;
            this.salesCode=salesCode;
            this.checkCode=checkCode;
            this.ssoCallbackURL=ssoCallbackURL;
        }

        /**
         * Places one batch order for all product codes, with the sales code, check code and
         * callback URL. adjust() returns the per-product result Vector, or an empty array when the
         * response holds none.
         */
        @Override
        protected void onExecuteAfterCheck(Object... args){

            BatchOrderMusicProductReq batchOrderMusicProductReq= new BatchOrderMusicProductReq(input,new SDKCallbackBridge(input){

                @Override
                protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {

                    BatchOrderMusicProductRsp response = (BatchOrderMusicProductRsp)req.getResponse();
                    Vector batchOrderMusicProductResultList=response.getBatchOrderMusicProductResultList();
                    if (batchOrderMusicProductResultList==null || batchOrderMusicProductResultList.isEmpty())
                        return new Object[]{};
                    return new Object[]{batchOrderMusicProductResultList};

                }
            });

            batchOrderMusicProductReq.setProductCodes(productCodes);
            batchOrderMusicProductReq.setSalesCode(salesCode);
            batchOrderMusicProductReq.setCheckCode(checkCode);
            batchOrderMusicProductReq.setSsoCallbackURL(ssoCallbackURL);
            batchOrderMusicProductReq.send();

        }
    }

    /**
     * Login-checked operation over the given music content IDs with operation type 1;
     * SimpleSDK2LogicCallback reports the outcome.
     */
    @Override
    public void dislikeMusic(final CommonInput input, final Vector musicContentIDs) {

        new CommandWithLoginCheck(input.getLogicCallback()){
            @Override
            protected void onExecuteAfterCheck(Object... args){

                ShowHideHateReq showHideHateReq= new ShowHideHateReq(input, new SimpleSDK2LogicCallback(input));

                showHideHateReq.setOperType(1);
                showHideHateReq.setMusicContentID(musicContentIDs);
                showHideHateReq.send();

            }
        }.execute();

    }

    /**
     * Fetches image ads for one channel ID with channel type "0", sent immediately with no cache
     * strategy. It returns the area ad Vector, or an empty array when the response holds none.
     */
    @Override
    public void queryImageAD(final CommonInput input, final String channelID){

        new Command(){

            @Override
            protected void onExecute(Object... args){
                QueryImageADReq queryImageADReq= new QueryImageADReq(input,new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {
                        QueryImageADRsp response = (QueryImageADRsp)req.getResponse();
                        Vector areaADInfoList=response.getAreaADInfoList();
                        if (areaADInfoList==null || areaADInfoList.isEmpty())
                            return new Object[]{};
                        return new Object[]{areaADInfoList};
                    }
                });
                queryImageADReq.setChannelID(channelID);
                queryImageADReq.setChannelType("0");
                queryImageADReq.send();
            }
        }.execute();

    }

    /**
     * Whole-column variant: it passes isQueryAll=true, so the page size becomes the configured
     * maximum rather than 30.
     */
    public void queryAllColumnContentInfo(final CommonInput input, final String columnId) {
        queryColumnContentInfo(input,columnId,true);

    }

    /**
     * Whole-album variant: isQueryAll=true replaces the default 30 tracks per page with the
     * configured maximum.
     */
    public void queryAllMusicsByAlbumId(final CommonInput input, final String albumId) {

        queryMusicsByAlbumId(input,albumId,true);

    }

    /**
     * Whole-artist variant: isQueryAll=true replaces the fixed 30 songs per page with the
     * configured maximum.
     */
    public void queryAllMusicsByArtistId(final CommonInput input, final String singerId) {

        queryMusicsByArtistId(input,singerId,true);

    }


    /**
     * Whole-tag variant: no explicit sort type, with isQueryAll=true, so the page size becomes the
     * configured maximum and the sort type "2" default still applies.
     */
    @Override
    public void searchAllMusicByTag(final CommonInput input, final OrderType orderType, final String tagId) {

        searchMusicByTag(input,orderType,null,tagId,true);

    }

    /**
     * Songs of one category, 30 per page, or the configured maximum (200 when unset) when
     * isQueryAll is true. Here the flag is a public parameter rather than a separate method.
     */
    @Override
    public void queryCategoryMusic(final CommonInput input, final String categoryID, final boolean isQueryAll) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryCategoryMusicReq queryCategoryMusicReq= new QueryCategoryMusicReq(input,null);
                queryCategoryMusicReq.setCategoryID(categoryID);
                queryCategoryMusicReq.setCacheStrategy(1);

                DataFetcher dataFetcher=new DataFetcher<MusicContent>(30,input){
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest req) {
                        ArrayList<MusicContent> musicLst=new ArrayList<> ();
                        QueryCategoryMusicRsp queryCategoryMusicRsp=(QueryCategoryMusicRsp)req.getResponse();
                        if(queryCategoryMusicRsp.getMusicContents()!=null)
                            musicLst.addAll(queryCategoryMusicRsp.getMusicContents());
                        return musicLst;

                    }
                };
                if(isQueryAll) {
                    int maxValue=ConfigMgr.getInstance().getInt("maxpagesize",20*10);
                    dataFetcher.setPageSize(maxValue);
                }
                dataFetcher.setRequest(queryCategoryMusicReq);
                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);

            }
        }.execute();

    }

    /**
     * Product bag for an album. The product type is the AlbumContent music-type value as a string,
     * and the cache strategy is 0 rather than the 1 used by most catalog reads. Entries are copied
     * into an ArrayList first and the empty check runs on the copy, so a null and an empty
     * response list both give an empty array.
     */
    @Override
    public void queryAlbumProductInfo(final CommonInput input, final String albumID) {

        new Command() {
            @Override
            protected void onExecute(Object... args) {

                QueryProductBagReq queryProductBagReq= new QueryProductBagReq(input,new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput commonOutput) {
                        ArrayList<MusicProductInfo> musicProductInfoLst = new ArrayList<>();
                        QueryProductBagRsp queryProductBagRsp = (QueryProductBagRsp) req.getResponse();
                        if (queryProductBagRsp.getMusicProductInfoList() != null)
                            musicProductInfoLst.addAll(queryProductBagRsp.getMusicProductInfoList());
                        if(musicProductInfoLst.isEmpty())
                            return new Object[]{};
                        return new Object[] {musicProductInfoLst};
                    }
                });
                queryProductBagReq.setAlbumCode(albumID);
                queryProductBagReq.setProductType(String.valueOf(GlobalConstants.MusicConstants.MusicType.AlbumContent.getValue()));
                queryProductBagReq.setCacheStrategy(0);
                queryProductBagReq.send();

            }
        }.execute();

    }


    /**
     * Music lists of type musiclist filtered by status and sub-type, 20 per page. Exactly five
     * status and sub-type combinations have an ordering configuration key; any other combination
     * leaves the pair null and sends no ordering. Example: Status.all with SubListType.djPlayList
     * reads "djplaylist_querymusiclist", while Status.recommended with djPlayList matches none and
     * keeps the request defaults.
     */
    @Override
    public void queryMusicListsBySubtypeAndStatus(final CommonInput input, final SubListType subListType, final Status listStatus) {
        new Command(){
            @Override
            protected void onExecute(Object... args) {

                QueryMusicListReq queryMusicListReq = new QueryMusicListReq(input,null);
                queryMusicListReq.setListType(String.valueOf(ListType.musiclist.value()));
                queryMusicListReq.setStatus(String.valueOf(listStatus.value()));
                queryMusicListReq.setSubListType(String.valueOf(subListType.value()));
                queryMusicListReq.setCacheStrategy(1);
                int[] orderTypeAndOrderBy =null;
                if (listStatus==Status.all && subListType==SubListType.allPlaylist)
                    orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("allplaylist_querymusiclist");
                else if (listStatus==Status.all && subListType==SubListType.djPlayList)
                    orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("djplaylist_querymusiclist");
                else if (listStatus==Status.all && subListType==SubListType.commonUserPlayList)
                    orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("userplaylist_querymusiclist");
                else if (listStatus==Status.recommended && subListType==SubListType.allPlaylist)
                    orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("recommendplaylist_querymusiclist");
                else if (listStatus==Status.all && subListType==SubListType.systemPlayList)
                    orderTypeAndOrderBy= AppTool.getOrderTypeAndOrderByFromConfig("sysplaylist_querymusiclist");
                // Values go out as strings, each only when above -1, the same rule most
                // configuration pairs in this class follow.
                if (orderTypeAndOrderBy!=null) {
                    if (orderTypeAndOrderBy[0]>-1)
                        queryMusicListReq.setOrderBy(String.valueOf(orderTypeAndOrderBy[0]));
                    if (orderTypeAndOrderBy[1]>-1)
                        queryMusicListReq.setOrderType(String.valueOf(orderTypeAndOrderBy[1]));
                }

                DataFetcher dataFetcher=new DataFetcher<ListResultInfo>(20,input){

                    @Override
                    protected ArrayList<ListResultInfo> transferData(BaseRequest req) {
                        ArrayList<ListResultInfo> musiclistLst=new ArrayList<>();
                        QueryMusicListRsp queryMusicListRsp=(QueryMusicListRsp)req.getResponse();
                        if(queryMusicListRsp.getMusicListInfo()!=null)
                            musiclistLst.addAll(queryMusicListRsp.getMusicListInfo());
                        return musiclistLst;
                    }
                };
                dataFetcher.setRequest(queryMusicListReq);

                CommonOutput commonOutput = new CommonOutput(input);
                commonOutput.dataFetcher = dataFetcher;
                input.getLogicCallback().onResult(commonOutput);
            }
        }.execute();
    }
}
