package com.huawei.softclient.common.audioplayer.extrasupport;

/**
 * 播放引擎启动时恢复上次的播放列表
 */
public interface IRestorePlayListSupport {
    /**
     * @return 是否恢复了播放列表
     */
    boolean restore();
}
