/*
 * Starts a lyric download for the track the player gives it and relays the result through the
 * support callback. It skips radio playback, local music and music without a lyric URL. If a
 * download task already exists for the same lyric URL and music code, its stored path goes to
 * PlayerListenerMgr and no new download starts. Otherwise a new task targeting a generated lyric
 * file path goes to the download logic, with an observer attached. That observer reports
 * completion or a connection error only if the task's music is still playing and no cancel has
 * come since the last startDownload.
 */
package com.huawei.musiclogic.service.player.support.lyric;

import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.HostedDownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.callback.PlayerListenerMgr;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.softclient.common.audioplayer.extrasupport.IDownloadLyricSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.download.data.DownloadItem;

/**
 *  Lyric下载适配器
 */
public class DownloadLyricSupport implements IDownloadLyricSupport {
    private static final String TAG = "DownloadLyricSupport";

    /**
     * A single flag shared by every download this object starts: each startDownload clears it, and
     * cancel sets it whatever music is passed in.
     */
    private boolean isCancel;

    /**
     * Shared hoster passed to every observer this object creates.
     */
    private CallbackHoster hoster = new CallbackHoster();
    private IPlayerLogic mPlayerLogic;
    private IDownloadLogic mDownloadLogic;
    private IDownloadLyricCallback mCallback;
    private DownloadItem mCurDownloadItem;

    public DownloadLyricSupport(IDownloadLyricCallback callback) {
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        mCallback = callback;
    }

    @Override
    public void cancel(Music music) {
        Logger.d(TAG, "cancel !");
        isCancel = true;
    }

    @Override
    public void startDownload(Music music, IDownloadSupportCallback callback) {
        isCancel = false;

        // For radio the method returns without calling the callback at all.
        if (mPlayerLogic.isRadioPlaying()) {
            Logger.d(TAG, "startDownload, isRadioPlaying, do not download lyric");
            return;
        }

        MusicPlayInfo musicPlayInfo = (MusicPlayInfo) music;
        if (musicPlayInfo.getPlayDataType() != MusicPlayConstant.PlayDataType.local) {
            Logger.d(TAG, "startDownload lyric = " + musicPlayInfo.getLycUrl());
            if (!StringUtil.isNullOrEmpty(musicPlayInfo.getLycUrl())) {
                CommonInput commonInput = new CommonInput(musicPlayInfo, null);
                commonInput.setDownloadTaskObserver(new DownloadLyricCallback(callback));
                // The lyric file is named from the music code and takes the extension of the lyric
                // URL.
                String localPath = PathMgr.getInstance().genLyricDownloadFileFullPath(musicPlayInfo.getMusicCode(),
                    FileUtil.getFileExtension(musicPlayInfo.getLycUrl()));

                // The condition keyed by URL and music code first serves as a query, and only
                // becomes the new task once it has a local path.
                DownloadTask condition =  DownloadTask.genDownloadLyricTask(musicPlayInfo.getLycUrl(), musicPlayInfo.getMusicCode());
                DownloadTask task = mDownloadLogic.queryDownloadTask(condition);
                if (task == null) {
                    condition.setLocalPath(localPath);
                    mDownloadLogic.downloadLyric(commonInput, condition);
                } else {
                    // A task that already exists is reported through the player listener, not
                    // through the callback passed to this method.
                    PlayerListenerMgr.getInstance().onGetLyricFinish(task.getLocalPath());
                }
            }
        }
    }

    private boolean isCurPlayMusic(DownloadTask downloadTask) {
        // A null task or a task without music counts as not current, so its results are dropped.
        return downloadTask != null && downloadTask.getMusic() != null
            ? mPlayerLogic.isCurPlayMusic(downloadTask.getMusic().getMusicCode()) : false;
    }

    private class DownloadLyricCallback extends HostedDownloadTaskObserver {

        IDownloadSupportCallback callback;

        public DownloadLyricCallback(IDownloadSupportCallback callback) {
            super(hoster);
            this.callback = callback;
        }

        @Override
        public void onStart(DownloadTask task) {

        }

        @Override
        public void onProgress(DownloadTask task) {

        }

        @Override
        public void onPause(DownloadTask task) {

        }

        @Override
        public void onComplete(DownloadTask task) {
            // Completion is forwarded only if it is not cancelled and still belongs to the playing
            // track; otherwise it is ignored silently.
            if (task != null && !isCancel && isCurPlayMusic(task)) {
                callback.onComplete(task.getLocalPath());
            }
        }

        @Override
        public void onCancel(DownloadTask task) {

        }

        @Override
        public void onConnError(DownloadTask task) {
            if (!isCancel && isCurPlayMusic(task)) {
                // The stored connection error code is turned into an int by StringProcess before
                // it is handed to the callback with its message.
                callback.onError(StringProcess.getIntValue(task.getLastConnErrCode()), task.getLastConnErrMessage());
            }
        }

        @Override
        public void onQueuing(DownloadTask task) {

        }

    }

}
