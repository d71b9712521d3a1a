/*
 * Contract for storing, querying, updating and removing DownloadTask records of one download type.
 * DownloadDbMgrFactory supplies one cached implementation per type, and getDownloadType reports
 * which type an instance serves.
 */
package com.huawei.musiclogic.service.download.db;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.softclient.common.download.DownloadStateChangeListener;

import java.util.List;
import java.util.Map;

/**
 * IDBMgr.
 */

public interface IDownloadDBMgr {
    void addDownloadTask(DownloadTask downloadTask);

    /**
     * The listener is handed to the download layer, which reports the cancellation through it.
     */
    void removeDownloadTask(DownloadTask downloadTask, DownloadStateChangeListener downloadStateChangeListener);

    void removeDownloadTaskFromCache(DownloadTask downloadTask);

    void clearCache();

    boolean isDownloadTaskAdded(DownloadTask downloadTask);

    Map<String, List<DownloadTask>> queryDownloadTaskMap();

    Map<String, List<DownloadTask>> queryDownloadTaskMap(DownloadTask condition);

    List<DownloadTask> queryDownloadTasks(DownloadTask condition);

    /**
     * update downloadTask.
     * @param downloadTask downloadTask.
     */
    void updateDownloadTask(DownloadTask downloadTask);

    void updateDownloadTask(DownloadTask taskCondition, DownloadTask newTask);

    List<DownloadTask> queryUnfinishedDownloadTasks();

    /**
     * Query finished downloadtasks.
     *
     * @param urlType the urlType of task
     * @return List list of tasks.
     */
    List<DownloadTask> queryFinishedDownloadTasks(final DownloadTask.UrlType urlType);

    /**
     * Returns the key an implementation uses to match a task's stored row; null when it cannot be
     * built.
     */
    String getForeignKey(DownloadTask downloadTask);

    void clearFinishedDownloadTask();

    DownloadTask.DownloadType getDownloadType();
}
