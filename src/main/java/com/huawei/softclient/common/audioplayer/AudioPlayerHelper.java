/*
 * Exposes the audio player to the app as static calls that forward to a handful of hubs: playlist
 * edits go to PlayListHub, playback commands and state reads go to AudioPlayKeys, direct player
 * queries, stop and release go to AudioPlayerHub, and listener registration goes to
 * AudioPlayerCallbackHub. Some commands, such as play, next, loadPlayList and both playPlayList
 * overloads, first check AudioPlayerHub.isInited and only log when it is false; others, such as
 * pause, prev and stop, forward with no check. The removal methods add coordination of their own:
 * removing the song selected in the playing list restarts playback of that list afterwards.
 */
package com.huawei.softclient.common.audioplayer;

import android.content.Context;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayListHub;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.AudioPlayerHub;
import com.huawei.softclient.common.audioplayer.playback.PlayerHubState;
import com.huawei.softclient.common.audioplayer.playback.ask.AskMusicFile;
import com.huawei.softclient.common.audioplayer.playback.callback.AudioPlayerCallbackHub;
import com.huawei.softclient.common.audioplayer.playback.callback.IAudioPlayerCallback;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.playback.controller.AudioPlayKeys;
import com.huawei.softclient.common.audioplayer.predownload.MusicPredownloader;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public final class AudioPlayerHelper
{

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private AudioPlayerHelper()
    {

    }

    /**
     * 批量增加歌曲到指定播放列表。
     * 
     * @param musicList 歌曲列表
     * @param hashKey 歌单HashKey
     * @return 添加结果
     */
    public static int addMuiscs(List<? extends Music> musicList, String hashKey)
    {

        // The result code comes straight from PlayListHub, as it does for both addMusic overloads.
        return PlayListHub.addMusics(musicList, hashKey);
    }

    /**
     * 增加一首歌曲到指定播放列表的指定位置。
     * 
     * @param music 待添加歌曲
     * @param itemIndex 插入位置
     * @param hashKey 歌单HashKey
     * @return 添加结果
     */
    public static int addMusic(Music music, int itemIndex, String hashKey)
    {
        return PlayListHub.addMusic(music, itemIndex, hashKey);
    }

    /**
     * 增加一首歌曲到指定播放列表。
     * 
     * @param music 待添加歌曲
     * @param hashKey 歌单HashKey
     * @return 添加结果
     */
    public static int addMusic(Music music, String hashKey)
    {

        return PlayListHub.addMusic(music, hashKey);
    }

    /**
     * 删除指定播放列表
     * 
     * @param listId 歌单ID
     * @return 结果
     */
    public static boolean delPlayList(String listId)
    {
        // Null IDs and the main list are refused with false, so the main list cannot be deleted
        // through this method.
        if (listId == null || listId.equals(PlayListHub.getMainPlayListName())) {
            return false;
        }
        // 删除当前播放中歌单
        if (listId.equals(AudioPlayKeys.getPlayListName())) {
        	LogUtils.debug("AudioPlayerHelper del current PlayList:" + listId);
            // AudioPlayKeys is told before PlayListHub deletes the list, and only when the list is
            // the one now playing.
            AudioPlayKeys.delPlayList();
        }
        LogUtils.debug("AudioPlayerHelper delPlayList:" + listId);
        return PlayListHub.delPlayList(listId);
    }

    /**
     * 当前播放歌曲
     * 
     * @return 当前歌曲
     */
    public static Music getCurrentMusic()
    {
        return AudioPlayKeys.getCurMusic();
    }

    /**
     * 获取当前播放列表
     * 
     * @return 当前歌单
     */
    public static PlayList getCurrentPlayList()
    {
        // Until the hub is initialised, this returns null without asking AudioPlayKeys.
        if (!AudioPlayerHub.isInited()) {
            LogUtils.error("player hub not inited");
            return null;
        }
        return AudioPlayKeys.getCurPlayList();
    }

    /**
     * 主歌单
     * 
     * @return 主歌单
     */
    public static PlayList getMainPlayList()
    {
        return PlayListHub.getMainPlayList();
    }

    /**
     * 主歌单名
     * 
     * @return 主歌单名
     */
    public static String getMainPlayListName()
    {
        // A fixed literal; delPlayList compares against PlayListHub.getMainPlayListName() instead.
        return "main_play_list";
    }

    /**
     * 获取播放列表
     * 
     * @param listId 歌单ID
     * @return 播放列表
     */
    public static PlayList getPlayList(String listId)
    {

        return PlayListHub.getPlayList(listId);
    }

    /**
     * 获取全量歌单
     * 
     * @param listId 歌单ID
     * @return 歌单信息
     */
    public static List<Music> getPlayListAllMusics(String listId)
    {

        return PlayListHub.getPlayListFullMusics(listId);
    }

    /**
     * 获取歌单播放模式
     * 
     * @param listId 歌单ID
     * @return 模式
     */
    public static PlayMode getPlayListPlayMode(String listId)
    {
        PlayList list = getPlayList(listId);

        // An unknown ID gives null, not a default mode.
        if (list != null) {
            return list.getPlayMode();
        }
        else {
            return null;
        }
    }

    /**
     * 当前音量获取
     * 
     * @return 音量
     */
    public static int getVolume()
    {
        return AudioPlayKeys.getVolume();
    }

    /**
     * 初始化
     * 
     * @param context 上下文
     * @param config 配置
     */
    public static void init(Context context, AudioPlayerConfig config)
    {
        AudioPlayKeys.init(context, config);
    }

    /**
     * 判断是否已初始化
     * 
     * @return 是否已初始化
     */
    public static boolean isAudioPlayerInited()
    {
        return AudioPlayKeys.isInited();
    }

    /**
     * 判断MediaPlayer是否在播放状态
     * 
     * @return MediaPlayer是否在播放状态
     */
    public static boolean isMediaPlayerPlaying()
    {
        return AudioPlayerHub.isMediaPlayerPlaying();
    }

    /**
     * 是否在Seek中
     * 
     * @return 是否在seek中
     */
    public static boolean isSeeking()
    {
        return AudioPlayerHub.isSeeking();
    }

    public static void isOpenLog(boolean isOpenLog)
    {
        // Sets, rather than reads, the LogUtils debug-log switch.
        LogUtils.isOpenDebugLog(isOpenLog);
    }

    /**
     * 判断是否在播放状态
     * 
     * @return 是否在播放状态
     */
    public static boolean isPlayingState()
    {
        boolean isPlayingState = false;
        int state = AudioPlayKeys.getState();
        // A fresh PlayerHubState wraps the raw int state on every call so that its has* tests can
        // be used.
        PlayerHubState stateNew = new PlayerHubState();
        stateNew.setState(state);
        
        // The tests run in order, so paused or stopped outranks preparing, playing or prepared
        // when the state reports more than one of them.
        if(stateNew.hasPaused() || stateNew.hasStoped()){
        	isPlayingState = false;
        } else if(stateNew.hasPreparing() || stateNew.hasPlaying()){
        	isPlayingState = true;
        } else if(stateNew.hasPrepared() && !stateNew.hasPaused() && !stateNew.hasStoped()){
        	isPlayingState = true;
        } else{
        	// Any other state is logged with its raw value and reported as not playing.
        	LogUtils.debug("AudioPlayerHelper isPlayingState state:" + state);
        	isPlayingState = false;
        }

        return isPlayingState;
    }
    
    /**
     * 获取当前播放器状态
     * 
     * @return 播放器状态
     */
    public static PlayerHubState getCurrentState(){
        int state = AudioPlayKeys.getState();
        PlayerHubState stateNew = new PlayerHubState();
        // The result is a snapshot: the int is copied, so later player changes don't show up in
        // it.
        stateNew.setState(state);
        return stateNew;
    }
    
    /**
     * 判读是否有错
     * 
     * @return 是否有错
     */
    public static boolean hasError()
    {
    	int state = AudioPlayKeys.getState();
        PlayerHubState stateNew = new PlayerHubState();
        stateNew.setState(state);
        return stateNew.hasError();
    }
    
    /**
     * 获取错误码
     * 
     * @return 错误码
     */
    public static int getErrorCode()
    {
    	return AudioPlayKeys.getErrorCode();
    }

    /**
     * 判读是否prepare 状态
     * 
     * @return 是否prepare 状态
     */
    public static boolean isPrepareingState()
    {
    	int state = AudioPlayKeys.getState();
        PlayerHubState stateNew = new PlayerHubState();
        stateNew.setState(state);
        // Uses isPreparing rather than the hasPreparing test that isPlayingState relies on.
        return stateNew.isPreparing();
    }

    /**
     * 加载歌单
     * 
     * @param listId 歌单id
     * @param index 加载位置
     */
    public static void loadPlayList(String listId, int index)
    {
    	LogUtils.debug("AudioPlayerHelper -- loadPlayList name:" + listId + " | pos:" + index);
    	// Without an initialised hub, the load is dropped after an error log, with no result for
    	// the caller to check.
    	if (!AudioPlayerHub.isInited()) {
            LogUtils.error("player hub not inited");
            return;
        }
        AudioPlayKeys.loadPlayList(listId, index);
    }
    
    /**
     * 加载播放列表，但是不播放
     * 
     * @param playListName 列表名
     * @param playPos 列表中位置
     */
    public static void restorePlayList(String playListName, int playPos)
    {
    	LogUtils.debug("AudioPlayerHelper -- loadPlayList name:" + playListName + " | pos:" + playPos);
    	// Unlike loadPlayList, this goes to AudioPlayKeys without the AudioPlayerHub init check.
    	AudioPlayKeys.restorePlayList(playListName, playPos);
    }
    
    /**
     * 下一首
     */
    public static void next()
    {
    	LogUtils.debug("AudioPlayerHelper -- next ");
        if (!AudioPlayerHub.isInited()) {
            LogUtils.error("player hub not inited");
            return;
        }
        AudioPlayKeys.next();
    }
    
    /**
     * 暂停
     */
    public static void pause()
    {
    	LogUtils.debug("AudioPlayerHelper pause");
        AudioPlayKeys.pause();
    }
    
    /**
     * 播放
     */
    public static void play()
    {
        LogUtils.debug("AudioPlayerHelper -- play --");
        if (!AudioPlayerHub.isInited()) {
            LogUtils.error("player hub not inited");
            return;
        }
        AudioPlayKeys.play();
    }
    
    /**
     * 播放歌曲
     * 
     * @param music 歌曲
     */
    public static void playMusic(Music music)
    {
        LogUtils.debug("AudioPlayerHelper -- playMusic ");
        // Passes the song straight to AudioPlayKeys with no init check.
        AudioPlayKeys.playMusic(music);
    }

    /**
     * 播放歌单
     * 
     * @param listId 歌单id
     * @param index 播放位置
     */
    public static void playPlayList(String listId, int index)
    {
        LogUtils.debug("AudioPlayerHelper -- playPlayList name:" + listId
                + "|pos:" + index);
        if (!AudioPlayerHub.isInited()) {
            LogUtils.error("player hub not inited");
            return;
        }
        AudioPlayKeys.playList(listId, index);
    }
    
    /**
     * 播放歌单
     * 
     * @param listId 歌单id
     * @param index 播放位置
     * @param playMode 播放模式
     */
    public static void playPlayList(String listId, int index, PlayMode playMode)
    {
        LogUtils.debug("AudioPlayerHelper -- playPlayList name:" + listId
                + "|pos:" + index + "|playMode:" + playMode);
        if (!AudioPlayerHub.isInited()) {
            LogUtils.error("player hub not inited");
            return;
        }
        AudioPlayKeys.playList(listId, index, playMode);
    }
    
    /**
     * 上一首
     */
    public static void prev()
    {
        LogUtils.debug("AudioPlayerHelper -- prev ");
        // No init check here, unlike next.
        AudioPlayKeys.prev();
    }
    
    /**
     * 注册回调
     * 
     * @param receiver 回调监听
     */
    public static void registReceiver(IAudioPlayerCallback receiver)
    {

        LogUtils.debug("AudioPlayerHelper -- registReceiver:" + receiver);
        AudioPlayerCallbackHub.registCallback(receiver);
    }
    
    /**
     * 释放音乐播放器
     */
    public static void release()
    {
        // Listeners are removed before the hub is released, so after a later init they must be
        // registered again to get callbacks.
        removeAllReceiver();
        
        // 释放播放器资源
        AudioPlayerHub.release();
    }
    
    /**
     * 通过歌单HashKey 删除指定索引项歌曲
     * 
     * @param listId 歌单Id
     * @param index 删除的歌曲索引
     * @return 删除的歌曲
     */
    public static Music removeMusic(String listId, int index)
    {
    	if(listId == null){
    		// A null listId returns null before any player state is read.
    		return null;
    	}
    	// The selected-position test is done before PlayListHub.removeMusic changes the list, so
    	// it compares against the selection as it was.
    	boolean playNextParam = false;
    	if(listId.equals(AudioPlayKeys.getPlayListName()) && AudioPlayKeys.getCurPlayList() != null){
    		if(index == AudioPlayKeys.getCurPlayList().getSelectedPos()){
    			playNextParam = true;
    		}
    	}
    	
        Music music = PlayListHub.removeMusic(listId, index);
        if(playNextParam){
        	// The playing list is started again with index -1; how that index is resolved is up to
        	// AudioPlayKeys.playList, and the init guard in playPlayList still applies.
        	playPlayList(listId, -1);
        }

        return music;
    }    
    
    /**
     * 通过歌单HashKey 删除指定歌曲
     * 
     * @param listId 歌单Id
     * @param music 删除的歌曲
     * @return 删除的歌曲，失败时为null
     */
    public static Music removeMusic(String listId, Music music)
    {
    	if(listId == null){
    		return null;
    	}
    	boolean playNextParam = false;
    	if(listId.equals(AudioPlayKeys.getPlayListName()) && AudioPlayKeys.getCurPlayList() != null){
    		// Identity, not equals: an equal but distinct Music object does not count as the
    		// selected song and triggers no restart.
    		if(music == AudioPlayKeys.getCurPlayList().getSelectedMusic()){
    			playNextParam = true;
    		}
    	}
    	
        boolean isSuccess = PlayListHub.removeMusic(listId, music);
        if(playNextParam){
        	playPlayList(listId, -1);
        }
        // On failure the caller gets null rather than the song passed in, though the restart above
        // may already have run.
        if(!isSuccess){
        	music = null;
        }

        return music;
    }
    
    /**
     * 删除歌曲
     * 
     * @param listId 歌单id
     * @param musicularList 待删除歌曲
     * @return 已删除歌曲
     */
    public static List<Music> removeMusics(String listId, List<Music> musicularList)
    {
    	LogUtils.debug("AudioPlayerHelper removeMusics begin:" + listId);
        // Null or empty input returns null, not an empty list.
        if (listId == null || musicularList == null || musicularList.size() == 0) {
            return null;
        }
        int removeSize = musicularList.size();
        boolean playNextParam = false;
        List<Music> successMusicularList = new ArrayList<Music>();
        boolean removeAll = false;
        
        // Only the list now playing needs the stop and restart handling; for any other list, each
        // song is just removed.
        if (listId.equals(AudioPlayKeys.getPlayListName()) && AudioPlayKeys.getCurPlayList() != null) {
        	PlayList currentList = AudioPlayKeys.getCurPlayList();
        	int currentListSize = currentList.getCount();
        	// Captured before the loop so that each identity test compares against the song
        	// selected at the start, not one picked after a removal.
        	Music currentMusic = currentList.getSelectedMusic();
        
	        for (int i = 0; i < musicularList.size(); i++) {
	        	Music music = musicularList.get(i);
	        	
	        	//如果删除的是当前播放歌曲, 则停止播放
	        	if(currentMusic == music){
	        		// syncStop goes to AudioPlayerHub.stop directly, not to the AudioPlayKeys.stop
	        		// that stop() uses, and it runs before the song is removed.
	        		AudioPlayerHelper.syncStop();
	        		LogUtils.debug("AudioPlayerHelper removeMusics stop");
	        		playNextParam = true;
	        	}
	        	// Each song is removed whether or not it was the playing one; only reported
	        	// successes are collected.
	        	if (PlayListHub.removeMusic(listId, music)) {
	        		successMusicularList.add(music);
	        	}
	        }
	        // Compares successful removals with the list's size before the loop; for example,
	        // removing all 3 songs of a 3-song list sets removeAll, so playback stays stopped.
	        if(successMusicularList.size() == currentListSize){
	        	removeAll = true;
	        }
        } else{
        	for (int i = 0; i < musicularList.size(); i++) {
        		Music music = musicularList.get(i);
	        	if (PlayListHub.removeMusic(listId, music)) {
	        		successMusicularList.add(music);
	        	}
	        }
        }
        LogUtils.debug("AudioPlayerHelper removeMusics removeSize:" + removeSize + "removedSize:" + successMusicularList.size());
        
        // A restart happens only when the selected song was among the inputs and the list was not
        // wholly emptied.
        if(playNextParam && !removeAll){
        	//重新播放该歌单
        	AudioPlayerHelper.playPlayList(listId, -1);
        }

        // Holds only the songs PlayListHub reported as removed, in input order; a song given twice
        // is tried twice.
        return successMusicularList;
    }
    
    /**
     * 移除所有回调
     */
    public static void removeAllReceiver()
    {
    	AudioPlayerCallbackHub.removeAll();
    }

    /**
     * 反注册回调
     * 
     * @param receiver 回调
     */
    public static void removeReceiver(IAudioPlayerCallback receiver)
    {
        AudioPlayerCallbackHub.removeCallback(receiver);
    }
    
    public static void seek(int pos)
    {
    	LogUtils.debug("AudioPlayerHelper seek:" + pos);
        AudioPlayKeys.seek(pos);
    }
    
    public static void seekAndPlay(int pos)
    {
    	LogUtils.debug("AudioPlayerHelper seekAndPlay:" + pos);
        AudioPlayKeys.seekAndPlay(pos);
    }

    /**
     * 歌单模式设置
     * 
     * @param listId 歌单id
     * @param mode 歌单模式
     */
    public static void setPlayListPlayMode(String listId, PlayMode mode)
    {
        PlayList list = getPlayList(listId);

        // Unknown IDs are ignored without any signal to the caller.
        if (list != null) {
            list.setPlayMode(mode);
        }
    }
    
    /**
     * 设置音量
     * 
     * @param volume 设置音量值
     */
    public static void setVolume(int volume)
    {
    	// Passed to AudioPlayKeys unchanged; this method does no range check.
    	AudioPlayKeys.setVolume(volume);
    }

    /**
     * 停止
     */
    public static void stop()
    {
    	LogUtils.debug("AudioPlayerHelper stop");
        AudioPlayKeys.stop();
    }
    
    /**
     * 立即停止
     */
    public static void syncStop()
    {
    	LogUtils.debug("AudioPlayerHelper syncStop");
        // Bypasses AudioPlayKeys and stops AudioPlayerHub at once, which removeMusics uses before
        // deleting the playing song.
        AudioPlayerHub.stop();
    }
    
    public static AudioPlayerConfig getConfig(){
    	return AudioPlayerHub.getConfig();
    }
    
    public static Music getCurPreDownloadMusic(){
    	return MusicPredownloader.getCurPreDownldMusic();
    }
    
    public static void closePlayNotification(){
    	AudioPlayerHub.closePlayNotification();
    }

    public static long getBufferSizeForFirstPlay(){
    	// A constant; no config or player state is consulted.
    	return 153600L;
    }
    
    /**
    * 网络恢复连接的处理
    */
    public static void handleNetowkReconnected(){
    	LogUtils.debug("AudioPlayerHelper handleNetowkReconnected begin");
    	// A file is asked for again only when the current song is the very object whose download
    	// broke and the player is playing; every other case only logs and returns.
    	Music curMusic = getCurrentMusic();
    	Music downloadBreakedMusic = AudioPlayerHub.getDownloadBreakedMusic();
    	if(curMusic == null){
    		LogUtils.debug("AudioPlayerHelper handleNetowkReconnected curMusic is null");
    		return;
    	}
    	
    	// A null broken-download value is only logged here; the identity test below then returns,
    	// since curMusic is already known to be non-null.
    	if(downloadBreakedMusic == null){
    		LogUtils.debug("AudioPlayerHelper handleNetowkReconnected downloadBreakedMusic is null");
    	}
    	
    	if(curMusic != downloadBreakedMusic){
    		LogUtils.debug("AudioPlayerHelper handleNetowkReconnected curMusic != downloadBreakedMusic");
    		return;
    	}
    	
    	//正在播放，才需要重连接口检查
    	if(AudioPlayerHelper.isMediaPlayerPlaying()){
    		// The request is made with the hub's current config, through getConfig.
    		AskMusicFile.reAsk(curMusic, AudioPlayerHelper.getConfig());
    	}
    	
    }
}
