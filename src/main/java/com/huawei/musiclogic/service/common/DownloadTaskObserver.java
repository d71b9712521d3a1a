/*
 * Callback interface for one download task's life cycle, with one method per event, each receiving
 * the affected DownloadTask.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;

public interface DownloadTaskObserver {
    public void onCancel(DownloadTask task);

    public void onComplete(DownloadTask task);

    public void onConnError(DownloadTask task);

    public void onPause(DownloadTask task);

    public void onStart(DownloadTask task);

    public void onProgress(DownloadTask task);

    public void onQueuing(DownloadTask task);
}
