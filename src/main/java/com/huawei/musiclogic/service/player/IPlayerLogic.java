package com.huawei.musiclogic.service.player;

import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;

import java.util.List;

/**
 * Player logic. It is fetched from LogicCenter under LogicType.PlayerLogic and cast to this
 * interface, as PlayerCacheMgr does when it restores the saved play list.
 */
public interface IPlayerLogic extends ILogicBase {

    /**
     * 注册播放事件监听器
     */

    void registerListener(IPlayerListener listener);

    /**
     * 注销播放事件监听器
     */

    void unRegisterListener(IPlayerListener listener);
    

    /**
     * 查询所有用户收听统计失败缓存接口
     */

    List<UserAuditionLog> queryAllCachePlayReportMusic();

    /**
     * 注册看板用户收听统计失败缓存接口
     * 
     * @param collectionResult 用集团结果结果
     */

    public void addCachePlayReportMusic(final UserAuditionLog collectionResult);

    /**
     * 删除看板用户收听统计失败缓存接口
     * 
     * @param collectionResult 用集团结果结果
     */

    public void delCachePlayReportMusic(final UserAuditionLog collectionResult);
    
    /**
     * 删除所有用户收听统计失败缓存接口
     */

    public void delAllCachePlayReprot();

    

    /**
     * Takes a whole MusicPlayList, whereas play() takes no argument. Compare loadMusic, whose doc
     * says a first load only fetches information and does not play in order.
     */
    public void playMusic(MusicPlayList musicPlayLst);


    /**
     * <pre>
     * 功能描述 ： 初始化播放器
     * 输入参数 ： 播放器配置信息
     * </pre>
     * 
     * @param config
     */
    void initPlayerConfig(AudioPlayerConfig config);

    /**
     * <pre>
     * 功能描述 ： 加载歌曲
     * 输入参数 ： 列表的歌曲id,注意第一次加载歌曲，只是获取信息，而不是顺序播放的歌曲。
     * 参数示例 ： {listid}
     * </pre>
     *
     * @param musicList
     */
    void loadMusic(MusicPlayList musicList);

    /**
     * <pre>
     * 功能描述 ： 释放播放器资源
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void release();

    /**
     * <pre>
     * 功能描述 ： 从头播放
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void play();

    /**
     * <pre>
     * 功能描述 ： 播放或者暂停（根据播放器当前状态，是指播放或者暂停）
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void playOrPause();

    /**
     * <pre>
     * 功能描述 ： 暂停播放
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void pause();

    /**
     * <pre>
     * 功能描述 ： 停止播放
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void stop();

    /**
     * <pre>
     * 功能描述 ： 下一首
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void next();

    /**
     * <pre>
     * 功能描述 ： 上一首
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void previous();

    /**
     * <pre>
     * 功能描述 ： 播放器seekTo
     * 输入参数 ： 进度条位置
     * 参数示例 ：
     * </pre>
     */
    void seekTo(int position);

    /**
     * <pre>
     * 功能描述 ： 判断当前是否在播放
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    public boolean isPlaying();

    /**
     * <pre>
     * 功能描述 ： 设置播放模式
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void setPlayMode(PlayMode playMode);

    /**
     * <pre>
     * 功能描述 ： 切换播放模式
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void switchPlayMode();

    /**
     * <pre>
     * 功能描述 ： 获取当前播放列表
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     *
     * @return 当前播放列表的歌曲
     */
    List<MusicPlayInfo> getCurrentPlayList();

    /**
     * <pre>
     * 功能描述 ： 判断是否为当前播放的歌曲
     * 输入参数 ： 歌曲id
     * 参数示例 ：
     * </pre>
     */
    boolean isCurPlayMusic(String musicId);
    /**
     * <pre>
     * 功能描述 ： 清空当前播放列表
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void clearCurrentPlayList();
    /**
     * <pre>
     * 功能描述 ： 从list中去除指定歌曲列表
     * 输入参数 ：离线状态，播放过程中，删除播放列表选择的歌曲
     * 参数示例 ：
     * </pre>
     */
    void removePlayInfoInList(String currSearchValue,List<String> mSelectData);

    /**
     * <pre>
     * 功能描述 ： 设置当前播放列表
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void updateCurPlaylist(List<MusicContent> mContent);

    /**
     * PlayerCacheMgr persists these PlayMode values as codes 1 to 4.
     */
    PlayMode getCurrentListPlayMode();

    String getCurPlayListName();

    /**
     * Returns only the count; getCurrentPlayList returns the songs themselves.
     */
    int getCurrentPlayListCount();

    /**
     * <pre>
     * 功能描述 ： 获取当前播放进度
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     *
     * @return 播放进度(当前毫秒，总时间毫秒)
     */
    ProgressInfo getCurProgressInfo();

    /**
     * <pre>
     * 功能描述 ： 获取当前播放的歌曲
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     *
     * @return 当前播放的歌曲
     */
    MusicPlayInfo getCurPlayMusic();

    /**
     * <pre>
     * 功能描述 ： 获取当前的歌词信息
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void getCurLyric();
    /**
     * All getCurLyric variants return void, so the lyric is not handed back by the call.
     * IPlayerListener.onGetLyricFinish is the listener method that carries a lyric file path.
     */
    void getCurLyricWithRadio();
    /**
     * Same as getCurLyric(), with the extra setLyricFileNull flag.
     */
    void getCurLyric(boolean setLyricFileNull);

    /**
     * <pre>
     * 功能描述 ： 播放器是否在缓冲中
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     *
     */
    boolean isSeeking();

    /**
     * Setter for the flag that isSeeking reads; the isSeeking doc describes that flag as
     * buffering.
     */
    void setSeeking(boolean isSeeking);

    /**
     * <pre>
     * 功能描述 ： 设置音乐播放音乐Buffer进度
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void setCurMusicBufferProgress(int percentage);

    /**
     * <pre>
     * 功能描述 ： 设置音乐播放进度
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void setCurMusicPlayProgress(final int position, final int timeout);

    void sendStreamingReport(long timeTmp, String urlTmp, MusicPlayInfo info, boolean isRoming);

    /**
     * Stored and read back as a String, not a boolean; getIsShowForceMarketing is the matching
     * getter.
     */
    void saveIsShowForceMarketing(String isShowForceMarketing);

    /**
     * <pre>
     * 功能描述 ： 获取是否已经显示过营销界面
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    String getIsShowForceMarketing();

    /**
     * <pre>
     * 功能描述 ： 获取是否已经显示过营销界面的音乐ID
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    String getLastShowMusicID();

    /**
     * <pre>
     * 功能描述 ： 储存已经显示过营销界面的音乐ID
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void saveLastShowMusicID(String lastShowMusicID);

    /**
     * <pre>
     * 功能描述 ： 获取播放器当前的状态，界面统一根据播放器内部状态进行
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    public MusicPlayConstant.PlayerState getUIShowState();

    /**
     * <pre>
     * 功能描述 ： 设置播放器当前的状态，界面统一根据播放器内部状态进行
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    public void setUIShowState(MusicPlayConstant.PlayerState state);

    /**
     * <pre>
     * 功能描述 ： 是否是在电台播放状态
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    public boolean isRadioPlaying();

    /**
     * <pre>
     * 功能描述 ： 获取最后播放的音乐ID
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    String getLastPlayedMusicID();
    /**
     * <pre>
     * 功能描述 ： 保存最后播放的音乐ID
     * 输入参数 ：
     * 参数示例 ：
     * </pre>
     */
    void saveLastPlayedMusicID(String lastPlayedMusicID);

}
