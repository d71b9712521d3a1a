/*
 * Collects the optional support objects and engine parameters for the player. A feature counts as
 * on when its support object is set, so each open method stores a support and each is method tests
 * it for null. A config is built only through newConfig, filled by the open and set calls, and
 * then read through the getters; PlayBackService, for one, reads the play notification support
 * from the config that AudioPlayerHub.getConfig returns.
 */
package com.huawei.softclient.common.audioplayer.playback.config;

import com.huawei.softclient.common.audioplayer.extrasupport.IDownloadMusicSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetLocalPathSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetRemoteUrlSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IPlayNotifySupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IRestorePlayListSupport;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;

/**
 * 播放引擎配置：打开的功能及各功能的支持对象
 */
public class AudioPlayerConfig {
    private IPlayNotifySupport mPlayNotifySupport;

    private IDownloadMusicSupport mMusicLocalCacheSupport;

    private IGetRemoteUrlSupport mAskRemoteUrlSupport;

    private IGetLocalPathSupport mAskLocalPathSupport;

    private IRestorePlayListSupport mRestorePlayListSupport;

    private PlayEngineParams mPlayEngineParams;

    /**
     * Starts true and has no setter here, so isCallbackRunOnUIThread always returns true.
     */
    private boolean mIsCallbackRunOnUIThread = true;

    /**
     * Private, so instances come only from newConfig.
     */
    private AudioPlayerConfig() {
    }

    public static AudioPlayerConfig newConfig() {
        return new AudioPlayerConfig();
    }

    public void openPlayNotify(IPlayNotifySupport support) {
        mPlayNotifySupport = support;
    }

    public IPlayNotifySupport getPlayNotifySupport() {
        return mPlayNotifySupport;
    }

    public void openLocalFilePlay() {
    }

    public void openRemoteFilePlay() {
    }

    public void openLocalCache(IDownloadMusicSupport support) {
        mMusicLocalCacheSupport = support;
    }

    /**
     * Passing null to openLocalCache turns the feature off again, since only a non-null support
     * counts.
     */
    public boolean isOpenLocalCache() {
        return mMusicLocalCacheSupport != null;
    }

    public IDownloadMusicSupport getMusicLocalCacheSupport() {
        return mMusicLocalCacheSupport;
    }

    public void openInquiryRemoteUrlIfNotExist(IGetRemoteUrlSupport support) {
        mAskRemoteUrlSupport = support;
    }

    /**
     * Same rule as isOpenLocalCache: on exactly when a non-null remote URL support was given.
     */
    public boolean isOpenRequestRemoteUrl() {
        return mAskRemoteUrlSupport != null;
    }

    public IGetRemoteUrlSupport getAskRemoteUrlSupport() {
        return mAskRemoteUrlSupport;
    }

    public void openAskLocalPath(IGetLocalPathSupport support) {
        mAskLocalPathSupport = support;
    }

    /**
     * Returns null when openAskLocalPath was never called or was given null.
     */
    public IGetLocalPathSupport getAskLocalPathSupport() {
        return mAskLocalPathSupport;
    }

    public void openRestorePlayList(IRestorePlayListSupport support) {
        mRestorePlayListSupport = support;
    }

    public IRestorePlayListSupport getRestorePlayListSupport() {
        return mRestorePlayListSupport;
    }

    /**
     * Stored as given; null is accepted.
     */
    public void setPlayEngineParams(PlayEngineParams params) {
        mPlayEngineParams = params;
    }

    public PlayEngineParams getPlayEngineParams() {
        return mPlayEngineParams;
    }

    public boolean isCallbackRunOnUIThread() {
        return mIsCallbackRunOnUIThread;
    }
}
