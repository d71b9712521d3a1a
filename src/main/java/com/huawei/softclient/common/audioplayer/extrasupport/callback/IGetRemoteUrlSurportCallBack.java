/*
 * Answers a remote address request with an address, an error code, or a cancellation that names
 * the song concerned.
 */
package com.huawei.softclient.common.audioplayer.extrasupport.callback;

import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 获取在线播放地址的回调
 */
public interface IGetRemoteUrlSurportCallBack {
    /**
     * @param url 在线播放地址，为null表示改为播放本地缓存
     */
    void onUrlready(String url);

    void onError(int extraCode);

    void onCanceled(Music m);
}
