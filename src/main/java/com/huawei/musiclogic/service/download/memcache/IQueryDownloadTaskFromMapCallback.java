package com.huawei.musiclogic.service.download.memcache;

import com.huawei.musiclogic.model.DownloadTask;

/**
 * Called for each cached task that matches a query condition.
 */
public interface IQueryDownloadTaskFromMapCallback {
    void onPropertyMatch(DownloadTask downloadTask);
}
