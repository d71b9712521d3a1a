/*
 * Prepares offline downloads that share one class-wide task manager. createTask creates the parent
 * folder of savePath and returns an OfflineDownloadTask. getTaskManager lazily creates a single
 * TaskManager sized by DOWNLOAD_THREAD_POOL_SIZE and returns it to every instance.
 */
package com.huawei.musiclogic.service.download.support;

import android.content.Context;

import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

public class OfflineDownloadRequest extends AbsDownloadRequest {
    private static final int DOWNLOAD_THREAD_POOL_SIZE = 1;

    /**
     * This is a separate static field from MusicDownloadRequest's, so offline tasks are queued
     * only with each other.
     */
    private static TaskManager sTaskManager = null;

    public OfflineDownloadRequest(Context context, String url, String fileName, IHttpDownloadCallback downloadCallback,
                                String sercurity) {
        super(context, url, fileName, downloadCallback, sercurity);
    }

    @Override
    protected ITask createTask() {
        // If the path has no '/', null is returned and nothing is created; "x/y.dat" gives dirTo
        // "x".
        int index = savePath.lastIndexOf("/");
        HttpDownloadTask task = null;

        if (index < 0) {
            return null;
        } else {
            String dirTo = savePath.substring(0, index);
            FileUtil.makeDirsIfNotExist(dirTo);

            // When the caller supplied no callback, this request itself receives the task's
            // callbacks.
            task = new OfflineDownloadTask(this, mDownloadCallback == null ? this : mDownloadCallback);
            task.setFileName(savePath);
        }

        return task;
    }

    @Override
    protected synchronized TaskManager getTaskManager() {
        // The class lock, not the instance lock, makes the lazy creation happen once across all
        // instances.
        synchronized (OfflineDownloadRequest.class) {
            if (sTaskManager == null) {
                sTaskManager = new TaskManager(DOWNLOAD_THREAD_POOL_SIZE);
            }

            return sTaskManager;
        }
    }

}
