/*
 * Bridges the audio engine and the app's player logic. It receives the engine's playback events
 * and the URL, login and subscription callbacks, and turns them into PlayerLogic UI states and
 * PlayerListenerMgr notifications. When a track starts loading, it decides where the audio comes
 * from: a device file, an offline or purchased download, or an online stream. On errors it picks
 * between skipping, stopping and doing nothing. When a track changes or completes it sends play
 * reports and GATool events. The shared state has two parts: tryToPlayTime, which is set when
 * loading begins and cleared on playing to measure start-up delay, and three prompt flags that let
 * each prompt show once.
 */
package com.huawei.musiclogic.service.player.support;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ability.utils.TimeFormat;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.threadpool.ThreadPoolUtil;
import com.huawei.ambp.ability.threadpool.ThreadTask;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.cache.PlayerCacheMgr;
import com.huawei.musiclogic.service.player.callback.PlayerListenerMgr;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant.LocalType;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant.PlayDataType;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant.PlayerState;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.service.player.support.download.IDownloadMusicCallback;
import com.huawei.musiclogic.service.player.support.local.IGetLocalPathCallback;
import com.huawei.musiclogic.service.player.support.lyric.IDownloadLyricCallback;
import com.huawei.musiclogic.service.player.support.url.IGetRemoteUrlCallback;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.callback.IAudioPlayerCallback;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Drives one PlayerLogic. Subscription and download logic are fetched once at construction, so
 * they must already be registered in LogicCenter when this object is built.
 */
public class MusicPlayCallback extends IAudioPlayerCallback implements IDownloadLyricCallback,
        IDownloadMusicCallback, IGetLocalPathCallback, IGetRemoteUrlCallback {

    private static final String TAG = "MusicPlayCallback";

    private PlayerLogic mPlayerLogic;

    private ISubscriptionLogic mSubscriptionLogic;

    private IDownloadLogic mDownloadLogic;

    /**
     * Set by onNotLogin on its first call. Nothing here resets it, so the not-login prompt shows
     * at most once per instance; the two flags below work the same way.
     */
    private boolean isShowNotLoginDialog = false;

    private boolean isShowNotOpenClubDialog = false;

    private boolean isShowNotOpenOnlineStreamingClubDialog = false;

    /**
     * The casts assume LogicCenter maps these LogicType keys to objects that implement these
     * interfaces; otherwise construction throws ClassCastException.
     */
    public MusicPlayCallback(PlayerLogic playerLogic) {
        this.mPlayerLogic = playerLogic;
        this.mSubscriptionLogic =
                (ISubscriptionLogic) LogicCenter.getInstance()
                        .getLogic(LogicType.SubscripionLogic);
        this.mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
                .getLogic(LogicType.DownloadLogic);
    }

    @Override
    protected void onAskRemoteUrlBegin(Music music) {
        // The buffer state stays until onAskRemoteUrlCanceled, onAskRemoteUrlError,
        // onBeginLoadMusic or a later playback event replaces it.
        Logger.d(TAG, getTag(true) + "onAskRemoteUrlBegin");
        // begin get url, set buffer show
        mPlayerLogic.setUIShowState(PlayerState.buffer);
    }

    @Override
    protected void onAskRemoteUrlCanceled(Music music) {
        Logger.d(TAG, getTag(true) + "onAskRemoteUrlCanceled");
        mPlayerLogic.setUIShowState(PlayerState.normal);
    }

    @Override
    protected void onAskRemoteUrlError(Music music) {
        Logger.d(TAG, getTag(true) + "onAskRemoteUrlError");
        // Leaving the state at normal also makes a later doNextWithError return early, so an
        // engine error after a failed URL request neither skips nor stops.
        mPlayerLogic.setUIShowState(PlayerState.normal);
    }

    @Override
    protected void onAskRemoteUrlReady(Music music) {
        Logger.d(TAG, getTag(true) + "onAskRemoteUrlReady");
    }

    @Override
    protected void onAudioPlayerInitFailed(int errCode, int extraCode) {
        Logger.d(TAG, getTag(true) + "onAudioPlayerInitFailed");
    }

    @Override
    protected void onAudioPlayerInitSuccess(boolean isRestorePlayer) {
        // load play list
        if (!isRestorePlayer) {
            // A fresh player loads the cached play list. A restored player keeps the list it
            // already holds.
            PlayerCacheMgr.getInstance().loadPlayList();
        }
        Logger.d(TAG, getTag(true) + "onAudioPlayerInitSuccess, isRestorePlayer: " + isRestorePlayer);
    }

    @Override
    protected boolean onBeginLoadMusic(Music prevMusic, Music curMusic) {
        // Returns true only when a local offline track is blocked because no offline package is
        // ordered. Otherwise it fills in the source flags on the track and returns false.
        Logger.d(TAG, getTag(true) + "onBeginLoadMusic");

        // get play start time
        if (mPlayerLogic.getTryToPlayTime() == 0) {
            mPlayerLogic.setTryToPlayTime(System.currentTimeMillis());
        }

        // clear UI state
        mPlayerLogic.setCurMusicBufferProgress(0);
        mPlayerLogic.setCurMusicPlayProgress(0, 0);
        // Clearing progress and state first means the UI never shows the previous track's values
        // against the new one.
        mPlayerLogic.setUIShowState(PlayerState.normal);

        // notify UI, begin to play a new song
        PlayerListenerMgr.getInstance().onPlayerNewSong((MusicPlayInfo) curMusic);

        // Save cur index in playlist
        ThreadPoolUtil.execute(new ThreadTask() {

            @Override
            public void run() {
                saveCurPlayIndex();
            }
        });

        MusicPlayInfo detail = (MusicPlayInfo) curMusic;
        boolean itemIntercept = false;
        detail.setSeekPos(0); // 设置之前要设置好一开始的播放位置
        detail.setDecryptedLen(0); // 设置播放时候的解密长度
        // Read once here and used both for local offline tracks and for the offline-copy fallback
        // of remote tracks.
        boolean hasOfflinePackage = mSubscriptionLogic.isOrderOfflinePackage();

        Logger.d(TAG, getTag(true) + "onBeginLoadMusic, hasOfflinePackage:" + hasOfflinePackage);

        if (detail.getPlayDataType() == PlayDataType.local) {

            // 本地歌曲，offline歌曲都会走到这个地方
            if (detail.getLocalType() == LocalType.offline) {

                // 该歌曲为离线歌曲
                // 如果已经开通过离线包，则认为该歌曲可以播放，否则不允许播放
                if (hasOfflinePackage) {

                    // 已经包月，离线播放
                    detail.setOffline(true);
                } else {

                    // 未开通离线包，离线收听提示，并跳过该曲，减少收听提示
                    itemIntercept = true;
                    // The prompt appears only when the user chose this track and no radio is
                    // playing. Automatic advances and radio play skip to the next track silently.
                    if (detail.isUserClickToPlay() && !mPlayerLogic.isRadioPlaying()) {

                        // 非电台播放情况，未开通离线包，离线收听提示，并跳过该曲，减少收听提示;电台条件下不提示
                        mPlayerLogic.pause();
                        PlayerListenerMgr.getInstance().onPlayerNotOpenClub();
                    } else {

                        // 非用户手动点击播放，自动跳下一首
                        AudioPlayerHelper.next();
                    }
                    // Returns before setIsLocal, so a blocked track keeps its previous local flag.
                    return itemIntercept;
                }

            } else if (detail.getLocalType() == LocalType.download) {

                // 只针对零流量离线下载包的歌曲
                detail.setDownload(true);
            }
            // Reached by offline tracks with a package, by downloaded tracks and by any other
            // local type.
            detail.setIsLocal(true);
            Logger.d(TAG, getTag(true) + "onBeginLoadMusic, localmusic, path: "
                    + detail.getLocalPath());
        } else {

            // A purchased download is checked first, whether or not a package exists. An offline
            // copy counts only with a package. Each helper sets the local path and flags itself
            // when it succeeds; if neither does, the track streams.
            if (hasDownloadMusic(detail)) {

                // 下载好的包月歌曲
                Logger.d(TAG, getTag(true) + "onBeginLoadMusic has download music");
            } else if (hasOfflinePackage && hasOfflineMusic(detail)) {

                // 是否下载好的同名歌曲
                Logger.d(TAG, getTag(true) + "onBeginLoadMusic has offline music");
            } else {

                // 在线歌曲
                detail.setIsLocal(false);
            }
        }

        return itemIntercept;
    }

    @Override
    protected void onBuffering(int buf) {
        Logger.d(TAG, getTag(true) + "onBuffering, buf: " + buf);
        // While already playing, buffer events keep the play state, and listeners are still told
        // the state changed.
        if (!mPlayerLogic.isPlaying()) {
            mPlayerLogic.setUIShowState(PlayerState.buffer);
        }
        PlayerListenerMgr.getInstance().onPlayStateChanged();
    }

    @Override
    protected void onChange(Music prevMusic, Music curMusic) {
        MusicPlayInfo pre = (MusicPlayInfo) prevMusic;
        MusicPlayInfo cur = (MusicPlayInfo) curMusic;
        Logger.d(TAG, getTag(true) + "onChange, preMusic: " + pre + ", nextMusic: " + cur);

        // Listeners hear about the change before the previous track is reported.
        PlayerListenerMgr.getInstance().onPlayerChange(pre, cur);

        if (prevMusic != null) {
            // A track whose last play time equals its duration is not reported here; onComplete
            // calls prepareToReport for completed tracks.
            if (prevMusic.getLastPlayTime() != prevMusic.getDuration()) {

                prepareToReport(pre);
            }
        }
    }

    @Override
    protected void onComplete(Music music) {
        MusicPlayInfo detail = (MusicPlayInfo) music;

        Logger.d(TAG, getTag(true) + "onComplete: " + detail.getMusicName());

        PlayerListenerMgr.getInstance().onPlayerSongComplete();

        // add report info
        prepareToReport(detail);
    }

    @Override
    protected void onError(Music music, int errorCode, int extraCode) {
        Logger.d(TAG, getTag(true) + "onError, [" + errorCode + ":" + extraCode + "]");
        MusicPlayInfo cur = (MusicPlayInfo) music;

        // The skip or stop decision comes before the event is sent. doNextWithError and
        // setMusicError both accept a null track.
        doNextWithError(cur, errorCode, extraCode);
        if (music != null) {
            // The event name is the same for local and remote tracks. buildGAErrorMsg tells them
            // apart with a "local" or "net" prefix in its default case.
            String errorInfo = buildGAErrorMsg(music.isLocalMusic(), errorCode, extraCode);
            GATool.submitEvent("playmusic_online_error", errorInfo, cur.getMusicName());
        }
    }

    @Override
    protected void onLyricReady(String lyric) {
        Logger.d(TAG, getTag(true) + "onLyricReady");
    }

    @Override
    protected void onPaused(Music music) {
        Logger.d(TAG, getTag(true) + "onPaused");
        if (music != null) {
            // The state is reset to normal only when the seek position is 0. A pause with any
            // other seek position leaves the UI state as it was.
            if (((MusicPlayInfo) music).getSeekPos() == 0) {

                mPlayerLogic.setUIShowState(PlayerState.normal);
                PlayerListenerMgr.getInstance().onPlayStateChanged();
            }
        }
    }

    @Override
    protected void onPlaying(Music music) {

        Logger.d(TAG, getTag(true) + "onPlaying");

        mPlayerLogic.setUIShowState(PlayerState.play);
        // Clearing the seeking flag lets onProcess resume progress updates.
        mPlayerLogic.setSeeking(false);
        mPlayerLogic.setHaveAlreadyTryedToPlaySong(true); // 播放过了歌曲那就得设置为true
        ((MusicPlayInfo) music).setStartPlayTime(TimeFormat.getUTCTime(0));

        PlayerListenerMgr.getInstance().onPlayStateChanged();
        PlayerListenerMgr.getInstance().onPlaying((MusicPlayInfo) music);
        addCacheRecord((MusicPlayInfo) music);
        long playTime = System.currentTimeMillis();
        long tryToPlayTime = mPlayerLogic.getTryToPlayTime();
        // For example, if tryToPlayTime is 10000 and now is 12345, the delay is 2345 ms. The event
        // then gets "2", from int truncation, and "2.3"; Locale.US keeps the decimal point a dot.
        // Setting the time back to 0 lets the next onBeginLoadMusic start a fresh measurement.
        if (tryToPlayTime != 0) {
            Logger.d(TAG, "currentTime:" + playTime + ",tryToPlayTime:" + tryToPlayTime);
            long delay = playTime - tryToPlayTime;
            GATool.submitEvent("playsongdelay", String.valueOf((int) (delay / 1000)),
                    ((MusicPlayInfo) music).getMusicName(),
                    String.format(Locale.US, "%.1f", delay / 1000.0));
            mPlayerLogic.setTryToPlayTime(0);
        }
    }

    @Override
    protected void onProcess(Music music, int cur, int total) {
        boolean isSeeking = mPlayerLogic.isSeeking();
        // While seeking, engine progress is dropped, so it does not overwrite the seek position
        // the UI holds.
        if (!isSeeking) {
            mPlayerLogic.setCurMusicPlayProgress(cur, total);
            PlayerListenerMgr.getInstance().onPlayerProgress();
        }
    }

    @Override
    protected void onStoped(Music music) {
        Logger.d(TAG, getTag(true) + "onStoped");
        mPlayerLogic.setUIShowState(PlayerState.normal);
        PlayerListenerMgr.getInstance().onPlayStateChanged();
    }

    @Override
    protected void onTotalBuffering(Music music, int totalPercent) {
        // UI buffering progress
        Logger.d(TAG, getTag(true) + "onTotalBuffering: " + totalPercent);
        // totalPercent is stored as given, as a percentage, and read through PlayerLogic by
        // progress listeners.
        mPlayerLogic.setCurMusicBufferProgress(totalPercent);
        PlayerListenerMgr.getInstance().onPlayerProgress();
    }

    // IGetRemoteUrlCallback
    @Override
    public void onGetUrlWaiting() {
        Logger.d(TAG, getTag(true) + "onGetUrlWaiting");
    }

    @Override
    public void onGetUrlError(CommonOutput result) {
        Logger.d(TAG, getTag(true) + "onGetUrlError: ");
        // The result is passed on unchanged; this class does not inspect it.
        PlayerListenerMgr.getInstance().onGetUrlError(result);

    }

    /**
     * The first call pauses, prompts and returns false. Every later call returns true and does
     * nothing else.
     */
    @Override
    public boolean onNoOpenMusicClub() {
        boolean hasHandle = true;
        Logger.d(TAG, getTag(true) + "onNoOpenMusicClub: " + isShowNotOpenClubDialog);

        if (!isShowNotOpenClubDialog) {
            isShowNotOpenClubDialog = true;
            mPlayerLogic.pause();
            PlayerListenerMgr.getInstance().onPlayerNotOpenClub();
            hasHandle = false;
        }
        return hasHandle;
    }

    /**
     * Works the same as onNoOpenMusicClub, using its own flag for the not-login prompt.
     */
    @Override
    public boolean onNotLogin() {
        boolean hasHandle = true;
        Logger.d(TAG, getTag(true) + "onNotLogin: " + isShowNotLoginDialog);

        if (!isShowNotLoginDialog) {

            isShowNotLoginDialog = true;
            mPlayerLogic.pause();
            PlayerListenerMgr.getInstance().onPlayerNotLogin();
            hasHandle = false;
        }
        return hasHandle;
    }

    /**
     * Unlike the prompts guarded by flags, this one pauses and notifies on every call.
     */
    @Override
    public void onNotStreamViaMobileNetwork() {
        Logger.d(TAG, getTag(true) + "onNotStreamViaMobileNetwork");
        mPlayerLogic.pause();
        PlayerListenerMgr.getInstance().onNotStreamViaMobileNetwork();
    }

    @Override
    public void onOnlineMusicViaNoNetwork() {
        Logger.d(TAG, getTag(true) + "onNotStreamViaMobileNetwork");
        mPlayerLogic.pause();
        PlayerListenerMgr.getInstance().onOnlineMusicViaNoNetwork();
    }

    /**
     * Check if has download music in database.
     * 
     */
    private boolean hasDownloadMusic(MusicPlayInfo musicDetails) {

        boolean hasDownload = false;
        Logger.d(TAG, "hasDownloadMusic begin");

        // query download list of music in db
        List<DownloadTask> downloadList =
                mDownloadLogic.queryFinishedPurchaseDownloadTasks(
                        AppTool.getPresentId(musicDetails.getMusicContent(),
                                musicDetails.getMusicType()), null);
        if (downloadList != null && !downloadList.isEmpty()) {

            DownloadTask downloadTaskDetail = downloadList.get(0);
            if (FileUtil.isFileExists(downloadTaskDetail.getLocalPath())) {
                hasDownload = true;
                musicDetails.setIsLocal(true);
                musicDetails.setDownload(true);
                musicDetails.setLocalPath(downloadTaskDetail.getLocalPath());
                Logger.d(TAG, "hasDownloadMusic true:" + downloadTaskDetail.getLocalPath());
            }
        }

        return hasDownload;
    }

    /**
     * Check if has offline music in database.
     * 
     */
    private boolean hasOfflineMusic(MusicPlayInfo musicDetails) {

        boolean hasOfflineMusic = false;
        Logger.d(TAG, "hasDownloadMusic begin");

        // query download list of music in db
        List<DownloadTask> downloadList =
                mDownloadLogic.queryFinishedOfflineDownloadTasks(
                        AppTool.getPresentId(musicDetails.getMusicContent(),
                                musicDetails.getMusicType()), null);
        if (downloadList != null && !downloadList.isEmpty()) {

            DownloadTask downloadTaskDetail = downloadList.get(0);
            if (FileUtil.isFileExists(downloadTaskDetail.getLocalPath())) {
                hasOfflineMusic = true;
                musicDetails.setIsLocal(true);
                musicDetails.setLocalPath(downloadTaskDetail.getLocalPath());
                musicDetails.setOffline(true);
                Logger.d(TAG, "hasOfflineMusic true:" + downloadTaskDetail.getLocalPath());
            }
        }

        return hasOfflineMusic;
    }

    /**
     * Decides what follows an engine error. For example: the state is play, errorCode is 8009, the
     * mode is not SONG_REPEAT, and the list holds three tracks of which another is not marked as
     * failed. This track is then marked and next() plays on. Code 8012 moves on and stops, and any
     * other code does nothing.
     */
    private void doNextWithError(MusicPlayInfo music, int errorCode, int extraCode) {
        PlayerState playerState = mPlayerLogic.getUIShowState();

        if (playerState != null) {
            // A normal UI state ends handling here, so no skip or stop happens.
            if (PlayerState.normal == playerState) {
                Logger.d(TAG, getTag(true)
                        + "doNextWithError, playerState is normal, no need to play next");
                return;
            }
        }

        // Next操作
        if (isNeedPlayNext(errorCode, extraCode)) {

            PlayMode curPlayMode = mPlayerLogic.getCurrentListPlayMode();
            // In single-track repeat, moving on and stopping avoids replaying the same failing
            // track.
            if (curPlayMode == PlayMode.SONG_REPEAT) {

                Logger.d(TAG, getTag(true)
                        + "doNextWithError, curPlayMode is SONG_REPEAT, no need to play next");
                nextAndStop();
                return;
            }

            // 当前播放列表歌曲多于一首时标记出错并跳到下一首，否则停止
            if (mPlayerLogic.getCurrentPlayListCount() > 1) {

                setMusicError(music);
                // When every track has failed, the flags are cleared so the list can be retried
                // later, and playback stops instead of looping through failures.
                if (isPlayListMusicAllError()) {

                    Logger.d(TAG, getTag(true)
                            + "doNextWithError, all musics in playlist are error");
                    // 播放列表中所有歌曲都为播放出错的歌曲,复位播放歌曲错误标志,停顿,
                    clearMusicErrorTag();
                    nextAndStop();
                } else {
                    mPlayerLogic.next();
                }
            } else {

                Logger.d(TAG, getTag(true)
                        + "doNextWithError, current playlist size <= 1");
                nextAndStop();
            }
        } else if (8012 == errorCode) {

            nextAndStop();
        }
    }

    /**
     * Advances the selection, then stops, so the player rests on the following track without
     * playing it.
     */
    private void nextAndStop() {
        mPlayerLogic.next();
        mPlayerLogic.stop();
    }

    /**
     * True only for errorCode 8015, 8010, 8009, 1 or 8007. These are the codes that lead
     * doNextWithError to skip or stop based on play mode and list state.
     */
    private boolean isNeedPlayNext(int errorCode, int extraCode) {

        return 8015 == errorCode
                || 8010 == errorCode
                || 8009 == errorCode || 1 == errorCode
                || 8007 == errorCode;
    }

    /**
     * Null entries count as failed. An empty list yields true, because no track is found to be
     * fine.
     */
    private boolean isPlayListMusicAllError() {

        List<MusicPlayInfo> allMusic = mPlayerLogic.getCurrentPlayList();
        boolean isPlayListMusicAllError = true;

        for (MusicPlayInfo music : allMusic) {
            if (music != null && !music.isPlayError()) {

                Logger.d(TAG, getTag(true) + "isPlayListMusicAllError, music is ok:"
                        + music.getMusicName());
                isPlayListMusicAllError = false;
                break;
            }
        }

        return isPlayListMusicAllError;
    }

    /**
     * Flags every entry with the same music code, so duplicates of the failing song are marked
     * too. A null curMusic flags nothing. Otherwise this needs curMusic's code and every list
     * entry to be non-null.
     */
    private void setMusicError(MusicPlayInfo curMusic) {

        List<MusicPlayInfo> allMusic = mPlayerLogic.getCurrentPlayList();
        for (MusicPlayInfo music : allMusic) {

            if (curMusic != null && curMusic.getMusicCode().equals(music.getMusicCode())) {
                // music is playing error
                music.setPlayError(true);
            }
        }
    }

    /**
     * Resets the failure flag on every non-null entry, undoing setMusicError for the whole list.
     */
    private void clearMusicErrorTag() {
        List<MusicPlayInfo> allMusic = mPlayerLogic.getCurrentPlayList();
        for (MusicPlayInfo music : allMusic) {
            if (music != null) {
                // 复位歌曲播放出错标记
                music.setPlayError(false);
            }
        }

    }

    /**
     * The listed codes get fixed labels; 8010 is labelled "local" even for remote tracks. Any
     * other code is prefixed by source. For example, a remote track with errorCode 8011 and
     * extraCode 1001 gives "net 8011_[1001_timeout]".
     */
    private String buildGAErrorMsg(boolean isLocal, int errorCode, int extraCode) {

        String errorMsg = "";
        switch (errorCode) {

            case 8013:
                errorMsg = "ERROR_LYRIC_DOWNLOAD_FAILED";
                break;

            case 8008:
                errorMsg = "ERROR_MUISC_DOWNLOAD";
                break;
            case 8009:
                if (isLocal) {

                    errorMsg = "ERROR_MUISC_HAVE_NOT_LOCAL_OR_REMOTE_RESOURCE";
                } else {

                    errorMsg = "ERROR_MUISC_HAVE_NOT_LOCAL_OR_REMOTE_RESOURCE";
                }
                break;
            case 8015:
                errorMsg = "ERROR_STREAM_INTERRUPTED";
                break;
            case 1:
                errorMsg = "ERROR_UNKNOWN";
                break;
            case 8010:
                errorMsg = "local " + errorCode + " read file error";
                break;

            default:
                if (isLocal) {
                    errorMsg = "local " + errorCode + "_[" + getExtraErrorMsg(extraCode) + "]";
                } else {
                    errorMsg = "net " + errorCode + "_[" + getExtraErrorMsg(extraCode) + "]";
                }
                break;
        }
        Logger.d(TAG, getTag(true) + "buildGAErrorMsg:" + errorMsg);
        return errorMsg;

    }

    /**
     * The four known extra codes get a suffix after the number. Any other value becomes its bare
     * number, for example 42 gives "42".
     */
    private String getExtraErrorMsg(int extraCode) {
        String errorMsg = "";
        switch (extraCode) {
            case 1001:
                errorMsg = extraCode + "_timeout";
                break;
            case 1000:
                errorMsg = extraCode + "_refuse";
                break;
            case 1002:
                errorMsg = extraCode + "_no network";
                break;
            case 2001:
                errorMsg = extraCode + "_parse resp xml error";
                break;
            default:
                errorMsg = extraCode + "";
                break;
        }

        return errorMsg;
    }

    private void addCacheRecord(MusicPlayInfo detail) {
    }

    /**
     * Works in two phases. First, if the network is up, it sends every cached play report and
     * deletes the cache. Then it judges the given track, which may be null, in which case only the
     * flush runs.
     */
    private void prepareToReport(MusicPlayInfo mp) {

        IPlayerLogic playerLogic =
                (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        IApplicationLogic applicationLogic =
                (IApplicationLogic) LogicCenter.getInstance().getLogic(
                        LogicCenter.LogicType.ApplicationLogic);

        // Each cached log goes to addUserAuditionLog one at a time. Then the whole cache is
        // deleted in one call, after the loop.
        if (NetworkUtil.isNetworkAvailable((Context) SDKInit.getInstance().getContext())) {

            // query all report info from sp
            List<UserAuditionLog> tempList = playerLogic.queryAllCachePlayReportMusic();
            if(tempList!=null && tempList.size() > 0){
                
                for (int i = 0; i < tempList.size(); i++) {
                    Logger.i(TAG, "report offline music info, UserAuditionLog = "
                            + tempList.get(i).toString() + "duration = " + tempList.get(i).getDuration() );
                    applicationLogic.addUserAuditionLog(null, tempList.get(i));
                }

                // delete all report info
                playerLogic.delAllCachePlayReprot();
            }
        }
        
        if (mp != null) {

            Logger.i(TAG, "prepareToReport, musicDetail:" + mp.toString());

            // toSeconds truncates, so 59999 ms becomes 59 and falls short of the default 60-second
            // threshold.
            long preDur = TimeUnit.MILLISECONDS.toSeconds(mp.getLastPlayTime());
            Logger.i(TAG, "prepareToReport preDur = " + preDur);

            // music play more than the value , it will valid play
            String vaild = applicationLogic.getSysConfig("musicuserlistenduration");
            // The default of 60 seconds applies only when the system config has no value for this
            // key.
            int musicUserListendur = 60;
            if (vaild != null) {
                musicUserListendur = Integer.parseInt(vaild);
                Logger.i(TAG, "prepareToReport, from getSysConfig musicuserlistenduration:"
                        + musicUserListendur);
            }
            // For example, 75000 ms gives 75 seconds, which is at least 60, so the play counts as
            // valid.
            boolean isValiuserPlay = preDur >= musicUserListendur ? true : false;

            if (isValiuserPlay) {
                // Offline or cached plays are reported with type "2", online streams with "1".
                // Purely local tracks get no streaming report but still reach reportGAInfo.
                if (mp.isOffline() || mp.isHasCache()) {
                    playerLogic.sendStreamingReport(preDur, "2", mp, true);
                } else {
                    if (!mp.isLocalMusic()) {
                        playerLogic.sendStreamingReport(preDur, "1", mp, true);
                    }
                }
                // 处理要写入GA的相关逻辑 此处为此部分逻辑最终执行点
                reportGAInfo(mp);
            }
        }
    }

    /**
     * Report GA info for a valid play.
     */
    private void reportGAInfo(MusicPlayInfo mp) {
        // The checks run in a fixed order: local data type, offline, downloaded, cached, then
        // online. A track with several flags is reported only under the first one that matches.
        if (mp != null) {

            if (PlayDataType.local == mp.getPlayDataType()) {
                GATool.submitEvent("playmusic_local", mp.getMusicName(), "drive",
                        getPlayDuration(mp));
            } else if (mp.isOffline()) {
                GATool.submitEvent("playmusic_local", mp.getMusicName(), "offline",
                        getPlayDuration(mp));
            } else if (mp.isDownload()) {
                GATool.submitEvent("playmusic_local", mp.getMusicName(), "download",
                        getPlayDuration(mp));
            } else if (mp.isHasCache()) {
                GATool.submitEvent("playmusic_local", mp.getMusicName(), "cache",
                        getPlayDuration(mp));
            } else {// 在线播放过程中需要再判断是不是广告类型的事件.广告事件是单独发的；
                // Ad tracks get only the ad event. Other online tracks get the online event, plus
                // a radio event when radio is playing or a UGC event when the content names a UGC
                // user.
                if (AppTool.isAdMusic(mp.getMusicContent())) {
                    GATool.submitEvent("playadmusic", mp.getMusicName(),
                            AppTool.getArtistName(mp.getMusicContent()));
                } else {
                    GATool.submitEvent("playmusic_online", mp.getMusicName(), getGADur(mp),
                            getPlayDuration(mp));
                    if (mPlayerLogic.isRadioPlaying()) {
                        GATool.submitEvent("playradiomusic", mp.getPlaylistName(),
                                mp.getMusicName(), getPlayDuration(mp));
                    } else if (!TextUtils.isEmpty(mp.getMusicContent().getUgcUser())) {
                        GATool.submitEvent("playugcmusic_online", mp.getMusicName(), getGADur(mp),
                                getPlayDuration(mp));
                    }
                }
            }
        }
    }

    /**
     * Both values are cut to whole seconds before GATool.getGADuration maps them. For example,
     * progress 95500 of 215000 ms passes 95 and 215.
     */
    private String getGADur(MusicPlayInfo playInfo) {
        ProgressInfo info = playInfo.getProgressInfo();
        long curDurSecond = info.getCurProgress() / 1000;
        long totalDurSecond = info.getTotalSize() / 1000;
        Logger.d(TAG, "convertDur2GA, curDur = " + curDurSecond + ", totalDur = " + totalDurSecond);
        return GATool.getGADuration(curDurSecond, totalDurSecond);
    }

    // 歌曲播放到目前位置的时长
    private String getPlayDuration(MusicPlayInfo playInfo) {
        // Integer division drops partial seconds, so 95500 ms reports "95".
        ProgressInfo info = playInfo.getProgressInfo();
        long curDurSecond = info.getCurProgress() / 1000;
        return String.valueOf(curDurSecond);
    }

    /**
     * Returns the shared log prefix when true and an empty string when false.
     */
    private String getTag(boolean hasPlayerTag) {
        String tag = null;
        if (hasPlayerTag) {
            tag = "playerLogicTag, ";
        } else {
            tag = "";
        }
        return tag;
    }

    /**
     * Save current play list index.
     */
    private void saveCurPlayIndex() {
        // Nothing is saved when the engine has no current list. Position 0 is used only if the
        // second lookup returns null.
        if (AudioPlayerHelper.getCurrentPlayList() != null) {
            int pos = 0;
            PlayList playList = AudioPlayerHelper.getCurrentPlayList();
            if (playList != null) {
                pos = playList.getSelectedPos();
            }
            Logger.d(MusicPlayCallback.TAG, "saveCurPlayIndex,  pos:" + pos);
            PlayerCacheMgr.getInstance().saveLastPlayIndex(pos);
        }
    }

    @Override
    public void onNetworkRoaming() {
        Logger.d(TAG, getTag(true) + "onNetworkRoaming");
        // pause music
        mPlayerLogic.pause();
        // notify listeners of network roaming
        PlayerListenerMgr.getInstance().onNetworkRoaming();
    }


    @Override
    public void onPlayerNotOpenOnlineStreamingClub() {
        Logger.d(TAG, getTag(true) + "onPlayerNotOpenOnlineStreamingClub");
        // The flag keeps this notice to one per instance. Unlike the other guarded prompts, it
        // does not pause playback.
        if (!isShowNotOpenOnlineStreamingClubDialog) {
            isShowNotOpenOnlineStreamingClubDialog = true;
            PlayerListenerMgr.getInstance().onPlayerNotOpenOnlineStreamingClub();
        }
    }
}
