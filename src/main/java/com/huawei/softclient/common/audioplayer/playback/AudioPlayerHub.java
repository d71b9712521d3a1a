/*
 * Static playback engine around one MediaPlayer. init creates the player, may start the
 * notification service and restore a list, and loadMusic switches the current song without playing
 * it. playCurMusic picks a source: a local path (possibly fetched asynchronously), an online
 * address that is fetched first when configured, or a cache file that AskMusicFile downloads
 * during playback. Player listeners update mState, a bit set of PlayerHubState flags, and each
 * outcome goes to AudioPlayerCallbackHub and the optional notify support. Asynchronous answers for
 * a song that is no longer current are dropped. Nothing here is synchronized.
 */
package com.huawei.softclient.common.audioplayer.playback;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.audioplayer.extrasupport.IPlayNotifySupport;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.palylist.PlayListHub;
import com.huawei.softclient.common.audioplayer.palylist.PlayListImpl;
import com.huawei.softclient.common.audioplayer.playback.ask.AskLocalPath;
import com.huawei.softclient.common.audioplayer.playback.ask.AskMusicFile;
import com.huawei.softclient.common.audioplayer.playback.ask.AskRemoteUrl;
import com.huawei.softclient.common.audioplayer.playback.callback.AudioPlayerCallbackHub;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.io.IOException;

/**
 * 播放引擎：一个MediaPlayer，在主线程上按配置选择音源(本地文件、在线地址、边下边播缓存)播放当前歌曲
 */
public final class AudioPlayerHub {
    /**
     * 设置音源或准备失败
     */
    public static final int ERROR_PREPARE = 8007;

    /**
     * 缓存下载失败
     */
    public static final int ERROR_MUSIC_DOWNLOAD = 8008;

    /**
     * 既没有本地文件也没有在线地址
     */
    public static final int ERROR_NO_RESOURCE = 8009;

    /**
     * 本地文件读取失败
     */
    public static final int ERROR_READ_FILE = 8010;

    /**
     * 获取在线播放地址失败
     */
    public static final int ERROR_ASK_REMOTE_URL = 8012;

    /**
     * 在线流中断
     */
    public static final int ERROR_STREAM_INTERRUPTED = 8015;

    /**
     * While playing, progress is reported every 1000 ms; each report schedules the next one.
     */
    private static final int PROCESS_INTERVAL = 1000;

    /**
     * Bound to the main looper, so reportProcess runs on the main thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    private static AudioPlayerConfig mConfig;

    private static Context mContext;

    private static MediaPlayer mMediaPlayer;

    private static boolean mIsInited;

    /**
     * Bit set of PlayerHubState flags; 0 after init, release or delCurPlaylist.
     */
    private static int mState;

    private static int mErrorCode;

    private static Music mCurMusic;

    private static PlayListImpl mCurPlayList;

    /**
     * Song whose cache download failed; cleared when a new song loads.
     */
    private static Music mDownloadBreakedMusic;

    private static boolean mIsSeeking;

    /**
     * Tells onPlayerPrepared to start playback; pause and stop clear it.
     */
    private static boolean mPlayWhenPrepared;

    /**
     * True only when the engine itself paused for missing cache data, so newly buffered data
     * resumes playback without undoing a user pause.
     */
    private static boolean mPausedForBuffer;

    /**
     * True while the source is a cache file still downloading; progress reports and seeks then
     * check AskMusicFile's buffered range.
     */
    private static boolean mIsCacheMode;

    private static final Runnable mProcessTask = new Runnable() {
        @Override
        public void run() {
            reportProcess();
        }
    };

    private AudioPlayerHub() {
    }

    public static void init(AudioPlayerConfig config, Context context) {
        // A second init is ignored; release must come first to init with a new config.
        if (mIsInited) {
            return;
        }
        mConfig = config;
        // The application context is kept when available, so the static field does not hold on to
        // an activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        PlayEngineParams params = config.getPlayEngineParams();
        if (params != null) {
            LogUtils.isOpenDebugLog(params.isOpenLog);
        }
        try {
            mMediaPlayer = createMediaPlayer();
        } catch (RuntimeException e) {
            LogUtils.error("AudioPlayerHub init failed:" + e.getMessage());
            AudioPlayerCallbackHub.getInstance().onAudioPlayerInitFailed(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        mIsInited = true;
        mState = 0;
        // The service starts only with a notify support; release stops it under the same
        // condition.
        if (config.getPlayNotifySupport() != null) {
            try {
                mContext.startService(new Intent(mContext, PlayBackService.class));
            } catch (RuntimeException e) {
                LogUtils.error("AudioPlayerHub start service failed:" + e.getMessage());
            }
        }
        // Restore runs after mIsInited is set, so a restore that loads a list reaches loadMusic;
        // the success callback carries whether anything was restored.
        boolean restored = config.getRestorePlayListSupport() != null
                && config.getRestorePlayListSupport().restore();
        AudioPlayerCallbackHub.getInstance().onAudioPlayerInitSuccess(restored);
    }

    public static boolean isInited() {
        return mIsInited;
    }

    public static void release() {
        if (!mIsInited) {
            return;
        }
        // stop uses mMediaPlayer, which is released and nulled just after.
        stop();
        clearAsks(mCurMusic);
        mHandler.removeCallbacks(mProcessTask);
        mMediaPlayer.release();
        mMediaPlayer = null;
        mIsInited = false;
        mState = 0;
        if (mConfig.getPlayNotifySupport() != null) {
            mContext.stopService(new Intent(mContext, PlayBackService.class));
        }
    }

    public static AudioPlayerConfig getConfig() {
        return mConfig;
    }

    public static Music getCurMusic() {
        return mCurMusic;
    }

    public static PlayListImpl getCurPlayList() {
        return mCurPlayList;
    }

    public static String getCurPlayListName() {
        return mCurPlayList == null ? null : mCurPlayList.getName();
    }

    public static Music getDownloadBreakedMusic() {
        return mDownloadBreakedMusic;
    }

    public static int getErrorCode() {
        return mErrorCode;
    }

    public static int getPlayerState() {
        return mState;
    }

    public static int getVolume() {
        return getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(int volume) {
        getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public static boolean isMediaPlayerPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public static boolean isSeeking() {
        return mIsSeeking;
    }

    public static void closePlayNotification() {
        PlayBackService.closePlayNotification();
    }

    /**
     * 加载歌曲(不播放)
     */
    public static void loadMusic(Music music, boolean isByUser, boolean isRestore) {
        if (!mIsInited) {
            return;
        }
        Music prev = mCurMusic;
        // Returning true vetoes the change; nothing has been reset yet, so the old song keeps
        // playing.
        if (AudioPlayerCallbackHub.getInstance().onBeginLoadMusic(prev, music)) {
            LogUtils.debug("AudioPlayerHub loadMusic aborted by callback");
            return;
        }
        // Reset and cancel the old song's asks before swapping mCurMusic; late answers for it are
        // ignored because it is no longer current.
        resetPlayer();
        clearAsks(prev);
        mCurMusic = music;
        mState = PlayerHubState.INITED;
        mErrorCode = 0;
        mDownloadBreakedMusic = null;
        if (music != null) {
            music.restoreRetryTimes();
            // On restore, the last play time becomes a pending seek that onPlayerPrepared applies,
            // so playback resumes where it stopped.
            if (isRestore && music.getLastPlayTime() > 0) {
                music.setSeekTime(music.getLastPlayTime());
            }
        }
        AudioPlayerCallbackHub.getInstance().onChange(prev, music);
        IPlayNotifySupport notify = mConfig.getPlayNotifySupport();
        if (notify != null) {
            notify.onChange(getCurPlayListName(), music);
        }
    }

    /**
     * 加载播放列表中的歌曲(不播放)，pos小于0时使用列表当前选中位置
     */
    public static void loadPlayList(String name, int pos, boolean isRestore) {
        PlayListImpl list = PlayListHub.getPlayList(name);
        if (list == null) {
            LogUtils.debug("AudioPlayerHub loadPlayList no list:" + name);
            return;
        }
        mCurPlayList = list;
        // A negative pos keeps the list's own selection.
        if (pos >= 0) {
            list.setSelectedPos(pos);
        }
        loadMusic(list.getSelectedMusic(), true, isRestore);
    }

    public static void restorePlayList(String name, int pos) {
        loadPlayList(name, pos, true);
    }

    public static void delCurPlaylist() {
        stop();
        clearAsks(mCurMusic);
        mCurPlayList = null;
        mCurMusic = null;
        mState = 0;
    }

    public static void play() {
        if (!mIsInited || mCurMusic == null) {
            return;
        }
        PlayerHubState state = currentState();
        // If prepared and not stopped or failed, resume; if still preparing, start once ready;
        // otherwise rebuild the source, because a stopped or failed MediaPlayer needs a new
        // prepare.
        if (state.hasPrepared() && !state.hasStoped() && !state.hasError()) {
            if (!mMediaPlayer.isPlaying()) {
                startPlayer();
            }
        } else if (state.isPreparing()) {
            mPlayWhenPrepared = true;
        } else {
            playCurMusic();
        }
    }

    /**
     * 按配置选择音源播放当前歌曲
     */
    public static void playCurMusic() {
        final Music music = mCurMusic;
        if (!mIsInited || music == null) {
            return;
        }
        // Always begins from a reset player, with playback wanted so that preparation ends in
        // start.
        resetPlayer();
        mState = PlayerHubState.INITED;
        mPlayWhenPrepared = true;
        if (music.isLocalMusic()) {
            playLocal(music);
        } else if (mConfig.isOpenRequestRemoteUrl()) {
            AudioPlayerCallbackHub.getInstance().onAskRemoteUrlBegin(music);
            AskRemoteUrl.ask(music, mConfig, new AskRemoteUrl.AskRemoteUrlListener() {
                @Override
                public void onReady(Music retMusic, String url) {
                    // Ignores answers for a song that was replaced in the meantime.
                    if (retMusic != mCurMusic) {
                        return;
                    }
                    AudioPlayerCallbackHub.getInstance().onAskRemoteUrlReady(retMusic);
                    // A null address falls back to the song's local path.
                    if (url == null) {
                        playLocal(retMusic);
                    } else {
                        playRemote(retMusic);
                    }
                }

                @Override
                public void onError(Music retMusic, int code) {
                    if (retMusic != mCurMusic) {
                        return;
                    }
                    AudioPlayerCallbackHub.getInstance().onAskRemoteUrlError(retMusic);
                    reportError(ERROR_ASK_REMOTE_URL, code, false);
                }

                @Override
                public void onCanceled(Music retMusic) {
                    AudioPlayerCallbackHub.getInstance().onAskRemoteUrlCanceled(retMusic);
                }
            });
        } else {
            playRemote(music);
        }
    }

    public static void pause() {
        if (!mIsInited || mCurMusic == null) {
            return;
        }
        mPlayWhenPrepared = false;
        mPausedForBuffer = false;
        if (mMediaPlayer.isPlaying()) {
            fadeOut();
            mMediaPlayer.pause();
        }
        mHandler.removeCallbacks(mProcessTask);
        // Sets PAUSED and clears PLAYING; PREPARED stays set, so play resumes without preparing
        // again.
        mState = (mState | PlayerHubState.PAUSED) & ~PlayerHubState.PLAYING;
        AudioPlayerCallbackHub.getInstance().onPaused(mCurMusic);
        IPlayNotifySupport notify = mConfig.getPlayNotifySupport();
        if (notify != null) {
            notify.onPause();
        }
    }

    public static void stop() {
        if (!mIsInited || mCurMusic == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            // Fading runs on the calling thread and briefly blocks it.
            fadeOut();
        }
        mPlayWhenPrepared = false;
        mPausedForBuffer = false;
        mIsSeeking = false;
        mHandler.removeCallbacks(mProcessTask);
        PlayerHubState state = currentState();
        // Guarded because MediaPlayer.stop is an invalid call before preparation.
        if (state.hasPrepared()) {
            mMediaPlayer.stop();
        }
        // STOPED replaces the playing, paused and completed flags; PREPARED remains, but play
        // checks STOPED and rebuilds the source.
        mState = (mState | PlayerHubState.STOPED)
                & ~(PlayerHubState.PLAYING | PlayerHubState.PAUSED | PlayerHubState.COMPLETED);
        AudioPlayerCallbackHub.getInstance().onStoped(mCurMusic);
        IPlayNotifySupport notify = mConfig.getPlayNotifySupport();
        if (notify != null) {
            notify.onStop();
        }
    }

    /**
     * 下一首；非用户操作(播放完成)时单曲循环重播当前歌曲，顺序播放到末尾时停止
     */
    public static void next(boolean isByUser) {
        if (mCurPlayList == null) {
            return;
        }
        int pos = mCurPlayList.next(isByUser);
        // -1 comes from an empty list or from order mode at its end on automatic advance; playback
        // then stops.
        if (pos < 0) {
            stop();
            return;
        }
        loadMusic(mCurPlayList.get(pos), isByUser, false);
        playCurMusic();
    }

    public static void prev() {
        if (mCurPlayList == null) {
            return;
        }
        int pos = mCurPlayList.prev();
        if (pos < 0) {
            return;
        }
        loadMusic(mCurPlayList.get(pos), true, false);
        playCurMusic();
    }

    public static void seek(int pos, boolean isByUser) {
        Music music = mCurMusic;
        if (!mIsInited || music == null) {
            return;
        }
        PlayerHubState state = currentState();
        // Before the player is usable, the position is kept as a pending seek and applied in
        // onPlayerPrepared.
        if (!state.hasPrepared() || state.hasStoped() || state.hasError()) {
            music.setSeekTime(pos);
            return;
        }
        // In cache mode, a target past the downloaded part is parked in the song and playback
        // pauses for buffering; AskMusicFile's onReady later seeks there and resumes.
        if (mIsCacheMode && AskMusicFile.isAsking() && !AskMusicFile.isBuffered(pos, isByUser)) {
            music.setSeekTime(pos);
            music.setLastPlayTime(pos);
            pauseForBuffer(AskMusicFile.getDownloadPer());
            return;
        }
        // Stays true until onSeekComplete clears it.
        mIsSeeking = true;
        music.setLastPlayTime(pos);
        mMediaPlayer.seekTo(pos);
    }

    public static void seekAndPlay(int pos, boolean isByUser) {
        seek(pos, isByUser);
        play();
    }

    private static MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onPlayerPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayerCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayerError(what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mIsSeeking = false;
                // A seek that completes during playback sends onPlaying again.
                if (mp.isPlaying() && mCurMusic != null) {
                    AudioPlayerCallbackHub.getInstance().onPlaying(mCurMusic);
                }
            }
        });
        return player;
    }

    private static void playLocal(Music music) {
        // The asynchronous lookup needs both the song's request and a configured support;
        // otherwise the song's own path is checked directly.
        if (music.isAsyncGetLocalPath() && mConfig.getAskLocalPathSupport() != null) {
            AskLocalPath.ask(music, mConfig, new AskLocalPath.AskLocalPathListener() {
                @Override
                public void onReady(Music retMusic, String url) {
                    if (retMusic == mCurMusic) {
                        setSource(url, ERROR_READ_FILE);
                    }
                }

                @Override
                public void onError() {
                    reportError(ERROR_READ_FILE, 0, false);
                }
            });
            return;
        }
        String path = music.getLocalPath();
        // No path is ERROR_NO_RESOURCE; a path to a missing file is ERROR_READ_FILE.
        if (StringUtil.isNullOrEmpty(path)) {
            reportError(ERROR_NO_RESOURCE, 0, false);
        } else if (!FileUtil.isFileExists(path)) {
            reportError(ERROR_READ_FILE, 0, false);
        } else {
            setSource(path, ERROR_READ_FILE);
        }
    }

    private static void playRemote(final Music music) {
        if (mConfig.isOpenLocalCache()) {
            // The source is a local file still being downloaded; setSource runs only when
            // AskMusicFile reports it ready.
            mIsCacheMode = true;
            AskMusicFile.ask(music, mConfig, new AskMusicFile.AskMusicListener() {
                @Override
                public void onBuffering(int percent) {
                    if (music == mCurMusic) {
                        pauseForBuffer(percent);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (music != mCurMusic) {
                        return;
                    }
                    mDownloadBreakedMusic = music;
                    // A failure after preparation means the stream broke during playback; before
                    // it, the download failed.
                    reportError(currentState().hasPrepared() ? ERROR_STREAM_INTERRUPTED : ERROR_MUSIC_DOWNLOAD,
                            errorCode, false);
                }

                @Override
                public void onReady(int lastPlayTime, boolean isForcePlay) {
                    if (music != mCurMusic) {
                        return;
                    }
                    PlayerHubState state = currentState();
                    // On the first ready notice, prepare from the cache file and carry over the
                    // download's last play time unless a seek is pending. Later notices matter
                    // only after a buffer pause, when they apply the pending or last time and
                    // resume.
                    if (!state.hasPreparing()) {
                        if (lastPlayTime > 0 && music.getSeekTime() <= 0) {
                            music.setSeekTime(lastPlayTime);
                        }
                        setSource(music.getLocalPath(), ERROR_READ_FILE);
                    } else if (mPausedForBuffer) {
                        mPausedForBuffer = false;
                        int seekTime = music.getSeekTime() > 0 ? music.getSeekTime() : lastPlayTime;
                        if (seekTime > 0) {
                            mIsSeeking = true;
                            music.setLastPlayTime(seekTime);
                            mMediaPlayer.seekTo(seekTime);
                            // The pending seek is consumed so onPlayerPrepared does not repeat it.
                            music.setSeekTime(0);
                        }
                        startPlayer();
                    }
                }

                @Override
                public void onTotalBuffering(Music m, int percent) {
                    AudioPlayerCallbackHub.getInstance().onTotalBuffering(m, percent);
                }
            });
            return;
        }
        mIsCacheMode = false;
        if (StringUtil.isNullOrEmpty(music.getRemoteUrl())) {
            reportError(ERROR_NO_RESOURCE, 0, false);
        } else {
            setSource(music.getRemoteUrl(), ERROR_PREPARE);
        }
    }

    private static void setSource(String source, int errorCode) {
        try {
            // reset returns the player to idle, the only state where setDataSource is legal.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(source);
            // Set before prepareAsync so that play waits rather than rebuilding the source during
            // preparation.
            mState |= PlayerHubState.PREPARING;
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            LogUtils.error("AudioPlayerHub setDataSource failed:" + e.getMessage());
            // With canRetry, a song that has tries left is played again from scratch.
            reportError(errorCode, 0, true);
        } catch (IllegalStateException e) {
            LogUtils.error("AudioPlayerHub setDataSource failed:" + e.getMessage());
            reportError(errorCode, 0, true);
        } catch (IllegalArgumentException e) {
            LogUtils.error("AudioPlayerHub setDataSource failed:" + e.getMessage());
            reportError(errorCode, 0, true);
        }
    }

    private static void onPlayerPrepared() {
        Music music = mCurMusic;
        // PREPARED is set even if the song was cleared in the meantime.
        mState |= PlayerHubState.PREPARED;
        if (music == null) {
            return;
        }
        // onPlayerCompletion later uses this duration to mark the song as fully played.
        music.setDuration(mMediaPlayer.getDuration());
        // A pending seek from restore, an early seek or a cache resume is applied once, then
        // cleared.
        if (music.getSeekTime() > 0) {
            mIsSeeking = true;
            mMediaPlayer.seekTo(music.getSeekTime());
            music.setSeekTime(0);
        }
        if (mPlayWhenPrepared) {
            startPlayer();
        }
    }

    private static void startPlayer() {
        mMediaPlayer.start();
        // Clears PAUSED and STOPED; the progress task is rescheduled rather than duplicated.
        mState = (mState | PlayerHubState.PLAYING) & ~(PlayerHubState.PAUSED | PlayerHubState.STOPED);
        mHandler.removeCallbacks(mProcessTask);
        mHandler.postDelayed(mProcessTask, PROCESS_INTERVAL);
        AudioPlayerCallbackHub.getInstance().onPlaying(mCurMusic);
        IPlayNotifySupport notify = mConfig.getPlayNotifySupport();
        if (notify != null) {
            notify.onPlay();
        }
    }

    private static void pauseForBuffer(int percent) {
        // Only a playing player is paused and flagged, so buffering never resumes a player that
        // the user paused.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPausedForBuffer = true;
        }
        AudioPlayerCallbackHub.getInstance().onBuffering(percent);
        IPlayNotifySupport notify = mConfig.getPlayNotifySupport();
        if (notify != null) {
            notify.onBuffer();
        }
    }

    private static void reportProcess() {
        Music music = mCurMusic;
        // Returns without rescheduling once the state no longer shows playing, which ends the
        // one-second loop.
        if (!mIsInited || music == null || !currentState().hasPlaying()) {
            return;
        }
        int pos = mMediaPlayer.getCurrentPosition();
        if (mIsCacheMode && AskMusicFile.isAsking()) {
            // During a download, playing into unbuffered data pauses playback; once the position
            // is buffered again, only a buffer pause is undone.
            if (mMediaPlayer.isPlaying() && !AskMusicFile.isBuffered(pos, false)) {
                pauseForBuffer(AskMusicFile.getDownloadPer());
            } else if (mPausedForBuffer && AskMusicFile.isBuffered(pos, false)) {
                mPausedForBuffer = false;
                mMediaPlayer.start();
            }
        }
        music.setLastPlayTime(pos);
        AudioPlayerCallbackHub.getInstance().onProcess(music, pos, mMediaPlayer.getDuration());
        mHandler.postDelayed(mProcessTask, PROCESS_INTERVAL);
    }

    private static void onPlayerCompletion() {
        Music music = mCurMusic;
        if (music == null) {
            return;
        }
        mHandler.removeCallbacks(mProcessTask);
        music.setLastPlayTime(music.getDuration());
        mState = (mState | PlayerHubState.COMPLETED) & ~PlayerHubState.PLAYING;
        AudioPlayerCallbackHub.getInstance().onComplete(music);
        IPlayNotifySupport notify = mConfig.getPlayNotifySupport();
        if (notify != null) {
            notify.onComplete();
        }
        // Automatic advance: song repeat replays the same song, and order mode stops at the end.
        next(false);
    }

    private static void onPlayerError(int what, int extra) {
        LogUtils.error("AudioPlayerHub onError what:" + what + ", extra:" + extra);
        // The MediaPlayer what code becomes the reported error code, and retries are allowed.
        reportError(what, extra, true);
    }

    /**
     * 报告播放错误；canRetry时歌曲允许重试则重新播放一次
     */
    private static void reportError(int errorCode, int extra, boolean canRetry) {
        Music music = mCurMusic;
        mHandler.removeCallbacks(mProcessTask);
        // The ERROR flag makes play rebuild the source on its next call.
        mState |= PlayerHubState.ERROR;
        mErrorCode = errorCode;
        if (music == null) {
            return;
        }
        // A retry uses up one of the song's tries (restored in loadMusic) and replays without
        // notifying listeners; only the final failure is reported.
        if (canRetry && music.isCanBeTry()) {
            music.increaseRetryTimes();
            LogUtils.debug("AudioPlayerHub retry music:" + music);
            playCurMusic();
            return;
        }
        AudioPlayerCallbackHub.getInstance().onError(music, errorCode, extra);
        IPlayNotifySupport notify = mConfig.getPlayNotifySupport();
        if (notify != null) {
            notify.onError(errorCode);
        }
    }

    private static void resetPlayer() {
        mHandler.removeCallbacks(mProcessTask);
        mIsSeeking = false;
        mPausedForBuffer = false;
        // Cleared here; playRemote sets it again when the cache path is used.
        mIsCacheMode = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    private static void clearAsks(Music music) {
        // Cancels only the ask kinds enabled in the config, the same ones playCurMusic starts.
        if (mConfig.isOpenRequestRemoteUrl()) {
            AskRemoteUrl.clearAsk(music, mConfig);
        }
        if (mConfig.getAskLocalPathSupport() != null) {
            AskLocalPath.clearAsk(music, mConfig);
        }
        if (mConfig.isOpenLocalCache()) {
            AskMusicFile.cancelAsk(music, mConfig);
        }
    }

    /**
     * 淡出：逐步降低音量后恢复，在暂停或停止之前调用
     */
    private static void fadeOut() {
        PlayEngineParams params = mConfig.getPlayEngineParams();
        if (params == null || !params.isAudioFadeOutEnabled) {
            return;
        }
        // Lowers the volume by 0.2 every 20 ms from full, sleeping on the calling thread.
        for (float v = 1.0f; v > 0f; v -= 0.2f) {
            mMediaPlayer.setVolume(v, v);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Volume is restored so the next start plays at full volume; the pause or stop that
        // follows keeps it silent.
        mMediaPlayer.setVolume(1.0f, 1.0f);
    }

    private static PlayerHubState currentState() {
        // A fresh wrapper on each call, so a snapshot does not follow later changes to mState.
        PlayerHubState state = new PlayerHubState();
        state.setState(mState);
        return state;
    }

    private static AudioManager getAudioManager() {
        return (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }
}
