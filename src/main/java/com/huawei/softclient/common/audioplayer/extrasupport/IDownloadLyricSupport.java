/*
 * Pluggable lyric download for a song; progress goes to the callback, and cancel takes the same
 * song to stop it.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 歌词下载支持
 */
public interface IDownloadLyricSupport {
    void startDownload(Music music, IDownloadSupportCallback callback);

    void cancel(Music music);
}
