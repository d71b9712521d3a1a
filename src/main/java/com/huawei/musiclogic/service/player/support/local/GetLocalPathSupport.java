/*
 * Resolves a playable local file path for a Music the audio player hands in, with each request
 * running on its own new thread. A null, empty or plain path goes straight back to the player's
 * callback. A path marked as DRM or RC4 is instead matched to a finished download task and
 * decrypted into a fresh play temp file. Decryption progress reports that temp file the first time
 * it arrives and can trigger a pending seek once enough audio is decrypted. When DRM decryption
 * finishes, old ".tp" files in the play temp directory are deleted, sparing the one that is
 * currently playing.
 */
package com.huawei.musiclogic.service.player.support.local;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetLocalPathSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetLocalPathSupportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;

import java.io.File;
import java.util.List;

/**
 *  本地播放路径获取适配器的实现
 */
public class GetLocalPathSupport implements IGetLocalPathSupport {
    private static final String TAG = "GetLocalPathSupport";

    /**
     * Safety margin in milliseconds: a pending seek only runs once the decrypted position lies
     * more than this far past the seek position.
     */
    private static final int CAN_SEEK_THRESHOLD_IN_MS = 3000;

    private IDownloadLogic mDownloadLogic;

    private IPlayerLogic mPlayerLogic;

    private IGetLocalPathCallback mCallback;

    public GetLocalPathSupport(IGetLocalPathCallback callback) {
        mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        mCallback = callback;
    }

    @Override
    public void cancel(Music music) {
        // Only logs the path; a decryption thread already started keeps running and still calls
        // back.
        Logger.d(TAG, "playerLogicTag, cancel: " + music.getLocalPath());
    }

    @Override
    public void getLocalPath(Music music, IGetLocalPathSupportCallBack callback) {
        Logger.d(TAG, "playerLogicTag, getLocalPath: " + music.getLocalPath());
        // Clearing the temp path makes doDecryptProcess treat the next progress event as the first
        // one, so that event reports the decrypt target to the player.
        music.setLocalTempPath(null);

        // 放到线程里去做
        new Thread(new GetLocalPathTask(music, callback)).start();
    }

    /**
     * Runs off the caller's thread, so the lookup of download tasks and the start of decryption do
     * not block the player.
     */
    private class GetLocalPathTask implements Runnable {

        private MusicPlayInfo mMusic;

        private IGetLocalPathSupportCallBack mCallback;

        public GetLocalPathTask(com.huawei.softclient.common.audioplayer.model.Music music, IGetLocalPathSupportCallBack callback) {
            // The cast runs in the constructor on the caller's thread, so a Music that is not a
            // MusicPlayInfo throws ClassCastException before any thread starts.
            mMusic = (MusicPlayInfo) music;
            mCallback = callback;
        }

        @Override
        public void run() {
            String localPath = mMusic.getLocalPath();
            Logger.i(TAG, "playerLogicTag, GetLocalPathTask, run begin, localPath: " + localPath
                + ", localType: " + mMusic.getLocalType());

            // A null or empty path is passed back unchanged, and the player receives that same
            // value.
            if (!StringUtil.isNullOrEmpty(localPath)) {
                // DRM is checked before RC4, so a path matching both checks is handled as DRM.
                if (PathMgr.getInstance().isDRMFile(localPath)) {
                    handleDrmFile(mMusic, mCallback);
                } else if (PathMgr.getInstance().isRC4File(localPath)) {
                    handleRC4File(mMusic, mCallback);
                } else {
                    mCallback.onLocalPathready(localPath);
                }
            } else {
                mCallback.onLocalPathready(localPath);
            }

        }
    }

    /**
     * 处理RC4文件
     * @param music
     * @param callBack
     */
    private void handleRC4File(final MusicPlayInfo music, final IGetLocalPathSupportCallBack callBack) {
        List<DownloadTask> downloadTaskList;

        // Offline music is looked up among offline downloads, while other music uses cache
        // downloads filtered by the current URL type; both lookups key on the same present id.
        if (music.isOffline()) {
            downloadTaskList = mDownloadLogic.queryFinishedOfflineDownloadTasks(AppTool.getPresentId(music.getMusicContent(),music.getMusicType()), null);
        } else {
            downloadTaskList = mDownloadLogic.queryFinishedCacheDownloadTasks(AppTool.getPresentId(music.getMusicContent(),music.getMusicType()), music.getCurUrlType(), null);
        }

        if (downloadTaskList != null && !downloadTaskList.isEmpty()) {
            // Only the first matching task is used, and its stored path, not the music's own path,
            // is the file that gets decrypted.
            DownloadTask downloadTask = downloadTaskList.get(0);
            // Each call generates a new temp target path, and the task's recorded total size is
            // passed in.
            MusicFileMgr.getInstance().decryptRC4Music(downloadTask.getLocalPath(), PathMgr.getInstance().genPlayTempFullPath(),
                    downloadTask.getTotal(), new MusicFileMgr.IEnOrDecryptTaskListener() {
                        @Override
                        public void onProcess(long total, long current, String srcFilePath, String desFilePath) {
                            Logger.v(TAG, "playerLogicTag, decryptRC4Music onProcess, total:" + total
                                + ", current:" + current + ", srcFilePath:" + srcFilePath + ", desFilePath:" + desFilePath);
                            doDecryptProcess(callBack, music, desFilePath, total, current);
                        }

                        @Override
                        public void onFinish(boolean isSuccess, String srcFilePath, String desFilePath) {
                            Logger.d(TAG, "playerLogicTag, decryptRC4Music onFinish, isSuccess:" + isSuccess
                                + ", srcFilePath: " + srcFilePath
                                + ", desFilePath: " + desFilePath);
                            if (isSuccess) {
                                callBack.onLocalPathready(desFilePath);
                            } else {
                                // A failed decryption reports null, which may follow an earlier
                                // progress event that already reported the temp path.
                                callBack.onLocalPathready(null);
                            }
                        }
                    });
        } else {
            Logger.w(TAG, "playerLogicTag, handleRC4File, no downloadTask found");
            // With no finished task there is nothing to decrypt, so the music's path is cleared
            // and the player gets null.
            music.setLocalPath(null);
            callBack.onLocalPathready(null);
        }
    }

    /**
     * 处理DrmFile文件
     * @param music
     * @param callBack
     */
    private void handleDrmFile(final MusicPlayInfo music, final IGetLocalPathSupportCallBack callBack) {

        // DRM files only come from finished purchase downloads, which are keyed by the present id
        // alone.
        List<DownloadTask> downloadTaskList = mDownloadLogic.queryFinishedPurchaseDownloadTasks(AppTool.getPresentId(music.getMusicContent(),music.getMusicType()), null);
        if (downloadTaskList != null && !downloadTaskList.isEmpty()) {
            DownloadTask downloadTask = downloadTaskList.get(0);

            String decryptDstFilePath = PathMgr.getInstance().genPlayTempFullPath();
            MusicFileMgr.getInstance().decryptDRMMusic(downloadTask.getLocalPath(),
                    decryptDstFilePath,
                    new MusicFileMgr.IEnOrDecryptTaskListener() {
                        @Override
                        public void onProcess(long total, long current, String srcFilePath, String desFilePath) {
                            Logger.v(TAG, "playerLogicTag, decryptDRMMusic onProcess, total:" + total
                                + ", current:" + current + ", srcFilePath:" + srcFilePath + ", desFilePath:" + desFilePath);
                            doDecryptProcess(callBack, music, desFilePath, total, current);
                        }

                        @Override
                        public void onFinish(boolean isSuccess, String srcFilePath, String desFilePath) {
                            Logger.d(TAG, "playerLogicTag, decryptDRMMusic onFinish, isSuccess:" + isSuccess
                                + ", srcFilePath: " + srcFilePath
                                + ", desFilePath: " + desFilePath);
                            if (isSuccess) {
                                callBack.onLocalPathready(desFilePath);
                            } else {
                                callBack.onLocalPathready(null);
                            }

                            // Cleanup runs after the result is reported, whether or not decryption
                            // succeeded; the RC4 branch never runs it.
                            doDeleteOldPlayTempFile();
                        }
                    });
        } else {
            Logger.w(TAG, "playerLogicTag, handleDrmFile, no downloadTask found");
            music.setLocalPath(null);
            callBack.onLocalPathready(null);
        }
    }

    /**
     * 处理解密回调
     * @param callBack
     * @param savedMusicContent
     * @param decryptDstFilePath
     * @param total
     * @param current
     */
    private void doDecryptProcess(IGetLocalPathSupportCallBack callBack, MusicPlayInfo savedMusicContent,
                                  String decryptDstFilePath, long total, long current) {
        // Works out how far decryption has got and, on the first progress event, hands the player
        // the temp path it is decrypting into.
        Music curMusicContent = AudioPlayerHelper.getCurrentMusic();
        // This is a reference comparison, so progress for a track the player has since switched
        // away from is only logged.
        if (curMusicContent != null && curMusicContent == savedMusicContent) {
            savedMusicContent.setDecryptedLen(current);

            // 第一次开始解密，可以通知SDK开始进行播放
            if (savedMusicContent.getLocalTempPath() == null) {
                // On the first event, both the total and the downloaded size are set to the full
                // total reported by the decryptor.
                savedMusicContent.setTotalSize(total);
                savedMusicContent.setDownloadedSize(total);
                callBack.onLocalPathready(decryptDstFilePath);
                Logger.d(TAG, "playerLogicTag, decryptRC4Music onProcess, onLocalPathready");
            }

            if (savedMusicContent.getSeekPos() > 0) {
                // Maps decrypted bytes to a playback position in proportion to duration; for
                // example, a 200000 ms track with 2.5 MB of 5 MB decrypted gives 100000 ms.
                int decryptedPos = (int) (savedMusicContent.getDuration() * savedMusicContent.getDecryptedLen() / total);

                // 解密进度已经大于拖动位置，可以进行拖动播放
                if (decryptedPos > savedMusicContent.getSeekPos() + CAN_SEEK_THRESHOLD_IN_MS
                    || decryptedPos >= savedMusicContent.getDuration()) {
                    Logger.d(TAG, "playerLogicTag, decryptRC4Music onProcess, can seek");
                    AudioPlayerHelper.seekAndPlay(savedMusicContent.getSeekPos());
                    // Resetting to zero stops the same seek from firing again on later progress
                    // events.
                    savedMusicContent.setSeekPos(0);
                }
            }

        } else {
            Logger.w(TAG, "playerLogicTag, decryptRC4Music onProcess, not the same music");
        }
    }

    /**
     * 删除过期缓存文件
     */
    private void doDeleteOldPlayTempFile() {
        String cacheFilePath = PathMgr.getInstance().getPlayTempPath();
        File cacheDir = new File(cacheFilePath);
        // listFiles returns null when the path is not a readable directory, and in that case
        // nothing is deleted.
        File[] cacheFiles = cacheDir.listFiles();

        if (cacheFiles != null) {
            MusicPlayInfo curPlayMusicInfo = mPlayerLogic.getCurPlayMusic();
            // Without a current track there is no file to protect, so nothing is deleted.
            if (curPlayMusicInfo == null) {
                Logger.d(TAG, "doDeleteOldPlayTempFile, curPlayMusicInfo is null");
                return;
            }

            Logger.d(TAG, "doDeleteOldPlayTempFile, cur play file: " + curPlayMusicInfo.getLocalPath());
            for (File cacheFile : cacheFiles) {
                try {
                    Logger.d(TAG, "doDeleteOldPlayTempFile, cacheFile: " + cacheFile.getAbsolutePath());

                    // Only regular files ending in ".tp" are removed, and the file whose absolute
                    // path equals the current music's local path is kept.
                    if (cacheFile.isFile() && cacheFile.getAbsolutePath().endsWith(".tp")
                        && !cacheFile.getAbsolutePath().equals(curPlayMusicInfo.getLocalPath())) {
                        boolean isSuccess = cacheFile.delete();
                        Logger.d(TAG, "doDeleteOldPlayTempFile, delete file: " + cacheFile.getAbsolutePath()
                            + ", isSuccess:" + isSuccess);
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "doDeleteOldPlayTempFile, delete file exception", e);
                }
            }
        }
    }
}
