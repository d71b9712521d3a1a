/*
 * Pluggable cache download of an online song that reports through the shared download callback;
 * cancel and pause take the same song object.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 在线音频缓存下载支持
 */
public interface IDownloadMusicSupport {
    void startDownload(Music music, IDownloadSupportCallback callback);

    void cancel(Music music);

    void pause(Music music);
}
