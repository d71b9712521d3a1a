/*
 * In-memory store of download tasks for the single download type that getDownloadType names. Tasks
 * are added, updated, removed and queried by finished state, or by a condition task plus extra
 * conditions. The whole cache can be filled from a map of task lists or returned as one, and
 * isInited tells whether it has been filled.
 */
package com.huawei.musiclogic.service.download.memcache;

import com.huawei.musiclogic.model.DownloadTask;

import java.util.List;
import java.util.Map;

/**
 * Memory cache of the download tasks of one download type.
 */
public interface IDownloadMemCacheMgr {
    void addToCache(DownloadTask downloadTask);

    void removeFromCache(DownloadTask downloadTask);

    List<DownloadTask> queryUnfinishedDownloadTasks();

    List<DownloadTask> queryFinishedDownloadTasks();

    List<DownloadTask> queryDownloadTasks(DownloadTask condition, OtherQueryConditions otherConditions);

    Map<String, List<DownloadTask>> queryDownloadTaskMap(DownloadTask condition, OtherQueryConditions otherConditions);

    void updateDownloadTask(DownloadTask downloadTask);

    void clearCache();

    void initCache(Map<String, List<DownloadTask>> cacheMap);

    Map<String, List<DownloadTask>> getAllCaches();

    boolean isInited();

    DownloadTask.DownloadType getDownloadType();
}
