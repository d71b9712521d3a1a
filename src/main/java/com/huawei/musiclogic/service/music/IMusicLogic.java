/*
 * Declares the music logic contract. Nested enums pair constants with int codes read through
 * value() and mapped back by a static valueOf(int). Alongside them are query, search, comment,
 * cart, order and hum-search operations. All operations except stopHumSearchRecord,
 * cancelHumSearchRecord and isRecordDataEnough take a CommonInput first. Only isRecordDataEnough
 * returns a value; every other operation is void, so results never come back through the call
 * itself.
 */
package com.huawei.musiclogic.service.music;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;

import java.util.Vector;

public interface IMusicLogic extends ILogicBase {
    /**
     * Content kinds coded 1 to 6; valueOf(int) returns null for any other code.
     */
    enum ContentType {
        music(1), album(2), musicthem(3), mv(4), live(5), musiclist(6);

        private int value = 0;

        private ContentType(int value) {
            this.value = value;
        }

        /**
         * This overloads the compiler-generated valueOf(String), which still exists and looks up
         * by constant name, not by code.
         */
        public static ContentType valueOf(int value) {
            switch (value) {
                case 1:
                    return music;
                case 2:
                    return album;
                case 3:
                    return musicthem;
                case 4:
                    return mv;
                case 5:
                    return live;
                case 6:
                    return musiclist;
                default:
                    return null;
            }
        }

        public int value() {
            return this.value;
        }
    };

    /**
     * Unlike the coded enums here it has no value(); listenTimes and listentimes differ only in
     * case and are separate constants.
     */
    enum OrderType {
        listenTimes,

        publishDate,

        downloadTimes,

        createtime,

        listentimes; // 收听数
    };

    /**
     * Page ids 4001 and 4002.
     */
    enum ColumnInfoPageID {
        home(4001), spinnrplaylists(4002);

        private int value = 0;

        private ColumnInfoPageID(int value) {
            this.value = value;
        }

        /**
         * This never returns null: 4001 and any unknown id both give home.
         */
        public static ColumnInfoPageID valueOf(int value) {
            switch (value) {
                case 4002:
                    return spinnrplaylists;
                case 4001:
                default:
                    return home;
            }
        }

        public int value() {
            return this.value;
        }
    };

    /**
     * List kinds coded 1 to 6, plus score at 13.
     */
    enum ListType {
        radio(1), musiclist(2), recommend(3), thirdlist(4), discoverlist(5), mv(6), score(13);

        private int value = 0;

        private ListType(int value) {
            this.value = value;
        }

        /**
         * Codes 7 to 12, and any code not listed, give null.
         */
        public static ListType valueOf(int value) {
            switch (value) {
                case 1:
                    return radio;
                case 2:
                    return musiclist;
                case 3:
                    return recommend;
                case 4:
                    return thirdlist;
                case 5:
                    return discoverlist;
                case 6:
                    return mv;
                case 13:
                    return score;
                default:
                    return null;
            }
        }

        public int value() {
            return this.value;
        }
    };

    /**
     * Recommendation states coded 0 to 2; any other code gives null from valueOf(int).
     */
    enum Status {
        notRecommend(0),

        recommended(1),

        all(2);

        private int value = 0;

        private Status(int value) {
            this.value = value;
        }

        public static Status valueOf(int value) {
            switch (value) {
                case 0:
                    return notRecommend;
                case 1:
                    return recommended;
                case 2:
                    return all;
                default:
                    return null;
            }
        }

        public int value() {
            return this.value;
        }
    };

    /**
     * Sort keys coded 0 to 5; any other code gives null.
     */
    enum OrderBy {
        orderID(0),

        numberOfPlaybackTimes(1),

        updateTime(2),

        playlistName(3),

        createTime(4),

        // 收藏数
        collectionTimes(5);

        private int value = 0;

        private OrderBy(int value) {
            this.value = value;
        }

        public static OrderBy valueOf(int value) {
            switch (value) {
                case 0:
                    return orderID;
                case 1:
                    return numberOfPlaybackTimes;
                case 2:
                    return updateTime;
                case 3:
                    return playlistName;
                case 4:
                    return createTime;
                case 5:
                    return collectionTimes;
                default:
                    return null;
            }
        }

        public int value() {
            return this.value;
        }
    };

    /**
     * Playlist subtypes 0 to 2, plus userPlaylist at 98 and allPlaylist at 99; every other code
     * gives null.
     */
    enum SubListType {
        systemPlayList(0), commonUserPlayList(1), djPlayList(2), userPlaylist(98), allPlaylist(99);

        private int value = 0;

        private SubListType(int value) {
            this.value = value;
        }

        public static SubListType valueOf(int value) {
            switch (value) {
                case 0:
                    return systemPlayList;
                case 1:
                    return commonUserPlayList;
                case 2:
                    return djPlayList;
                case 98:
                    return userPlaylist;
                case 99:
                    return allPlaylist;
                default:
                    return null;
            }
        }

        public int value() {
            return this.value;
        }
    };


    enum QueryFlag {
        all(0), commonuser(1), dj(2);

        private int value = 0;

        private QueryFlag(int value) {
            this.value = value;
        }

        /**
         * Like ColumnInfoPageID, this falls back to a default, all here, so it never returns null;
         * a code of 7 gives all.
         */
        public static QueryFlag valueOf(int value) {
            switch (value) {
                case 0:
                    return all;
                case 1:
                    return commonuser;
                case 2:
                    return dj;
                default:
                    return all;
            }
        }

        public int value() {
            return this.value;
        }
    };

    /**
     * Has no codes; only the constant names distinguish the two kinds.
     */
    enum RecommendMusicType {
        similarmusic,

        youmaylike;
    };

    void queryMusicsByOrder(CommonInput in, OrderType order);

    void queryAlbumsByOrder(CommonInput in, OrderType order);

    void queryMusicsByGenreId(CommonInput in, String genreId);

    void queryAlbumsByGenreId(CommonInput in, String genreId);

    void queryMusicsByArtistId(CommonInput in, String artistId);

    void queryAlbumsBySingerId(CommonInput in, String artistId);

    void queryMusicsByAlbumId(CommonInput in, String albumId);

    /**
     * Same query with an explicit page size; the two-argument form takes none.
     */
    void queryMusicsByAlbumId(CommonInput in, String albumId, int pageSize);

    /**
     * The ListType qualifies listId; the four-argument overload adds a page size.
     */
    void queryMusicsByListId(CommonInput in, ListType listType, String listId);

    void queryMusicsByListId(CommonInput in, ListType listType, String listId, int pageSize);

    /**
     * Takes no page size, unlike queryMusicsByListId's four-argument overload.
     */
    void queryAllMusicsByListId(CommonInput in, ListType listType, String listId);

    void queryCategoryMusic(CommonInput in, String columnId, boolean needRefresh);

    void queryMusicByMusicId(CommonInput in, String musicId);

    void queryRecomendMusics(CommonInput in, boolean onlinefirst);

    /**
     * contentIds is a raw Vector, so the compiler does not check its element type.
     */
    void queryUserContentRelation(CommonInput in, String ucm, Vector contentIds);

    void queryMVByMusicId(CommonInput in, String musicId);

    void queryAlbumByAlbumId(CommonInput in, String albumId);

    void queryAllMusicsByAlbumId(CommonInput in, String albumId);

    void queryAllMusicsByArtistId(CommonInput in, String artistId);

    void queryMusicsByHot(CommonInput in);

    void queryAllSingers(CommonInput in);

    void queryAllSingersByLetter(CommonInput in);

    void querySingerBySingerId(CommonInput in, String artistId);

    void querySingersByLetter(CommonInput in, String letter);

    /**
     * Same as the two-argument form, but with an explicit page size.
     */
    void querySingersByLetter(CommonInput in, String letter, int pageSize);

    void queryTagCategorys(CommonInput in);

    void searchAlbumsByKeyword(CommonInput in, String keyword);

    void searchArtistsByKeyword(CommonInput in, String keyword);

    void searchMusicsByKeyword(CommonInput in, String keyword);

    void searchMusiclistsByKeyword(CommonInput in, String keyword);

    void searchMusicvideosByKeyword(CommonInput in, String keyword);

    void searchAllByKeyword(CommonInput in, String keyword);

    void associateQuery(CommonInput in, String keyword);

    void delBucketInfo(CommonInput in, String bucketId);

    void queryBucketInfo(CommonInput in);

    void queryColumnInfo(CommonInput in);

    /**
     * pageId is a plain int; ColumnInfoPageID.value() yields the matching ints 4001 and 4002, and
     * the one-argument overload takes no page id.
     */
    void queryColumnInfo(CommonInput in, int pageId);

    void queryColumnContentInfo(CommonInput in, String columnId);

    /**
     * Adds a page size to the two-argument form; queryAllColumnContentInfo takes none.
     */
    void queryColumnContentInfo(CommonInput in, String columnId, int pageSize);

    void queryAllColumnContentInfo(CommonInput in, String columnId);

    void queryImageAD(CommonInput in, String id);

    /**
     * ct selects the content kind, coded through ContentType.
     */
    void addComments(CommonInput in, ContentType ct, String commentsId, String comments,
                     String userId);

    /**
     * Takes both a ContentType and a separate String named contentType.
     */
    void queryComments(CommonInput in, ContentType ct, String contentType);

    void queryGenreInfo(CommonInput in);

    void queryMoodsMusiclists(CommonInput in);

    /**
     * Reuses ListType, the same enum used by the list-id queries above.
     */
    void queryMusiclistsByType(CommonInput in, ListType listType);

    void queryRadioMusiclists(CommonInput in);

    void queryMusicvideolists(CommonInput in);

    void queryMusicvideos(CommonInput in);

    void searchAllMusicByTag(CommonInput in, OrderType order, String tag);

    /**
     * The searchMusicByTag overloads narrow by an optional subTag and pageIndex;
     * searchAllMusicByTag takes neither.
     */
    void searchMusicByTag(CommonInput in, OrderType order, String tag, String subTag, int pageIndex);

    void searchMusicByTag(CommonInput in, OrderType order, String tag, int pageIndex);

    void searchMusicByTag(CommonInput in, OrderType order, String tag);

    void searchAlbumByTag(CommonInput in, OrderType order, String tag);

    void searchPlayListByTag(CommonInput in, OrderType order, String tag);

    void queryMusiclistById(CommonInput in, ListType listType, String listId);

    void queryAlbumProductInfo(CommonInput in, String albumId);

    /**
     * Combines a SubListType and a Status filter in one query.
     */
    void queryMusicListsBySubtypeAndStatus(CommonInput in, SubListType subtype, Status status);

    void querySimilarMusics(CommonInput in, String musicId);

    void queryUgcMusicContent(CommonInput in, String targetType, String countId);

    void querySharedMusiclistsByOrder(CommonInput in, OrderType order);

    /**
     * Adds a QueryFlag filter to the ordering; QueryFlag.valueOf(int) defaults to all.
     */
    void querySharedMusiclistsByOrderAndQueryFlag(CommonInput in, OrderType order, QueryFlag flag);

    /**
     * final on these parameters has no effect on callers or implementers, since Java does not
     * carry it into the method signature.
     */
    void humSearch(final CommonInput in, final long musicId);

    /**
     * Neither this nor cancelHumSearchRecord takes a CommonInput.
     */
    void stopHumSearchRecord();

    void cancelHumSearchRecord();

    /**
     * The only member that returns a value.
     */
    boolean isRecordDataEnough();

    /**
     * modiMetadata is a raw Vector, so its element type is not checked at compile time.
     */
    void batchModifyUgcMusic(final CommonInput in, final Vector modiMetadata);

    /**
     * Adds a product and a count to the cart.
     */
    void addToCart(CommonInput in, String productId, String productName, int productCount);

    /**
     * Orders the cart items named in the raw Vector cartItemIds, using payTypeId and couponId.
     */
    void orderMusicFromCart(CommonInput in, Vector cartItemIds, String payTypeId, String couponId);

    /**
     * Same as the four-argument order, with one more String argument, critical.
     */
    void orderMusicFromCart(CommonInput in, Vector cartItemIds, String payTypeId, String couponId,
                            String critical);

    void getSearchRank(final CommonInput in);

    /**
     * Like batchModifyUgcMusic, this takes its input as a raw Vector.
     */
    void dislikeMusic(final CommonInput in, final Vector modiMetadata);
}
