/*
 * Asynchronous lookup of a song's local playback file, answered through the callback; cancel takes
 * the song whose lookup should stop.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetLocalPathSupportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 获取本地播放文件路径支持
 */
public interface IGetLocalPathSupport {
    void getLocalPath(Music music, IGetLocalPathSupportCallBack callback);

    void cancel(Music music);
}
