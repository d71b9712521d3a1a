package com.huawei.softclient.common.audioplayer.extrasupport.callback;

/**
 * 获取本地播放文件路径的回调
 */
public interface IGetLocalPathSupportCallBack {
    /**
     * @param path 本地播放文件路径，为null表示获取失败
     */
    void onLocalPathready(String path);
}
