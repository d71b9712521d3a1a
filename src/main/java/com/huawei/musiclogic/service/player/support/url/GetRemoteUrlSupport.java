/*
 * Resolves what the player should play for a track: either a finished cached download on disk or a
 * remote play URL fetched through the download logic. getUrl stores the track and the player's
 * support callback in shared fields, then branches on network availability. Offline, subscribers
 * to the online streaming package are matched against finished cache tasks. Online, roaming,
 * mobile-data settings, login and subscription state are checked before doGetUrl sends the
 * request. The reply lands in GetDownloadUrlCallback, which fills the track's URL fields but still
 * prefers an existing cached file, while the isCancel flag gates every call into the support
 * callback.
 */
package com.huawei.musiclogic.service.player.support.url;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetRemoteUrlSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetRemoteUrlSurportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;

import java.util.List;

public class GetRemoteUrlSupport implements IGetRemoteUrlSupport {

    private static final String TAG = "GetRemoteUrlSupport";

    private IAccountLogic mAccountLogic;

    private ISubscriptionLogic mSubscriptionLogic;

    private IDownloadLogic mDownloadLogic;

    private IApplicationLogic mApplicationLogic;

    /**
     * Owner notified of the conditions that block or delay playback and of URL errors; the
     * booleans returned by onNotLogin and onNoOpenMusicClub decide whether the request goes ahead.
     */
    private IGetRemoteUrlCallback mCallback;

    /**
     * Set by cancel and cleared at the start of each getUrl; every call into curSupportCallback
     * checks it first, so a cancelled request neither starts playback nor reports an error.
     */
    private boolean isCancel = false;

    /**
     * Holds the track of the latest getUrl call; a newer call overwrites it, which is why onResult
     * compares music codes before using a reply.
     */
    private MusicPlayInfo curMusicPlayInfo;

    private IGetRemoteUrlSurportCallBack curSupportCallback;

    /**
     * Shared by every GetDownloadUrlCallback created here, passed through the HostedLogicCallback
     * constructor.
     */
    private CallbackHoster hoster = new CallbackHoster();

    /**
     * Looks up the four logic services from the LogicCenter singleton once; they are reused for
     * every request made by this instance.
     */
    public GetRemoteUrlSupport(IGetRemoteUrlCallback callback) {
        mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.AccountLogic);
        mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.SubscripionLogic);
        mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.DownloadLogic);
        mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.ApplicationLogic);
        mCallback = callback;
    }

    @Override
    public void cancel(Music music) {
        Logger.d(TAG, "playerLogicTag, cancel");
        // Only raises the flag; a URL request already sent keeps running, and its reply is merely
        // kept from reaching the player.
        isCancel = true;
    }

    @Override
    public void getUrl(Music music, IGetRemoteUrlSurportCallBack callback) {
        Logger.d(TAG, "playerLogicTag, getUrl music:" + music);
        // Cleared so a request made after an earlier cancel can report to the player again.
        isCancel = false;

        // A Music that is not a MusicPlayInfo fails this cast; a null track returns without any
        // callback.
        MusicPlayInfo musicPlayInfo = (MusicPlayInfo) music;
        if (musicPlayInfo != null) {
            curMusicPlayInfo = musicPlayInfo;
            curSupportCallback = callback;

            if (NetworkUtil.isNetworkAvailable(SDKInit.getInstance().getContext())) {
                doNetworkOk();
            } else {
                doNetworkError();

            }
        }
    }

    private void doNetworkError() {
        // Without the online streaming package, no cache lookup is tried: the user-click flag is
        // cleared and the owner handles the no-network case.
        if (!mSubscriptionLogic.isOrderOnlineStreamingPackage()) {
            curMusicPlayInfo.setUserClickToPlay(false);
            mCallback.onOnlineMusicViaNoNetwork();
        } else {
            List<DownloadTask> cacheDownloadTaskList = mDownloadLogic
                    .queryFinishedCacheDownloadTasks(
                            AppTool.getPresentId(
                                    curMusicPlayInfo.getMusicContent(), curMusicPlayInfo
                                            .getMusicType()), null, null);
            // Only the first finished task is used; if its file has been removed from disk it
            // counts as no cache.
            if (cacheDownloadTaskList != null && !cacheDownloadTaskList.isEmpty()) {
                DownloadTask downloadTask = cacheDownloadTaskList.get(0);
                if (!FileUtil.isFileExists(downloadTask.getLocalPath())) {
                    doNoCacheMusic();
                } else {
                    doHasCacheMusic(downloadTask);
                }
            } else {
                doNoCacheMusic();
            }
        }
    }

    /**
     * Marks the track as local, with the cached path, URL type and quality of the download task,
     * so the player can play the file without a remote URL.
     */
    private void doHasCacheMusic(DownloadTask downloadTask) {
        Logger.d(TAG, "doHasCacheMusic:" + downloadTask.getLocalPath());
        curMusicPlayInfo.setLocalPath(downloadTask.getLocalPath());
        curMusicPlayInfo.setHasCache(true);
        curMusicPlayInfo.setIsLocal(true);
        curMusicPlayInfo.setCurUrlType(downloadTask.getUrlType());
        curMusicPlayInfo.setCurQualityType(downloadTask.getQualityType());

        // Passes null as the URL because the track now carries its local path.
        if (!isCancel && curSupportCallback != null) {
            // 播放
            curSupportCallback.onUrlready(null);
        }
    }

    /**
     * A play the user clicked goes to the owner's no-network handler. Otherwise the track is
     * marked local with no path and the player gets error 1002.
     */
    private void doNoCacheMusic() {
        if (curMusicPlayInfo.isUserClickToPlay()) {
            curMusicPlayInfo.setUserClickToPlay(false);
            mCallback.onOnlineMusicViaNoNetwork();
        } else {
            curMusicPlayInfo.setLocalPath(null);
            curMusicPlayInfo.setHasCache(true);
            curMusicPlayInfo.setIsLocal(true);

            if (!isCancel && curSupportCallback != null) {
                curSupportCallback.onError(1002);
            }
        }
    }

    /**
     * Checks run in a fixed order: roaming, then the mobile-data restriction, then content with a
     * UGC user (which skips login and subscription checks), then login, then subscription. Any
     * branch that does not reach doGetUrl ends without a player callback.
     */
    private void doNetworkOk() {
        boolean isNetworkRoaming = NetworkOperatorUtil
                .isNetworkRoaming((Context) SDKInit
                        .getInstance().getContext());
        if (isNetworkRoaming) {
            mCallback.onNetworkRoaming();
            return;
        } else {
            // The user setting falls back to the config default, which itself falls back to false.
            // Example: no config entry and no user setting give false, so a phone on mobile data
            // without Wi-Fi is stopped at the next check.
            boolean isOpenNetStreamDefault = ConfigMgr.getInstance().getBoolean(
                    "default_stream_via_mobile_net", false);
            boolean isAllowNetOffline = mApplicationLogic.getSettingValue(
                    "key_stream_via_mobile_net", isOpenNetStreamDefault);
            // Blocks only when Wi-Fi is off, mobile data is on and streaming over mobile data is
            // not allowed; with Wi-Fi connected the setting is ignored.
            if (!NetworkUtil.isWifiConnected(SDKInit.getInstance().
                    getContext())
                    && NetworkUtil.isMobileConnected(SDKInit.getInstance().getContext())
                    && (!isAllowNetOffline)) {
                mCallback.onNotStreamViaMobileNetwork();
                return;
            } else if (curMusicPlayInfo != null
                    && curMusicPlayInfo.getMusicContent() != null
                    && !TextUtils.isEmpty(curMusicPlayInfo.getMusicContent().getUgcUser())) {
                doGetUrl();
            } else if (!mAccountLogic.isLogin()) {
                Logger.d(TAG, "playerLogicTag, openMusicDailogOrListenMusic not login");
                // When the owner returns false the flow stops here, leaving the player callback
                // uncalled.
                if (mCallback.onNotLogin()) {
                    doGetUrl();
                }
            } else {
                String listCode = null;
                if (curMusicPlayInfo != null) {
                    listCode = curMusicPlayInfo.getListCode();
                }
                // A track with a list code skips the subscription check and requests its URL
                // directly.
                if (listCode == null && !mSubscriptionLogic.isOrderPackage()) {
                    Logger.d(TAG, "playerLogicTag, doNetworkOk, login but not open music club");
                    if (mCallback.onNoOpenMusicClub()) {
                        doGetUrl();
                    }
                } else {
                    doGetUrl();
                }
            }
        }
    }

    /**
     * Notifies the owner that a URL is pending, reads the preferred quality and requests a full
     * URL for the track's music code, present id and list code. The reply is handed to a new
     * GetDownloadUrlCallback.
     */
    public void doGetUrl() {
        Logger.d(TAG, "playerLogicTag, doGetUrl begin");
        if (curMusicPlayInfo == null) {
            Logger.w(TAG, "playerLogicTag, doGetUrl musicPlayInfo is null");
            return;
        }

        // 等待获取链接的通知
        if (mCallback != null) {
            mCallback.onGetUrlWaiting();
        }

        DownloadTask.QualityType qualityType = mApplicationLogic.getStreamAndOfflineQuality();

        String listCode = curMusicPlayInfo.getListCode();

        // The callback keeps the requested quality so the track records it when the reply arrives,
        // even if the setting changes in between.
        GetDownloadUrlCallback action = new GetDownloadUrlCallback(qualityType);

        mDownloadLogic.getMusicPlayUrl(new CommonInput(
                curMusicPlayInfo.getMusicCode(),
                action)
                .setGaOperationName(curMusicPlayInfo.getMusicName()),
                AppTool.getPresentId(
                        curMusicPlayInfo.getMusicContent(), curMusicPlayInfo.getMusicType()),
                DownloadTask.UrlType.full, qualityType, null, listCode);
    }

    /**
     * Hands the remote URL stored by onResult to the player unless the request was cancelled.
     */
    public void playMusicWithUrl() {
        if (!isCancel) {
            curSupportCallback.onUrlready(curMusicPlayInfo.getRemoteUrl());
        }
    }

    private class GetDownloadUrlCallback extends HostedLogicCallback {
        DownloadTask.QualityType qualityType;

        public GetDownloadUrlCallback(DownloadTask.QualityType type) {
            super(hoster);
            qualityType = type;
        }

        /**
         * Pause events are ignored for URL requests.
         */
        @Override
        public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
        }

        /**
         * Cancel events from the logic layer are ignored; cancellation is tracked through isCancel
         * instead.
         */
        @Override
        public void onCancel(PauseReasonType cancelEvent) {
        }

        @Override
        public void onResult(OutputBase output, Object... info) {
            CommonOutput commonOutput = (CommonOutput) output;
            if (commonOutput.success) {
                // A reply whose invoker is not the current track's music code belongs to a track
                // replaced by a later getUrl and is dropped.
                if (!curMusicPlayInfo.getMusicCode().equals(commonOutput.invoker)) {
                    return;
                }
                // Positions 1 to 4 of info carry the URL, URL type, trade id and marketing flag;
                // each is applied only when present, so a missing value leaves the track's
                // previous value.
                Object urlObj = ObjectUtil.getObject(1, info);
                Object urlTypeObj = ObjectUtil.getObject(2, info);
                Object tradeIdObj = ObjectUtil.getObject(3, info);
                Object forceMarkeTingFlag = ObjectUtil.getObject(4, info);

                if (urlObj != null) {
                    curMusicPlayInfo.setRemoteUrl((String) urlObj);
                }

                if (urlTypeObj != null) {
                    MusicContent mContent = curMusicPlayInfo.getMusicContent();
                    // Content with a UGC user is always recorded as a full URL, whatever type the
                    // reply carries.
                    if (mContent != null && !TextUtils.isEmpty(mContent.getUgcUser())) {
                        curMusicPlayInfo.setCurUrlType(DownloadTask.UrlType.full);
                    } else {
                        curMusicPlayInfo.setCurUrlType((DownloadTask.UrlType) urlTypeObj);
                    }
                }

                if (tradeIdObj != null) {
                    curMusicPlayInfo.setTradeId((String) tradeIdObj);
                }

                if (forceMarkeTingFlag != null) {
                    curMusicPlayInfo.setForceMarkeTingFlag((String) forceMarkeTingFlag);
                }

                curMusicPlayInfo.setCurQualityType(qualityType);

                // This lookup is filtered by the URL type just applied, so only a cache of that
                // type can replace the remote URL below.
                List<DownloadTask> cacheDownloadTaskList = mDownloadLogic
                        .queryFinishedCacheDownloadTasks(
                                AppTool.getPresentId(curMusicPlayInfo.getMusicContent(),
                                        curMusicPlayInfo.getMusicType()), curMusicPlayInfo
                                        .getCurUrlType(), null);
                // 保存Url类型
                ShareData.getInstance().saveString("key_last_music_url_type",
                        curMusicPlayInfo.getCurUrlType().toString());

                // A clip URL for a logged-in subscriber without the online streaming package
                // notifies the owner, but playback still continues below.
                if (mAccountLogic.isLogin()) {

                    // 判断是否部分播放
                    if (DownloadTask.UrlType.clip == curMusicPlayInfo.getCurUrlType()
                            && mSubscriptionLogic.isOrderPackage()) {

                        // 判断是否开通在线点播包月
                        boolean hasOrderOnlineStreaming = mSubscriptionLogic
                                .isOrderOnlineStreamingPackage();
                        if (!hasOrderOnlineStreaming) {
                            mCallback.onPlayerNotOpenOnlineStreamingClub();
                        }
                    }
                }

                // An existing cached file wins over the fetched URL; a missing file or an empty
                // result falls back to the remote URL.
                if (cacheDownloadTaskList != null && !cacheDownloadTaskList.isEmpty()) {
                    DownloadTask downloadTask = cacheDownloadTaskList.get(0);
                    if (!FileUtil.isFileExists(downloadTask.getLocalPath())) {
                        playMusicWithUrl();
                    } else {
                        doHasCacheMusic(downloadTask);
                    }
                } else {
                    playMusicWithUrl();
                }

            } else {
                Logger.i(TAG, "playerLogicTag, GetDownloadUrlCallback, fail: <"
                        + commonOutput.resultCode + "|" + commonOutput.resultMessage + ">");

                // 取消的时候获取链接失败不再报错
                if (!isCancel
                        && curMusicPlayInfo.getMusicCode().equals(commonOutput.invoker)) {

                    // Failures reach the owner and the player only when the request was not
                    // cancelled, the reply is for the current track, and a support callback is
                    // set.
                    if (curSupportCallback != null) {

                        // For this result code, every finished full-length cache entry of the
                        // track is deleted before the error is reported.
                        if ("26304065".equals(commonOutput.resultCode)) {
                            // 清除全曲
                            List<DownloadTask> list = mDownloadLogic.queryFinishedCacheDownloadTasks(
                                    AppTool.getPresentId(curMusicPlayInfo.getMusicContent(), curMusicPlayInfo.getMusicType()),
                                    DownloadTask.UrlType.full,
                                    null);
                            if (list != null && !list.isEmpty()) {
                                for (DownloadTask task : list) {
                                    mDownloadLogic.delFinishedCacheMusic(task);
                                }
                            }
                        }

                        mCallback.onGetUrlError(commonOutput);
                        // The string result code is turned into an int via
                        // StringProcess.getIntValue before being passed to the player.
                        curSupportCallback.onError((StringProcess.getIntValue(commonOutput.resultCode)));
                    }
                }
            }

        }
    }
}
