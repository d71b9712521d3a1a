/*
 * Asynchronous lookup of a song's online playback address, answered through the callback; cancel
 * takes the song whose lookup should stop.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetRemoteUrlSurportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 获取在线播放地址支持
 */
public interface IGetRemoteUrlSupport {
    void getUrl(Music music, IGetRemoteUrlSurportCallBack callback);

    void cancel(Music music);
}
