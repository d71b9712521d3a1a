package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;

import java.util.List;

/**
 * Receives the current list of unfinished download tasks.
 */
public interface DownloadListObserver {
    void onChange(List<DownloadTask> tasks);
}
