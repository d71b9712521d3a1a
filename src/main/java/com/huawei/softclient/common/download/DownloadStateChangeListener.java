/*
 * Item-level download events from DownloadManager: onWait when another download shares the task
 * manager, onFirstProcess then onProgress during transfer, then an ending event.
 */
package com.huawei.softclient.common.download;

import com.huawei.softclient.common.download.data.DownloadItem;

/**
 * 下载项状态变化监听
 */
public interface DownloadStateChangeListener {
    void onCancel(DownloadItem item);

    void onComplete(DownloadItem item);

    void onConnError(DownloadItem item, int code, String message);

    void onFirstProcess(DownloadItem item);

    void onPause(DownloadItem item);

    void onProgress(DownloadItem item);

    void onWait(DownloadItem item);
}
