/*
 * Prepares music downloads that run one class at a time through a shared task manager. createTask
 * makes sure the save directory exists, then builds a MusicDownloadTask that carries this request
 * and the DownloadManager given at construction. getTaskManager gives every instance the same
 * TaskManager, created the first time it is asked for.
 */
package com.huawei.musiclogic.service.download.support;

import android.content.Context;

import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

public class MusicDownloadRequest extends AbsDownloadRequest {
    private static final int DOWNLOAD_THREAD_POOL_SIZE = 1;

    /**
     * Shared by all MusicDownloadRequest instances; it stays null until the first getTaskManager
     * call and is never replaced after that.
     */
    private static TaskManager sTaskManager = null;

    /**
     * Stored exactly as the caller passed it, and handed to every MusicDownloadTask this request
     * creates.
     */
    private DownloadManager mCurrManager;

    public MusicDownloadRequest(Context context, String url, String fileName, IHttpDownloadCallback downloadCallback,
                                String sercurity, DownloadManager downloadManager) {
        super(context, url, fileName, downloadCallback, sercurity);
        mCurrManager = downloadManager;
    }

    @Override
    protected ITask createTask() {
        // savePath is inherited; without a '/' there is no directory part, so no task is built and
        // null is returned. For example "a/b/c.mp3" gives index 3 and dirTo "a/b".
        int index = savePath.lastIndexOf("/");
        HttpDownloadTask task = null;

        if (index < 0) {
            return null;
        } else {
            String dirTo = savePath.substring(0, index);
            FileUtil.makeDirsIfNotExist(dirTo);

            // This request is passed in two argument positions, together with the manager given to
            // the constructor.
            task = new MusicDownloadTask(this, this, mCurrManager);
            task.setFileName(savePath);
        }

        return task;
    }

    @Override
    protected synchronized TaskManager getTaskManager() {
        // The class lock, not the instance lock taken by the synchronized modifier, is what guards
        // the static field across instances.
        synchronized (MusicDownloadRequest.class) {
            if (sTaskManager == null) {
                sTaskManager = new TaskManager(DOWNLOAD_THREAD_POOL_SIZE);
            }

            return sTaskManager;
        }
    }

}
