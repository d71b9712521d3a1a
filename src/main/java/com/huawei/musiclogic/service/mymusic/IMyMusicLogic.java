package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;

import java.util.List;

/**
 * Operations on the user's own lists, favourites and purchases. Every request and query method
 * here returns void, so no result comes back from the call itself. The favourite removal methods
 * always take a List, even where the parameter name is singular.
 */
public interface IMyMusicLogic extends ILogicBase {

    /**
     * Numeric codes for kinds of collected item. value() returns the code given to each constant,
     * not ordinal(), and the two differ: music is ordinal 0 but code 1.
     */
    enum CollectionType {
        music(1), album(2), singer(3), playlist(4), shareduserplaylist(5), albumAndPlaylist(99);
        CollectionType(int value) {
            mValue = value;
        }
        public int value() {
            return mValue;
        }
        /**
         * Set by the constructor argument; the 0 initializer is overwritten before any constant
         * can be used.
         */
        private int mValue = 0;

        /**
         * Overloads the valueOf(String) that every enum has. Only codes 1 to 4 map back. Any other
         * code, including 5 (shareduserplaylist) and 99 (albumAndPlaylist), yields null, so
         * callers must check for null.
         */
        public static CollectionType valueOf(int value) {
            CollectionType type = null;
            switch (value) {
                case 1:
                    type = music;
                    break;
                case 2:
                    type = album;
                    break;
                case 3:
                    type = singer;
                    break;
                case 4:
                    type = playlist;
                    break;
                default:
                    break;
            }
            return type;
        }
    }

    /**
     * Selects which count getNumInList returns. These constants carry no explicit codes, so their
     * only numeric identity is ordinal(), which changes if entries are reordered or inserted.
     */
    enum NumType {

        selflistSong,//自建列表的歌曲数量
        favoriteSong,//喜欢的歌曲
        favoriteAlbumSong,//收藏专辑的歌曲数量
        favoriteListSong,//收藏的其他用户自建列表的数量
        favoriteArtist,//收藏的歌手数量
        favoriteAlbum,//收藏的专辑数量
        favoritePlaylists,//收藏的其他用户自建列表的数量
        localListSong,
        purchasedSong,
        sentSong,
        recievedSong,
        offlineSong,
        recentPlaySong,
        purchaseRingtunes,
        purchaseRingTone,
    }

    /**
     * <pre>
     * 功能描述 ： 向服务器提交自建列表
     * 输入参数 ： 列表名称
     * 参数示例 ： {listname}
     * </pre>
     * @param listName
     */
    void addSelfList(CommonInput commonInput,final String listName);

    /**
     * <pre>
     * 功能描述 ： 向服务器删除自建列表
     * 输入参数 ： listid,string,true
     * 参数示例 ： {listid}
     * </pre>
     * @param listId
     */
    public void delSelfList(CommonInput commonInput,final String listId);


    /**
     * <pre>
     * 功能描述 ： 获取自建列表的具体内容
     * 输入参数 ： listid,string,true
     * 参数示例 ： {listid}
     * </pre>
     * @param listId
     */
    public void querySelfListMusics(CommonInput commonInput,final String listId);

    /**
     * <pre>
     * 功能描述 ： 获取自建列表的具体内容
     * 输入参数 ： listid,string,true
     * 参数示例 ： {listid}
     * </pre>
     * @param listId
     */
    public void querySelflistInfoById(CommonInput commonInput,final String listId);

    /**
     * <pre>
     * 功能描述 ： 编辑自建列表
     * 输入参数 ： 向服务器修改自建列表 {listId,listName,是否共享}
     * 参数示例 ： {listid,listname,private}
     * </pre>
     * @param listId
     * @param listName
     * @param isShare
     */
    void editSelfList(CommonInput commonInput,final String listId,final String listName,final boolean isShare);

    /**
     * <pre>
     * 功能描述 ： 向列表添加单首歌曲
     * 输入参数 ： 向服务器请求添加某一首歌到某个列表{musicId,listId}
     * 参数示例 ： {musicid,listid}
     * </pre>
     * @param musicId
     * @param listId
     */
    void addMusicToSelfList(CommonInput commonInput, String musicId, final String listId);

    /**
     * <pre>
     * 功能描述 ： 向列表添加多首歌曲
     * 输入参数 ： 向服务器请求添加多首歌曲到某个列表{musicId,listId}
     * 参数示例 ： {["musicid_01","musicid_02","musicid_03"],listid}
     * </pre>
     * @param musicIds
     * @param listId
     */
    void addMusicsToSelfList(CommonInput commonInput, final List<String> musicIds, final String listId);

    /**
     * <pre>
     * 功能描述 ： 从列表删除单首歌曲
     * 输入参数 ： 向服务器请求从某个列表删除某一首歌{musicId,listId}
     * 参数示例 ： {musicid,listid}
     * </pre>
     * @param musicId
     * @param listId
     */
    void delMusicFromSelfList(CommonInput commonInput, String musicId, final String listId);

    /**
     * <pre>
     * 功能描述 ： 从列表删除多首歌曲
     * 输入参数 ： 向服务器请求从某个列表删除多首歌曲{musicIds,listid}
     * 参数示例 ： {["musicid_01","musicid_02","musicid_03"],listId}
     * </pre>
     * @param musicIds
     * @param listId
     */
    void delMusicsFromSelfList(CommonInput commonInput, final List<String> musicIds, final String listId);

    /**
     * description : 获取自建列表
     * @param commonInput
     * @param isForce 是true就是强制从服务器重新抓一次,false 先从本地取
     */
    void querySelfLists(CommonInput commonInput, boolean isForce);

    /**
     * 收藏歌曲
     * @param commonInput
     * @param musicId 市场ID
     */
    void addFavoriteSong(CommonInput commonInput, String musicId);


    /**
     * 收藏歌曲
     * @param commonInput
     * @param musicIds 市场ID
     */
    void addFavoriteSongs(CommonInput commonInput, List<String> musicIds);

    /**
     * 取消收藏歌曲
     * @param commonInput
     * @param musicId 市场ID
     */
    void delFavoriteSong(CommonInput commonInput, List<String> musicId);

    /**
     * 收藏专辑
     * @param commonInput
     * @param albumId 专辑ID
     */
    void addFavoriteAlbum(CommonInput commonInput, String albumId);

    /**
     * 取消收藏专辑
     * @param commonInput
     * @param albumId 专辑ID
     */
    void delFavoriteAlbum(CommonInput commonInput, List<String> albumId);

    /**
     * 收藏歌手
     * @param commonInput
     * @param singerId 歌手ID
     */
    void addFavoriteSinger(CommonInput commonInput, String singerId);

    /**
     * 取消收藏歌手
     * @param commonInput
     * @param singerId 歌手ID
     */
    void delFavoriteSinger(CommonInput commonInput, List<String> singerId);

    /**
     * 收藏歌单
     * @param commonInput
     * @param playlistId 歌单ID
     */
    void addFavoriteSonglist(CommonInput commonInput, String playlistId);

    /**
     * 取消收藏歌单
     * @param commonInput
     * @param playlistId 歌单ID
     */
    void delFavoriteSonglist(CommonInput commonInput, List<String> playlistId);

    /**
     * 查询收藏歌手的信息
     * @param commonInput
     */
    void queryFavoriteSingers(CommonInput commonInput);

    /**
     * 查询收藏歌单列表
     * @param commonInput
     */
    void queryFavoriteSonglists(CommonInput commonInput);

    /**
     * 查询收藏的专辑列表
     * @param commonInput
     */
    void queryFavoriteAlbums(CommonInput commonInput);

    /**
     * 查询收藏的所有歌曲
     * @param commonInput
     */
    void queryAllFavoriteSongs(CommonInput commonInput);

    /**
     * 查询收藏列表的歌曲
     * @param commonInput
     */
    void queryFavoriteSongs(CommonInput commonInput);

    /**
     * 查询收藏的歌单和专辑
     * @param commonInput
     */
    void queryFavoritePlaylistAndAlbum(CommonInput commonInput);

    /**
     * 查询收藏列表的歌曲
     * @param commonInput
     */
    void queryFavoriteSongs(CommonInput commonInput, int page);

    /**
     * 查询收藏歌单中的歌曲
     * @param commonInput
     * @param myFavorListId
     */
    void querySelfListMusics(CommonInput commonInput, String myFavorListId, int page);


    /**
     * 查询专辑歌曲的下载信息
     * @param commonInput
     * @param albumId
     */
    void queryAlbumMusicDownInfo(CommonInput commonInput, String albumId);
    /**
     * <pre>
     * 功能描述 ： 查询用户购买的跟铃声
     * 输入参数 ：
     * </pre>
     */
    void queryRingtoneMusics(CommonInput commonInput);
    /**
     * <pre>
     * 功能描述 ： 查询用户集团已购买的音乐(包括过期的音乐)
     * 输入参数 ：
     * </pre>
     */
    void queryAllPurchasedMusics(CommonInput commonInput);

    /**
     * <pre>
     * 功能描述 ： 查询用户已购买的音乐(包括过期的音乐)
     * 输入参数 ：
     * </pre>
     */
    void queryPurchasedMusics(CommonInput commonInput);
    /**
     * <pre>
     * 功能描述 ： 查询用户当前已购买的音乐
     * 输入参数 ：
     * </pre>
     */
    void queryPurchasedActiveMusics(CommonInput commonInput);

    /**
     * <pre>
     * 功能描述 ： 查询用户已购买的过期音乐
     * 输入参数 ：
     * </pre>
     */
    void queryPurchasedExpiredMusics(CommonInput commonInput);
    /**
     * <pre>
     * 功能描述 ： 查询用户已购买的专辑音乐(包括已下架的专辑)
     * 输入参数 ：
     * </pre>
     */
    void queryPurchasedAlbums(CommonInput commonInput);

    /**
     * <pre>
     * 功能描述 ： 查询分享给用户的音乐列表
     * 输入参数 ：
     * </pre>
     */
    void queryPresentReceiveMusics(CommonInput commonInput);

    /**
     * <pre>
     * 功能描述 ： 查询分享给好友的音乐列表
     * 输入参数 ：
     * </pre>
     */
    void queryPresentSendMusics(CommonInput commonInput);

    /**
     * Unlike the void queries above, this returns the count directly as an int.
     */
    int getNumInList(NumType numType, String listId);

    void clearLastFavoriteType();
    CollectionType getLastFavoriteType();

    /**
     * 查询收到的音乐列表
     * @param commonInput
     */
    void queryRecievedMusics(CommonInput commonInput);
}
