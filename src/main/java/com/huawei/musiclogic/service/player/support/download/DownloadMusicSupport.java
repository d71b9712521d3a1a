package com.huawei.musiclogic.service.player.support.download;

import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.HostedDownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.softclient.common.audioplayer.extrasupport.IDownloadMusicSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;

import java.io.File;
import java.util.List;

/**
 * Music download support class.
 * when logic has not cached a music and logic does not need to cache the music, maybe not give this implement class.
 */
public class DownloadMusicSupport implements IDownloadMusicSupport {

    /** Logger tag. */
    private static final String TAG = "DownloadMusicSupport";

    /** IDownloadLogic. */
    private IDownloadLogic mDownloadLogic;

    /** IPlayerLogic. */
    private IPlayerLogic mPlayerLogic;

    private CallbackHoster hoster;
    private DownloadMusicCallback downloadMusicCallback;

    /** Callback: called by user. */
    private IDownloadMusicCallback mCallback;

    private boolean isCancel;

    /**
     * Constructor.
     *
     * @param callback the download music callback
     */
    public DownloadMusicSupport(IDownloadMusicCallback callback) {
        this.mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        this.mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        this.hoster = new CallbackHoster();
        this.downloadMusicCallback = new DownloadMusicCallback();
        this.mCallback = callback;
    }


    /**
     * Callback of download if caching music, only for logic download cache, other no.
     */
    private class DownloadMusicCallback extends HostedDownloadTaskObserver {
        IDownloadSupportCallback callback;

        public DownloadMusicCallback() {
            super(hoster);
        }

        public void setDownloadSupportCallback(IDownloadSupportCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart(DownloadTask task) {

        }

        @Override
        public void onQueuing(DownloadTask task) {

        }

        @Override
        public void onProgress(DownloadTask task) {
            if (task != null) {
                Logger.d(TAG, "DownloadMusicCallback, onProgress, total:" + task.getTotal() + ", current:" + task.getCurrent()
                        + ", downloadTempPath:" + task.getLocalPath());
                if (!isCancel && isCurPlayMusic(task)) {
                    callback.onFileInfo(null, task.getLocalPath(), task.getTotal());
                    callback.onProgress(task.getCurrent());
                }
            }
        }

        @Override
        public void onPause(DownloadTask task) {

        }

        @Override
        public void onComplete(DownloadTask task) {
            if (task != null) {
                if (callback != null && !isCancel && isCurPlayMusic(task)) {
                    callback.onComplete(task.getLocalPath());
                }

                Logger.d(TAG, "onComplete: " + task.getLocalPath() + ", isCancel: " + isCancel + ", isCurPlayMusic: " + isCurPlayMusic(task));
                MusicFileMgr.getInstance().encryptRC4Music(
                        task.getLocalPath(),
                        PathMgr.getInstance().genMusicCacheFullPath(),
                        new EncryptRC4FileListener(task)
                );
            }
        }

        @Override
        public void onCancel(DownloadTask task) {
        }

        @Override
        public void onConnError(DownloadTask task) {
            if (callback != null && !isCancel && isCurPlayMusic(task)) {
                callback.onError(StringProcess.getIntValue(task.getLastConnErrCode()), task.getLastConnErrMessage());
            }
        }
    }

    /**
     * Cancel caching music operation.
     *
     * @param music the music will be canceled to cache
     */
    @Override
    public void cancel(Music music) {
        Logger.d(TAG, "playerLogicTag, cancel");
        isCancel = true;
        removeTempCacheMusic((MusicPlayInfo) music);
    }

    /**
     * Pause caching music operation.
     *
     * @param music the music will be paused to cache
     */
    @Override
    public void pause(Music music) {
        // current logic has not need
    }

    /**
     * Start caching music, and call the callback <code>IDownloadSupportCallback</code>.<br>
     *
     * @param music    the music will be cached
     * @param callback the callback to update the cached progress and update state
     * @see IDownloadSupportCallback
     */
    @Override
    public void startDownload(Music music, IDownloadSupportCallback callback) {
        this.isCancel = false;
        MusicPlayInfo musicPlayInfo = (MusicPlayInfo) music;

        // 1.1 package the play task
        DownloadTask downloadTask = DownloadTask.genPlayTask(musicPlayInfo.getMusicContent(), musicPlayInfo.getMusicType(),
                musicPlayInfo.getCurQualityType(), musicPlayInfo.getCurUrlType());

        // 1.2 resume the unfinished cache task, if the task is the current play music
        if (!cancelUnfinishedCacheTask()) {
            // 1.3 add the new cache task
            downloadTask.setMusic(musicPlayInfo.getMusicContent());
            downloadTask.setUrl(musicPlayInfo.getRemoteUrl());
            CommonInput commonInput = new CommonInput(musicPlayInfo, null);
            commonInput.setDownloadTaskObserver(downloadMusicCallback);
            // set the current callback to IDownloadSupportCallback
            this.downloadMusicCallback.setDownloadSupportCallback(callback);
            this.mDownloadLogic.cacheMusic(commonInput, downloadTask);
        }
    }


    /**
     * Cancel the unfinished cache task.
     *
     * @return true if the cache task of the current play music was resumed
     */
    private boolean cancelUnfinishedCacheTask() {
        Boolean isResumeTask = false;
        // query the unfinished cache task
        List<DownloadTask> unfinishedCacheTaskList = this.mDownloadLogic.queryUnfinishedMusicCacheDownloadTask();
        if (unfinishedCacheTaskList != null && !unfinishedCacheTaskList.isEmpty()) {
            for (DownloadTask unfinishedCacheTask : unfinishedCacheTaskList) {
                // remove the un-current play music task
                if (isCurPlayMusic(unfinishedCacheTask)) {
                    // resume the current music cache task, not remove the unfinished cache task
                    Logger.d(TAG, "DownloadMusicCallback, resume Task:" + unfinishedCacheTask);
                    this.mDownloadLogic.resumeTask(DownloadTask.DownloadType.MusicCache, unfinishedCacheTask.getTaskId());
                    isResumeTask = true;
                } else {
                    // remove the task
                    this.mDownloadLogic.removeTask(DownloadTask.DownloadType.MusicCache, unfinishedCacheTask.getTaskId());
                }
            }
        }
        return isResumeTask;
    }

    /**
     * remove the temp cache music file locate in cache TMP path.
     */
    private void removeTempCacheMusic(MusicPlayInfo music) {
        Logger.d(TAG, "removeTempCacheMusic: " + music.getLocalPath());
        if (PathMgr.getInstance().isCacheTmpFile(music.getLocalPath())) {
            boolean isEnableCache = ConfigMgr.getInstance().getBoolean("audio_play_cache_enabled", false);
            if (!isEnableCache || music.isRc4EncryptFinish()) {
                // When it came here, there were two situations:
                // 1.cache function not enabled in config
                // 2.has canceled
                FileUtil.deleteFile(music.getLocalPath());
            }
        }
    }

    private boolean isCurPlayMusic(DownloadTask downloadTask) {
        return (downloadTask == null || downloadTask.getMusic() == null) ? false : mPlayerLogic.isCurPlayMusic(downloadTask.getMusic().getMusicCode());
    }


    private class EncryptRC4FileListener implements MusicFileMgr.IEnOrDecryptTaskListener {
        DownloadTask downloadTask;

        public EncryptRC4FileListener(DownloadTask downloadTask) {
            this.downloadTask = downloadTask;
        }

        @Override
        public void onProcess(long total, long current, String srcFilePath, String desFilePath) {

        }

        @Override
        public void onFinish(boolean isSuccess, String srcFilePath, String desFilePath) {
            Logger.d(TAG, "playerLogicTag, onEncryptTotalFinish, srcFilePath: " + srcFilePath
                    + ", desFilePath:" + desFilePath + ", isSuccess:" + isSuccess);
            if (isSuccess) {
                // Update cache file path
                mDownloadLogic.updateDownloadTaskLocalPath(DownloadTask.DownloadType.MusicCache, downloadTask.getProvisionCode(),
                        downloadTask.getUrlType(), downloadTask.getQualityType(), desFilePath);
                // Music cache success tip
                if (downloadTask.getUrlType() != null && downloadTask.getUrlType() == DownloadTask.UrlType.full) {
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_recentplay_tip, null, true);
                }
                MusicPlayInfo curPlayMusicInfo = mPlayerLogic.getCurPlayMusic();
                if (curPlayMusicInfo != null) {
                    curPlayMusicInfo.setRc4EncryptFinish(true);
                }

                doDeleteOldPlayTempFile(curPlayMusicInfo);
            }
        }
    }

    private void doDeleteOldPlayTempFile(MusicPlayInfo curPlayMusicInfo) {
        String cacheFilePath = PathMgr.getInstance().getPlayTempPath();
        File cacheDir = new File(cacheFilePath);
        File[] cacheFiles = cacheDir.listFiles();
        if (cacheFiles != null) {
            if (curPlayMusicInfo == null) {
                Logger.d(TAG, "doDeleteOldPlayTempFile, curPlayMusicInfo is null");
            } else {
                Logger.d(TAG, "doDeleteOldPlayTempFile, cur play file: " + curPlayMusicInfo.getLocalPath());
                for (File cacheFile : cacheFiles) {
                    try {
                        Logger.d(TAG, "doDeleteOldPlayTempFile, cacheFile: " + cacheFile.getAbsolutePath());
                        if (cacheFile.isFile() && cacheFile.getAbsolutePath().endsWith(".tp")
                                && !cacheFile.getAbsolutePath().equals(curPlayMusicInfo.getLocalPath())) {
                            boolean isSuccess = cacheFile.delete();
                            Logger.d(TAG, "doDeleteOldPlayTempFile, delete file: " + cacheFile.getAbsolutePath() + ", isSuccess:" + isSuccess);
                        }
                    } catch (Exception e) {
                        Logger.d(TAG, "doDeleteOldPlayTempFile, delete file exception", e);
                    }
                }
            }
        }
    }

}
