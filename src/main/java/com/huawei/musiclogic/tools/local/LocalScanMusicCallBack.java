/*
 * A callback pair for a local music scan: a waiting notice, then the finished result.
 */
package com.huawei.musiclogic.tools.local;

import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;

/**
 * 本地音乐扫描回调，均在UI线程回调
 */
public interface LocalScanMusicCallBack {
    void scanMusicWaitingCallback();

    void scanMusicSuccessCallBack(LocalMusicQueryResult qryResult);
}
