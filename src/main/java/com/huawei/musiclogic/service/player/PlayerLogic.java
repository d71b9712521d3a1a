/*
 * Connects the app's player interface to a shared audio engine reached through static
 * AudioPlayerHelper calls. The engine is set up once from config, with support objects that all
 * share one MusicPlayCallback. Playlists are loaded or played into it, and the active list and
 * play mode are mirrored into PlayerCacheMgr so they can be restored later. Lyric downloads go
 * through the download logic, and a shared observer only forwards results that still match the
 * song now playing. Streaming-report logs are sent at once, or kept in a JSON array in
 * PersonalData until they can be sent, queried or deleted.
 */
package com.huawei.musiclogic.service.player;

import android.content.Context;
import android.util.Log;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.IEventTrigger;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.cache.PlayerCacheMgr;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.service.player.callback.PlayerListenerMgr;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant.PlayerState;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.service.player.support.MusicPlayCallback;
import com.huawei.musiclogic.service.player.support.download.DownloadMusicSupport;
import com.huawei.musiclogic.service.player.support.local.GetLocalPathSupport;
import com.huawei.musiclogic.service.player.support.restore.RestorePlayListSupport;
import com.huawei.musiclogic.service.player.support.url.GetRemoteUrlSupport;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 播放模块逻辑
 *
 *
 */
public class PlayerLogic extends LogicBase implements IPlayerLogic {

	private static final String TAG = "PlayerLogic";

	/**
	 * Key in PersonalData for the offline report cache. It holds one JSON array string, and each
	 * element is a packed UserAuditionLog.
	 */
	private static final String OFFLINE_REPORT_TAB = "OFFLINE_REPORT_TAB";

	/**
	 * Created in initPlayerConfig before any support object is built, because each support class
	 * is handed this same callback.
	 */
	private MusicPlayCallback mMusicPlayCallback;
	
	/**
	 * 播放器单线程操作锁，确保只有一个线程在操作播放器
	 */
	private final Object PLAYER_LOCK = new Object();
	
	/**
	 * 记录是否要进行播放
	 */
	private volatile boolean haveAlreadyTryedToPlaySong;
	
	/**
	 * 上次尝试播放歌曲的时间，精确到毫秒
	 */
	private volatile long tryToPlayTime;
	
	/**
	 * 是否处于seek状态
	 */
	private boolean isSeeking;
	
	/**
	 * 当前播放器的状态：用作Lock/unlock PlayerView
	 */
	private PlayerState mCurPlayerState;

	/**
	 * 下载歌词的回调
	 *
	 */
	private class DownloadLyricCallback implements DownloadTaskObserver {

		/**
		 * Failure and cancel both report a null lyric path, but only while the task's URL still
		 * matches the current song's lyric URL, so a stale download never clears the lyric of a
		 * newer song.
		 */
		@Override
		public void onConnError(DownloadTask downloadTask) {
			if (isCurPlayMusic(downloadTask)) {
				PlayerListenerMgr.getInstance().onGetLyricFinish(null);
			}
		}

		@Override
		public void onCancel(DownloadTask downloadTask) {
			if (isCurPlayMusic(downloadTask)) {
				PlayerListenerMgr.getInstance().onGetLyricFinish(null);
			}
			
		}

		/**
		 * Stores the downloaded path on the current song before notifying, so later reads of the
		 * song's lyric path see the file without another download.
		 */
		@Override
		public void onComplete(DownloadTask downloadTask) {
			if (null != downloadTask) {
				Logger.d(TAG, "DownloadLyricCallback, onComplete: " + downloadTask.getLocalPath());
				if (isCurPlayMusic(downloadTask)) {
					getCurPlayMusic().setLycPath(downloadTask.getLocalPath());
					PlayerListenerMgr.getInstance().onGetLyricFinish(downloadTask.getLocalPath());
				}
			}
		}

		@Override
		public void onStart(DownloadTask downloadTask) {
		}

		@Override
		public void onQueuing(DownloadTask downloadTask) {
		}

		@Override
		public void onProgress(DownloadTask downloadTask) {
		}

		@Override
		public void onPause(DownloadTask downloadTask) {
		}

		/**
		 * Matches by lyric URL only. A task with a null URL, or no current song, never counts as
		 * current.
		 */
		private boolean isCurPlayMusic(DownloadTask downloadTask) {
			if (null == downloadTask || null == downloadTask.getUrl()) {
				return false;
			}
			
			MusicPlayInfo curMusicPlayInfo = getCurPlayMusic();
			if (null == curMusicPlayInfo) {
				return false;
			}
			
			return downloadTask.getUrl().equals(curMusicPlayInfo.getLycUrl());
		}

	}

	/**
	 * One shared observer instance is attached to every lyric download started by getCurLyric.
	 */
	DownloadLyricCallback downloadLyricCallback = new DownloadLyricCallback(); 
	
	/**
	 * 事件通知接口
	 *
	 */
	@Override
	public void onEventTriggered(IEventTrigger.TriggerEventType eventType) {
		// The base handling runs first. After logout the engine is stopped but its playlist is
		// kept.
		super.onEventTriggered(eventType);
		switch (eventType) {
		case LogoutFinish:
			// 注销后停止播放器
			this.stop();
			break;
		default:
			break;

		}

	}
	
	/**
	 * This flag is changed only through the setter. play() reads it to decide whether to stamp a
	 * new try-to-play time.
	 */
	public boolean isHaveAlreadyTryedToPlaySong() {
		return haveAlreadyTryedToPlaySong;
	}

	public void setHaveAlreadyTryedToPlaySong(boolean haveAlreadyTryedToPlaySong) {
		this.haveAlreadyTryedToPlaySong = haveAlreadyTryedToPlaySong;
	}
	
	public long getTryToPlayTime() {
		return tryToPlayTime;
	}

	public void setTryToPlayTime(long timeMs) {
		Logger.d(TAG, "setTryToPlayTime:" + timeMs);
		this.tryToPlayTime = timeMs;
	}
	
	/**
	 * Stamps wall-clock milliseconds. playMusic, loadMusic, next, previous and play (while the
	 * flag above is false) call it before they touch the engine.
	 */
	private void rememberCurrTryPlayTime() {
		Logger.d(TAG, "rememberCurrTryPlayTime");
		long systemTime = System.currentTimeMillis();
		setTryToPlayTime(systemTime);
	}

	/**
	 * 初始化播放器并设置播放器配置
	 *
	 * @see IPlayerLogic#initPlayerConfig(AudioPlayerConfig)
	 */
	@Override
	public void initPlayerConfig(AudioPlayerConfig playerConfig) {
		// Runs only while the engine is not initialised, so repeated calls keep the first config
		// and callback. The callback must exist before getAudioPlayerConfig runs, since the
		// supports built there take mMusicPlayCallback.
		if (!AudioPlayerHelper.isAudioPlayerInited()) {
			Logger.w(TAG, "playerLogicTag, initPlayerConfig, AudioPlayerHelper is not Inited!");
			mMusicPlayCallback = new MusicPlayCallback(this);
			AudioPlayerHelper.init((Context) SDKInit.getInstance().getContext(),
					getAudioPlayerConfig(playerConfig));
			AudioPlayerHelper.registReceiver(mMusicPlayCallback);
		}
	}
	
	/**
	 * 获取配置的AudioPlayerConfig
	 * @param playerConfig 配置文件
	 * @return
	 */
	private AudioPlayerConfig getAudioPlayerConfig(AudioPlayerConfig playerConfig) {
	    // A null argument is replaced by a default config. A caller's config is changed in place
	    // and returned.
	    if (playerConfig == null) {
	        Logger.d(TAG, "playerLogicTag, getAudioPlayerConfig, do new AudioPlayerConfig");
            playerConfig = AudioPlayerConfig.newConfig();
	    }
		playerConfig.openLocalFilePlay();
		playerConfig.openLocalCache(new DownloadMusicSupport(mMusicPlayCallback));
		GetRemoteUrlSupport mGetRemoteUrlSupport = new GetRemoteUrlSupport(mMusicPlayCallback);
		playerConfig.openInquiryRemoteUrlIfNotExist(mGetRemoteUrlSupport);
		playerConfig.openRemoteFilePlay();
		
        playerConfig.openAskLocalPath(new GetLocalPathSupport(mMusicPlayCallback));
		playerConfig.openRestorePlayList(new RestorePlayListSupport());
		
		// Audio fade-out is always on. The engine log switch, level and directory come from
		// ConfigMgr keys, and logging is off when its key is absent.
		PlayEngineParams playParams = new PlayEngineParams();
		playParams.isAudioFadeOutEnabled = true;
		
		// 以下是引擎本地日志的配置，上术配置文件中
		playParams.isOpenLog = ConfigMgr.getInstance().getBoolean("open_play_engine_log", false);
		String logLevel = ConfigMgr.getInstance().getString("play_engine_log_level");
		playParams.logLevel = transferLogLevel(logLevel);
		
		playParams.logDir = ConfigMgr.getInstance().getString(
				"play_engine_log_save_dir");
		
		playerConfig.setPlayEngineParams(playParams);
		
		return playerConfig;
	}
	
	/**
	 * Maps one-letter codes to android.util.Log levels. For example, "w" gives Log.WARN, while
	 * null, "" or an unknown value such as "x" falls back to Log.ERROR.
	 */
	private int transferLogLevel(String lvl) {
		if ("d".equals(lvl)) {
			return Log.DEBUG;
		} else if ("i".equals(lvl)) {
			return Log.INFO;
		} else if ("v".equals(lvl)) {
			return Log.VERBOSE;
		} else if ("w".equals(lvl)) {
			return Log.WARN;
		} else if ("e".equals(lvl)) {
			return Log.ERROR;
		} else {
			return Log.ERROR;
		}
	}

	/**
	 * 注册播放器事件监听
	 *
	 * @see IPlayerLogic#registerListener(IPlayerListener)
	 */
	@Override
	public void registerListener(IPlayerListener playerListener) {
		PlayerListenerMgr.getInstance().registerListener(playerListener);
	}

	/**
	 * 清除播放器事件监听
	 *
	 * @see IPlayerLogic#unRegisterListener(IPlayerListener)
	 */
	@Override
	public void unRegisterListener(IPlayerListener playerListener) {
		PlayerListenerMgr.getInstance().unRegisterListener(playerListener);
	}

	/**
	 * 播放音乐
	 *
	 * @see IPlayerLogic#playMusic(MusicPlayList)
	 */
	@Override
	public void playMusic(final MusicPlayList playList) {
		// Returns at once, and the engine work runs on a new thread. PLAYER_LOCK keeps overlapping
		// playMusic calls from interleaving their delete, add and play steps.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(PLAYER_LOCK) {
					// The validity check runs inside the worker thread, so an invalid list is only
					// logged and the caller gets no error.
					if (!MusicPlayList.isValidPlaylist(playList)) {
						Logger.w(TAG, "playerLogicTag, playMusic, playList is invalid");
						return;
					}
					
					rememberCurrTryPlayTime();
					
					// The old engine list is deleted by name before the new list is added. If both
					// have the same name, the new songs replace the old ones instead of being
					// merged.
					String curPlayListName = getCurPlayListName();
					Logger.d(TAG, "playerLogicTag, playMusic, newlistname: "
							+ playList.getPlaylistName() + ", oldlistname: " + curPlayListName);
					if (!StringUtil.isNullOrEmpty(curPlayListName)) {
						AudioPlayerHelper.delPlayList(curPlayListName);
					}
					AudioPlayerHelper.addMuiscs(playList.getMusicList(), playList.getPlaylistName());
					
					PlayMode playMode;
					// A list without its own mode plays with the cached mode, and in that case the
					// cached mode is not overwritten below.
					if (null == playList.getPlayMode()) {
						playMode = PlayerCacheMgr.getInstance().getPlayMode();
					} else {
						playMode = playList.getPlayMode();
					}
					AudioPlayerHelper.playPlayList(playList.getPlaylistName(), playList.getStartPlayPos(), playMode);
					
					// 只要不是bypass或者播放电台都会跟新播放列表和播放模式，否则可以理解为bypass直接使用现有播放列表进行播放
					if (null != playList.getPlayMode() && !playList.getPlaylistName().startsWith("radio_playlist_type")) {
						PlayerCacheMgr.getInstance().savePlayMode(playMode);
					}
					// The current playlist is cached on every successful call, including radio
					// lists and lists without their own mode.
					PlayerCacheMgr.getInstance().saveCurPlaylist(playList);
				}
			}	
		}).start();
	}
	
	/**
	 * 加载音乐
	 *
	 * @see IPlayerLogic#loadMusic(MusicPlayList)
	 */
	@Override
	public void loadMusic(MusicPlayList playList) {
		// Same replace-list steps as playMusic, but it runs synchronously on the caller's thread
		// without PLAYER_LOCK, and only loads the start position without playing it.
		if (!MusicPlayList.isValidPlaylist(playList)) {
			Logger.w(TAG, "playerLogicTag, loadMusic, playList is invalid");
			return;
		}
		
		rememberCurrTryPlayTime();
		
		String curPlayListName = getCurPlayListName();
		Logger.d(TAG, "playerLogicTag, loadMusic, newlistname: "
				+ playList.getPlaylistName() + ", oldlistname: " + curPlayListName);
		if (!StringUtil.isNullOrEmpty(curPlayListName)) {
			AudioPlayerHelper.delPlayList(curPlayListName);
		}
		AudioPlayerHelper.addMuiscs(playList.getMusicList(), playList.getPlaylistName());
		AudioPlayerHelper.loadPlayList(playList.getPlaylistName(), playList.getStartPlayPos());
		// The list is loaded without a mode, so the cached mode is applied to the new engine list
		// afterwards.
		PlayMode curPlayMode = PlayerCacheMgr.getInstance().getPlayMode();
		setAudioPlayMode(curPlayMode);
	}

	/**
	 * 设置信道当前的播放模式
	 *
	 * @param playMode
	 *            播放模式
	 */
	private void setAudioPlayMode(PlayMode playMode) {
		Logger.d(TAG, "playerLogicTag, setPlayMode: " + playMode);
		// Applies the mode to whatever list the engine holds now. With no list the mode is dropped
		// here, and only setPlayMode has also cached it.
		PlayList curPlayList = AudioPlayerHelper.getCurrentPlayList();
		if (null == curPlayList) {
			Logger.w(TAG, "playerLogicTag, setPlayMode, curPlayList is null ");
			return;
		}
		AudioPlayerHelper.setPlayListPlayMode(curPlayList.getName(), playMode);
	}
	
	/**
	 * 切换播放或者暂停
	 *
	 * @see IPlayerLogic#playOrPause()
	 */
	@Override
	public void playOrPause() {
		Logger.d(TAG, "playerLogicTag, playOrPause");
		// Decides from the engine's playing state alone, so a buffering or seek-paused song counts
		// as not playing and gets play().
		if (isPlaying()) {
			pause();
		} else {
			play();
		}
	}

	/**
	 * 暂停播放
	 *
	 * @see IPlayerLogic#pause()
	 */
	@Override
	public void pause() {
		Logger.d(TAG, "playerLogicTag, pause");
		// With no current song, for example an empty or missing list, nothing happens.
		MusicPlayInfo curMusic = getCurPlayMusic();
		if (null != curMusic) {
			// 下载流或者本地流
			if (curMusic.getLastPlayTime() == 0) {
				// 针对当前播放前发生暂停的时候
				stop();
			} else {
				AudioPlayerHelper.pause();
			}
		}
	}

	/**
	 * 播放
	 *
	 * @see IPlayerLogic#play()
	 */
	@Override
	public void play() {
		Logger.d(TAG, "playerLogicTag, play");

		// Does nothing when there is no engine list, or when it is already playing.
		if (!isPlaylistExist() || isPlaying()) {
			return;
		}
		
		// The time is stamped only while the flag is false. Once something has set it to true,
		// resuming does not reset the try-to-play time.
		if (!haveAlreadyTryedToPlaySong) {
			// 在没有播放音乐之前记录
			rememberCurrTryPlayTime();
		}

		// Re-applies the cached mode before starting, so the engine list follows the stored mode
		// even if the list was replaced by loadMusic.
		PlayMode curPlayMode = PlayerCacheMgr.getInstance().getPlayMode();
		setAudioPlayMode(curPlayMode);

		int curPlayerState = getPlayState();
		
		// 39：播放器处于需要重新播放的状态
		if (39 == curPlayerState) {
			Logger.d(TAG, "playerLogicTag, play, need replay");
			List<MusicPlayInfo> list = getCurrentPlayList();
			String name = getCurPlayListName();
			// Replays from the engine list's selected position and does not pass a mode.
			if (null != list && !StringUtil.isNullOrEmpty(name)) {
				AudioPlayerHelper.playPlayList(name,
						AudioPlayerHelper.getCurrentPlayList().getSelectedPos());
			}
		} else {
			Logger.d(TAG, "playerLogicTag, play, cur state: " + curPlayerState);
			AudioPlayerHelper.play();
		}
	}

	/**
	 * 停止播放
	 *
	 * @see IPlayerLogic#stop()
	 */
	@Override
	public void stop() {
		Logger.d(TAG, "playerLogicTag, stop");
		AudioPlayerHelper.stop();
	}

	/**
	 * 释放播放资源
	 *
	 * @see IPlayerLogic#release()
	 */
	@Override
	public void release() {
		Logger.d(TAG, "playerLogicTag, release");
		AudioPlayerHelper.release();
	}

	/**
	 * 播放下一首歌曲
	 *
	 * @see IPlayerLogic#next()
	 */
	@Override
	public void next() {
		Logger.d(TAG, "playerLogicTag, next");
		if (!isPlaylistExist()) {
			return;
		}

		rememberCurrTryPlayTime();
		AudioPlayerHelper.next();
	}

	/**
	 * 播放上一首歌曲
	 *
	 * @see IPlayerLogic#previous()
	 */
	@Override
	public void previous() {
		Logger.d(TAG, "playerLogicTag, previous");
		if (!isPlaylistExist()) {
			return;
		}

		rememberCurrTryPlayTime();
		AudioPlayerHelper.prev();
	}

	/**
	 * 播放器seek至指定位置
	 *
	 * @see IPlayerLogic#seekTo(int)
	 */
	@Override
	public void seekTo(int seekPos) {
		Logger.d(TAG, "playerLogicTag, seekTo: " + seekPos);
		// Seeking with no current song is ignored.
		MusicPlayInfo curPlayMusic = getCurPlayMusic();
		if (null == curPlayMusic) {
			Logger.d(TAG, "playerLogicTag, curPlayMusic is null ");
			return;
		}

		// For songs whose local file is decrypted in steps, only the decrypted part can be played,
		// so the target is checked against it first.
		if (curPlayMusic.isAsyncGetLocalPath()) {
			int decryptedPos = 0;
			// Estimates how far playback can reach from the decrypted share of the file. For
			// example, duration 200000 with 1000000 of 4000000 bytes decrypted gives 50000. A
			// total size of 0 leaves it at 0, so every positive seek waits.
			if (curPlayMusic.getTotalSize() > 0) {
				decryptedPos = (int) (curPlayMusic.getDuration()
						* curPlayMusic.getDecryptedLen() / curPlayMusic.getTotalSize());
			}
			Logger.i(TAG, "seekTo, decrypted music, decryptedPos:" + decryptedPos + "|seekPos:"
					+ seekPos + "|decryptedLen:" + curPlayMusic.getDecryptedLen() + "|duration:"
					+ curPlayMusic.getDuration() + "|totalSize:" + curPlayMusic.getTotalSize());
			// A target past the decrypted part is not passed to the engine. Playback is paused,
			// the target is stored on the song, and the UI is shown as buffering.
			if (decryptedPos < seekPos) {
				Logger.i(TAG, "seekTo, seekPos not decrypted");
				AudioPlayerHelper.pause();
				// 进行seek时候
				curPlayMusic.setSeekPos(seekPos);
				setUIShowState(PlayerState.buffer);
			} else {
				Logger.i(TAG, "seekTo, seekPos has been decrypted");
				AudioPlayerHelper.seek(seekPos);
			}
		} else {
			Logger.i(TAG, "seekTo, seekPos, not decrypted music");
			AudioPlayerHelper.seek(seekPos);
		}
	}

	/**
	 * 切换播放器内部播放模式
	 *
	 *
	 * @see IPlayerLogic#switchPlayMode()
	 */
	@Override
	public void switchPlayMode() {
		Logger.d(TAG, "playerLogicTag, switchPlayMode");
		// Uses the cached mode. When none is cached, PLAY_LIST_REPEAT is saved first and then
		// advanced, so the first call ends on PLAY_LIST_SHUFFLE.
		PlayMode curPlayMode = getCurrentListPlayMode();
		if (null == curPlayMode) {
			curPlayMode = PlayMode.PLAY_LIST_REPEAT;
			setPlayMode(PlayMode.PLAY_LIST_REPEAT);
		}

		// Cycles PLAY_LIST_SHUFFLE to SONG_REPEAT to PLAY_LIST_REPEAT, then back to
		// PLAY_LIST_SHUFFLE. Any other mode goes to PLAY_LIST_SHUFFLE through the default branch.
		switch (curPlayMode) {
		case PLAY_LIST_SHUFFLE:
			setPlayMode(PlayMode.SONG_REPEAT);
			break;

		case SONG_REPEAT:
			setPlayMode(PlayMode.PLAY_LIST_REPEAT);
			break;

		default:
			setPlayMode(PlayMode.PLAY_LIST_SHUFFLE);
			break;
		}
	}

	/**
	 * 获取播放列表中的歌曲
	 *
	 * @see IPlayerLogic#getCurrentPlayList()
	 */
	@Override
	public List<MusicPlayInfo> getCurrentPlayList() {
		// Never returns null, and an empty list means there is no engine playlist. The list is
		// new, but its elements are the engine's own objects, so changing an element changes the
		// engine's song.
		List<MusicPlayInfo> currentList = new ArrayList<MusicPlayInfo>();
		if (isPlaylistExist()) {
			List<Music> playList = AudioPlayerHelper.getCurrentPlayList().getFullList();
			int playListSize = playList.size();
			for (int i = 0; i < playListSize; i++) {
				// Every engine entry must be a MusicPlayInfo, or this cast throws
				// ClassCastException.
				currentList.add((MusicPlayInfo)playList.get(i));
			}
		}

		return currentList;
	}
	
	/**
	 * 返回当前歌曲
	 *
	 * @see IPlayerLogic#getCurPlayMusic()
	 */
	@Override
	public MusicPlayInfo getCurPlayMusic() {
		// Returns null when there is no list or it has no songs, so callers can treat null as
		// "nothing playing".
		return getCurrentPlayListCount() <= 0 ? null
				: (MusicPlayInfo) AudioPlayerHelper.getCurrentMusic();
	}

	/**
	 * 获取当前播放列表名字
	 *
	 * @see IPlayerLogic#getCurPlayListName()
	 */
	@Override
	public String getCurPlayListName() {
		// Null when the engine has no current list. An empty name can still be returned.
		return !isPlaylistExist() ? null : AudioPlayerHelper.getCurrentPlayList().getName();
	}

	/**
	 * 获取当前播放列表歌曲数目
	 *
	 * @see IPlayerLogic#getCurrentPlayListCount()
	 */
	@Override
	public int getCurrentPlayListCount() {
		return !isPlaylistExist() ? 0 : AudioPlayerHelper.getCurrentPlayList().getCount();
	}

	/**
	 * 清除当前播放列表
	 *
	 * @see IPlayerLogic#clearCurrentPlayList()
	 */
	@Override
	public void clearCurrentPlayList() {
		Logger.i(TAG, "clearCurrentPlayList");
		// Removes the engine list and the cached copy together. With no engine list the cache is
		// left untouched.
		if (isPlaylistExist()) {
			String name = AudioPlayerHelper.getCurrentPlayList().getName();
			AudioPlayerHelper.delPlayList(name);
			PlayerCacheMgr.getInstance().clearCurPlaylist();
		}
	}

	/**
	 * 返回当前播放列表循环模式
	 *
	 * @see IPlayerLogic#getCurrentListPlayMode()
	 */
	@Override
	public PlayMode getCurrentListPlayMode() {
		// Reads the cached mode, which can differ from the engine list's mode until
		// setAudioPlayMode applies it.
		return PlayerCacheMgr.getInstance().getPlayMode();
	}
	
	/**
	 * 设置当前歌曲播放进度
	 *
	 * @see IPlayerLogic#setCurMusicPlayProgress(int, int)
	 */
	@Override
	public void setCurMusicPlayProgress(int cur, int total) {
		MusicPlayInfo curMusicPlayInfo = getCurPlayMusic();
		if (null == curMusicPlayInfo) {
			Logger.w(TAG, "playerLogicTag, setCurMusicPlayProgress, curMusicPlayInfo is null");
			return;
		}
		curMusicPlayInfo.getProgressInfo().setCurProgress(cur);
		curMusicPlayInfo.getProgressInfo().setTotalSize(total);
	}
	
	/**
	 * 设置当前歌曲缓冲进度
	 *
	 * @see IPlayerLogic#setCurMusicBufferProgress(int)
	 */
	@Override
	public void setCurMusicBufferProgress(int bufferPercent) {
		MusicPlayInfo curMusicPlayInfo = getCurPlayMusic();
		if (null == curMusicPlayInfo) {
			Logger.w(TAG, "playerLogicTag, setCurMusicBufferProgress, curMusicPlayInfo is null");
			return;
		}
		curMusicPlayInfo.getProgressInfo().setBufferPercent(bufferPercent);
	}
	
	/**
	 * 返回当前歌曲播放进度信息
	 *
	 * @see IPlayerLogic#getCurProgressInfo()
	 */
	@Override
	public ProgressInfo getCurProgressInfo() {
		MusicPlayInfo curMusicPlayInfo = getCurPlayMusic();
		if (null == curMusicPlayInfo) {
			Logger.w(TAG, "playerLogicTag, getCurProgressInfo, curMusicPlayInfo is null");
			return null;
		}
		return curMusicPlayInfo.getProgressInfo();
	}

	/**
	 * 判断当前是否处于播放状态
	 *
	 * @see IPlayerLogic#isPlaying()
	 */
	@Override
	public boolean isPlaying() {
		return AudioPlayerHelper.isPlayingState();
	}

	/**
	 * 获取当前播放器的播放状态。 默认normal状态，即使得UI状态解除lock
	 *
	 * @see IPlayerLogic#getUIShowState()
	 */
	@Override
	public PlayerState getUIShowState() {
		// The state starts unset and is read lazily as normal. setUIShowState can later store
		// buffer, for example from seekTo, or any other value, including null.
		if (null == mCurPlayerState) {
			mCurPlayerState = PlayerState.normal;
		}
		return mCurPlayerState;
	}

	/**
	 * 设置当前播放器的播放状态
	 *
	 * @see IPlayerLogic#setUIShowState(PlayerState)
	 */
	@Override
	public void setUIShowState(PlayerState playerState) {
		mCurPlayerState = playerState;
	}
	
	/**
	 * 删除当前播放列表中的单曲
	 *
	 * @see IPlayerLogic#removePlayInfoInList(String,
	 *      List<String>)
	 */
	@Override
	public void removePlayInfoInList(String playListName, List<String> musicIdLst) {
		Logger.d(TAG, "removePlayInfoInList, playListName: " + playListName
				+ ", musicIdLst: " + musicIdLst);
		// Works only on the engine's current list. A different list name, or an empty list, leaves
		// everything unchanged.
		if (null == musicIdLst || musicIdLst.isEmpty() || StringUtil.isNullOrEmpty(playListName)) {
			return;
		}

		List<MusicPlayInfo> curMusicPlayLst = getCurrentPlayList();
		if (null == curMusicPlayLst || curMusicPlayLst.isEmpty()) {
			Logger.i(TAG, "removePlayInfoInList, curMusicPlayLst is null");
			return;
		}

		String curMusicName = getCurPlayListName();
		if (!playListName.equals(curMusicName)) {
			Logger.i(TAG, "removePlayInfoInList, playlist name not the same, curMusicName: "
					+ curMusicName);
			return;
		}
		
		// Songs are matched by music code, and null or empty ids are skipped.
		List<Music> removedMusic = new ArrayList<Music>();
		
		for (MusicPlayInfo curMusicInfo : curMusicPlayLst) {
			for (String removeMusicId : musicIdLst) {
				if (!StringUtil.isNullOrEmpty(removeMusicId) 
						&& removeMusicId.equals(curMusicInfo.getMusicCode())) {
					removedMusic.add(curMusicInfo);
				}
			}
		}
		
		// The songs are removed from the engine before the cache update, so the list read below
		// already lacks them.
		AudioPlayerHelper.removeMusics(playListName, removedMusic);
		
		// 将删除后的播放列表保存到本地
		String playListStr = ShareData.getInstance().getString(
				"key_player_play_list");
		// Re-reads the cached playlist JSON to keep its other saved fields, then swaps in the
		// shortened song list. With nothing cached, or on a JSON error, nothing is written back.
		if (!StringUtil.isNullOrEmpty(playListStr)) {
			try {
				List<MusicPlayInfo> musicPlaylist = getCurrentPlayList();
				MusicPlayList musicPlayLst = MusicPlayList.genPlayList();
				musicPlayLst.parseJson(new JSONObject(playListStr));
				musicPlayLst.setPlayList(musicPlaylist);
				PlayerCacheMgr.getInstance().saveCurPlaylist(musicPlayLst);
			} catch (JSONException e) {
				Logger.d(TAG, e.getMessage());
			}
		}
	}
	
	/**
	 * 更新当前播放列表中的歌曲信息，该函数对于特殊歌曲转换时会应用
	 * 
	 * @see IPlayerLogic#updateCurPlaylist(List<MusicContent>)
	 */
	@Override
	public void updateCurPlaylist(List<MusicContent> musicContentLst) {
		// Does nothing without an engine list or with no new content.
		if (!isPlaylistExist() || null == musicContentLst || musicContentLst.isEmpty()) {
			return;
		}

		// Indexed by music code. If two items share a code, the later one wins, and null items are
		// skipped.
		Map<String, MusicContent> musicLst = new HashMap<String, MusicContent>();
		for (MusicContent musicContent : musicContentLst) {
			if (null != musicContent) {
				musicLst.put(musicContent.getMusicCode(), musicContent);
			}
		}
		
		// Content is replaced on the engine's own song objects, so playback sees the new content
		// even if the cache write below is skipped.
		boolean isNeedUpdate = false;
		List<MusicPlayInfo> musicPlaylist = getCurrentPlayList();
		if (null != musicPlaylist && !musicPlaylist.isEmpty()) {
			for (int i = 0; i < musicPlaylist.size(); i++) {
				MusicPlayInfo musicPlayInfo = musicPlaylist.get(i);
				MusicContent tempContent = musicPlayInfo.getMusicContent();
				if (null == tempContent) {
					continue;
				}
				// For example, a song whose content has code A takes the new content keyed A.
				// Songs with null content or no matching code keep what they have.
				if (musicLst.containsKey(tempContent.getMusicCode())) {
					musicPlayInfo.setMusicContent(musicLst.get(tempContent.getMusicCode()));
					isNeedUpdate = true;
				}
			}
			// The cached JSON is rewritten only when at least one song changed and a cached
			// playlist already exists.
			if (isNeedUpdate) {
				try {
					String playListStr = ShareData.getInstance().getString(
							"key_player_play_list");
					if (!StringUtil.isNullOrEmpty(playListStr)) {
						MusicPlayList musicPlayLst = MusicPlayList.genPlayList();
						musicPlayLst.parseJson(new JSONObject(playListStr));
						musicPlayLst.setPlayList(musicPlaylist);
						PlayerCacheMgr.getInstance().saveCurPlaylist(musicPlayLst);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 播放器是否处于seek状态，如果调用了seekTo函数，则返回true，否则返回false
	 * 
	 * @see IPlayerLogic#isSeeking()
	 */
	@Override
	public boolean isSeeking() {
		return isSeeking;
	}

	/**
	 * 将播放器是否处于seek状态进行设置
	 * 
	 * @see IPlayerLogic#setSeeking(boolean)
	 */
	@Override
	public void setSeeking(boolean isSeeking) {
		this.isSeeking = isSeeking;
	}
	
	/**
	 * 判断当前是否为电台
	 * @return
	 */
	@Override
	public boolean isRadioPlaying(){
		// Radio lists are recognised only by the name prefix that playMusic also checks before
		// saving the mode.
		return isPlaylistExist() && (getCurPlayListName() != null)
				&& getCurPlayListName().startsWith("radio_playlist_type");
	}

	@Override
	public boolean isCurPlayMusic(String musicCode) {
		// A null or empty code is never current. Otherwise it is compared with the current song's
		// music code.
		if (StringUtil.isNullOrEmpty(musicCode)) {
			return false;
		}
		MusicPlayInfo musicPlayInfo = getCurPlayMusic();
		return null == musicPlayInfo ? false : musicCode.equals(musicPlayInfo.getMusicCode());
	}

	/**
	 * 保存用户操作日志
	 */
	@Override
	public void addCachePlayReportMusic(UserAuditionLog userAuditionLog) {
		// Appends one packed log to the cached JSON array in PersonalData.
		if (null == userAuditionLog) {
			return;
		}

		Logger.i(TAG, "addCachePlayReportMusic userAuditionLog = " + userAuditionLog.toString());
		JSONObject jsonObject = null;
		try {
			jsonObject = userAuditionLog.packJson();
		} catch (JSONException e) {
			Logger.e(TAG, "addCachePlayReportMusic e = " + e.toString());
		}

		// A missing or unparsable store is handled as an empty list here, when the helper returns
		// null.
		String userAuditionLogStr = PersonalData.getInstance().getString(OFFLINE_REPORT_TAB);
		List<JSONObject> list = JsonUtil.stringToJSONArrayList(userAuditionLogStr);

		if (list == null) {
			list = new ArrayList<JSONObject>();
		}

		// If packing failed, the store is not rewritten. Otherwise the whole array is saved again
		// with the new entry at its end.
		if (jsonObject != null) {
			list.add(jsonObject);

			JSONArray array = JsonUtil.jsonObjectToJSONArray(list);
			PersonalData.getInstance().removeString(OFFLINE_REPORT_TAB);
			PersonalData.getInstance().saveString(OFFLINE_REPORT_TAB,
					array == null ? null : array.toString());
		}
	}
	
	/**
	 * 查询所有离线缓存的用户操作日志
	 */
	@Override
	public List<UserAuditionLog> queryAllCachePlayReportMusic() {
		Logger.i(TAG, "queryAllCachePlayReportMusic");
		// Returns null when the store gives no list, and a possibly empty list otherwise.
		String userAuditionLogStr = PersonalData.getInstance().getString(OFFLINE_REPORT_TAB);
		List<JSONObject> list = JsonUtil.stringToJSONArrayList(userAuditionLogStr);
		if (list == null) {
			return null;
		}

		List<UserAuditionLog> resultList = new ArrayList<UserAuditionLog>();

		// A parse error ends the loop, and only the entries parsed before it are returned.
		try {
			for (int i = 0; i < list.size(); i++) {
				UserAuditionLog userAuditionLog = new UserAuditionLog();
				userAuditionLog.parseJson(list.get(i));
				resultList.add(userAuditionLog);
			}
		} catch (JSONException e) {
			Logger.e(TAG, "queryAllCachePlayReportMusic e = " + e.toString());
		}

		return resultList;
	}

	/**
	 * 删除离线上报数据缓存数据
	 */
	@Override
	public void delCachePlayReportMusic(UserAuditionLog userAuditionLog) {
		if (null == userAuditionLog) {
			return;
		}

		Logger.i(TAG, "delCachePlayReportMusic userAuditionLog = " + userAuditionLog.toString());
		// Removes every cached entry with the same music code as the given log, not only one
		// matching record.
		String userAuditionLogStr = PersonalData.getInstance().getString(OFFLINE_REPORT_TAB);
		List<JSONObject> list = JsonUtil.stringToJSONArrayList(userAuditionLogStr);

		if (list == null) {
			list = new ArrayList<JSONObject>();
		}

		try {
			for (int i = 0; i < list.size(); i++) {
				UserAuditionLog temp = new UserAuditionLog();
				temp.parseJson(list.get(i));
				if (temp != null && temp.getMusicCode().equals(userAuditionLog.getMusicCode())) {
					// After a removal the next entry moves into slot i, so i is decremented to
					// check it. For example, [A, B, B, C] without B keeps both B entries out and
					// gives [A, C].
					list.remove(i);
					i--;
				}
			}
		} catch (JSONException e) {
			Logger.e(TAG, "delCachePlayReportMusic e = " + e.toString());
		}

		// The remaining list is always written back, even when nothing matched or parsing stopped
		// early.
		JSONArray array = JsonUtil.jsonObjectToJSONArray(list);
		PersonalData.getInstance().removeString(OFFLINE_REPORT_TAB);
		PersonalData.getInstance()
				.saveString(OFFLINE_REPORT_TAB, array == null ? null : array.toString());
	}

	/**
	 * 删除所有的离线上报数据
	 */
	@Override
	public void delAllCachePlayReprot() {
		Logger.i(TAG, "delAllCachePlayReprot");
		PersonalData.getInstance().removeString(OFFLINE_REPORT_TAB);
	}

	/**
	 * 上报流消息
	 *
	 * @param streamingType
	 *            流类型
	 */
	@Override
	public void sendStreamingReport(long duration, String streamingType, MusicPlayInfo musicPlayInfo, boolean isFromPlayingMusic) {
		Logger.i(TAG, "sendStreamingReport, musicPlayInfo: " + musicPlayInfo);
		// Both logics are looked up before the argument checks. The subscription logic is cast to
		// the concrete SubscriptionLogic class.
		IApplicationLogic applicationLogic = ((IApplicationLogic) LogicCenter.getInstance()
				.getLogic(LogicCenter.LogicType.ApplicationLogic));
		ISubscriptionLogic subscriptionLogic = ((SubscriptionLogic) LogicCenter.getInstance()
				.getLogic(LogicCenter.LogicType.SubscripionLogic));

		// Songs without music content are never reported.
		if (null == musicPlayInfo || null == musicPlayInfo.getMusicContent()) {
			return;
		}
		
		IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
				LogicCenter.LogicType.AccountLogic);
		
		// A logged-out user is reported only when this config key is true, and it is false when
		// absent.
		boolean isReportUnLogin = ConfigMgr.getInstance().getBoolean("key_is_report_audition_log_unlogin", false);
		if (!accountLogic.isLogin() && !isReportUnLogin) {
			return;
		}
		

		UserAuditionLog userAuditionLog = new UserAuditionLog();
		MusicContent musicContent = musicPlayInfo.getMusicContent();
		// A log is built only when the content has at least one present entry, and the first entry
		// supplies the provision fields.
		if (musicContent.getContentPresentList() != null
				&& musicContent.getContentPresentList().size() > 0) {

			// 秒
			long durationSecond;

			// The duration argument is in seconds and is capped at the song length. For example,
			// 250 with a 180000 ms song becomes 180, and 120 stays 120.
			if (duration > TimeUnit.MILLISECONDS.toSeconds(
					musicPlayInfo.getDuration())) {
				durationSecond = TimeUnit.MILLISECONDS.toSeconds(
						musicPlayInfo.getDuration());
			} else {
				durationSecond = duration;
			}

			userAuditionLog.setPlayTime(musicPlayInfo.getStartPlayTime());
			userAuditionLog.setStreamingType(streamingType);
			userAuditionLog.setDuration(String.valueOf(durationSecond));
			userAuditionLog.setMusicName(musicPlayInfo.getMusicName());
			userAuditionLog.setTradeID(musicPlayInfo.getTradeId());
			// The first ordered package decides the package code. Club type "1" is set only when
			// that package has service info, and "0" is set otherwise, including when nothing is
			// ordered.
			List<UserOrderServiceInfo> orderedPackageList = subscriptionLogic.getOrderedPackages();
			if (orderedPackageList != null && !orderedPackageList.isEmpty()) {
				UserOrderServiceInfo userOrderServiceInfo = orderedPackageList.get(0);
				if (userOrderServiceInfo != null && userOrderServiceInfo.getMusicServiceInfo() != null) {
					userAuditionLog.setPackageCode(userOrderServiceInfo.getMusicServiceInfo().getServiceID());
					userAuditionLog.setMusicClubType("1");
				} else {
					userAuditionLog.setMusicClubType("0");
				}
			} else {
				userAuditionLog.setMusicClubType("0");
			}
			// The new ContentPresent is overwritten right away by the first list entry, which must
			// be a ContentPresent.
			ContentPresent contentPresent = new ContentPresent();
			contentPresent = (ContentPresent) musicContent.getContentPresentList().get(0);
			userAuditionLog.setProvisionCode(contentPresent.getProvisionCode());
			// 计费点
			userAuditionLog.setOperator("15600000103");
			// 二级计费点
			userAuditionLog.setSubOperator("10");
			userAuditionLog.setProvisionType(contentPresent.getMusicType());
			userAuditionLog.setMusicCode(musicPlayInfo.getMusicCode());
			// Uses the song's URL type value, or "2" when none is set.
			DownloadTask.UrlType tempUrlType = musicPlayInfo.getCurUrlType();
			String urlType = tempUrlType == null 
					? "2" : String.valueOf(tempUrlType.get());
			userAuditionLog.setUrlType(urlType);
			// 依据不同的流上报情况进行判定上报
			Context context = (Context) SDKInit.getInstance().getContext();
			// Only streaming type "2" is cached when the network is down. Every other type, or any
			// type while online, is sent through the application logic.
			if (userAuditionLog.getStreamingType().equals("2")
					&& !NetworkUtil.isNetworkAvailable(context)) {
				// 在网络播放时候，如果目前网络不可达，则将日志进行缓存
				addCachePlayReportMusic(userAuditionLog);
			} else {
				applicationLogic.addUserAuditionLog(new CommonInput(TAG, null),
						userAuditionLog);
			}
		}
	}

	/**
	 * 保存播放列表循环模式
	 * 
	 *
	 * 
	 */
	@Override
	public void setPlayMode(PlayMode playMode) {
		// The mode is cached first, so it survives even if the engine has no current list to apply
		// it to.
		PlayerCacheMgr.getInstance().savePlayMode(playMode);
		setAudioPlayMode(playMode);
	}

	/**
	 * This check is the basis of the null and empty results in most getters above.
	 */
	private boolean isPlaylistExist() {
		return null != AudioPlayerHelper.getCurrentPlayList();
	}

	/**
	 * Returns the raw engine state code, which play() compares with 39.
	 */
	private int getPlayState() {
		return AudioPlayerHelper.getCurrentState().getState();
	}

	@Override
	public void getCurLyricWithRadio() {
		getCurLyric(true);
	}

	@Override
	public void getCurLyric() {
		getCurLyric(false);
	}

	@Override
	public void getCurLyric(boolean isAddRadio) {
		// Radio songs skip lyrics unless the caller asks for them, and listeners still get a null
		// result so they are not left waiting.
		if (!isAddRadio && isRadioPlaying()) {
			Logger.d(TAG, "getCurLyric, isRadioPlaying, do not download lyric");
			PlayerListenerMgr.getInstance().onGetLyricFinish(null);
			return;
		}

		MusicPlayInfo musicPlayInfo = getCurPlayMusic();
		// Local songs, and the case where nothing is playing, get a null lyric right away.
		if (null != musicPlayInfo 
				&& musicPlayInfo.getPlayDataType() != MusicPlayConstant.PlayDataType.local) {
			Logger.d(TAG, "getCurLyric lyricUrl = " + musicPlayInfo.getLycUrl());
			if (StringUtil.isNullOrEmpty(musicPlayInfo.getLycUrl())) {
				PlayerListenerMgr.getInstance().onGetLyricFinish(null);
				return;
			}
			CommonInput commonInput = new CommonInput(musicPlayInfo, null);
			commonInput.setDownloadTaskObserver(downloadLyricCallback);
			IDownloadLogic downloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(
					LogicCenter.LogicType.DownloadLogic);
			// 检查是否存在本地路径
			String localPath = PathMgr.getInstance().genLyricDownloadFileFullPath(musicPlayInfo.getMusicCode(), FileUtil.getFileExtension(musicPlayInfo.getLycUrl()));
			// The lookup key is built from the lyric URL and music code. The download path is used
			// only if a new download starts.
			DownloadTask condition = DownloadTask.genDownloadLyricTask(musicPlayInfo.getLycUrl(), musicPlayInfo.getMusicCode());
			DownloadTask task = downloadLogic.queryDownloadTask(condition);
			// With no earlier task, a download starts and the result comes later through
			// downloadLyricCallback.
			if (null == task) {
				condition.setLocalPath(localPath);
				downloadLogic.downloadLyric(commonInput, condition);
			} else {
				// An existing task's path is used and reported at once, without checking the
				// task's state.
				musicPlayInfo.setLycPath(task.getLocalPath());
				PlayerListenerMgr.getInstance().onGetLyricFinish(task.getLocalPath());
			}
		} else {
			PlayerListenerMgr.getInstance().onGetLyricFinish(null);
		}
	}

	@Override
	public void saveLastPlayedMusicID(String musicId) {
		ShareData.getInstance().saveString(
				"key_last_played_musicid", musicId);
	}

	@Override
	public String getLastPlayedMusicID() {
		String id = ShareData.getInstance().getString(
				"key_last_played_musicid");
		// Returns "" rather than null when nothing is stored. The show ID getter below does the
		// same.
		if (StringUtil.isNullOrEmpty(id)) {
			id = "";
		}
		return id;
	}

	@Override
	public void saveLastShowMusicID(String musicId) {
		ShareData.getInstance().saveString(
				"key_last_show_musicid", musicId);

	}

	@Override
	public String getLastShowMusicID() {
		String id = ShareData.getInstance().getString(
				"key_last_show_musicid");
		if (StringUtil.isNullOrEmpty(id)) {
			id = "";
		}
		return id;
	}
	@Override
	public String getIsShowForceMarketing() {
		String id = PersonalData.getInstance().getString(
				"key_force_marketing_show_again");
		// Defaults to "1" when nothing is stored under this key in PersonalData.
		if (StringUtil.isNullOrEmpty(id)) {
			id = "1";
		}
		return id;
	}

	@Override
	public void saveIsShowForceMarketing(String isShowForceMarketing) {
		PersonalData.getInstance().saveString(
				"key_force_marketing_show_again", isShowForceMarketing);
		
	}
}
