/*
 * Wraps one URL-to-file download as a request that the download task manager runs, and relays the
 * task's events to a caller-supplied callback. start() builds an HttpDownloadTask through
 * createTask(), which first creates the parent directory of savePath, then queues it on the
 * manager from getTaskManager(); pause() and cancel() act on that same task. The class is both the
 * request, supplying the URL, and a fallback callback whose methods forward to mDownloadCallback
 * when one is set, so subclasses can override createTask or getTaskManager to change how or where
 * the download runs.
 */
package com.huawei.softclient.common.download;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

/**
 * 下载请求：把url的内容下载到savePath，事件交给下载回调
 */
public abstract class AbsDownloadRequest implements IHttpRequest, IHttpDownloadCallback {
    private static final String TAG = "AbsDownloadRequest";

    protected String url;

    protected String savePath;

    protected IHttpDownloadCallback mDownloadCallback;

    /**
     * Task from the latest start() call; it stays null until then, which makes pause() and
     * cancel() do nothing before start.
     */
    private ITask mTask;

    public AbsDownloadRequest(Context context, String url, String fileName, IHttpDownloadCallback downloadCallback,
            String sercurity) {
        this.url = url;
        // The fileName argument is the full target path; createTask splits its directory part from
        // it.
        this.savePath = fileName;
        this.mDownloadCallback = downloadCallback;
    }

    @Override
    public String getFullRequestUrl() {
        return url;
    }

    /**
     * 创建下载任务并交给任务管理器执行
     *
     * @return 任务创建成功返回true
     */
    public synchronized boolean start() {
        mTask = createTask();
        if (mTask == null) {
            Logger.w(TAG, "no task for " + url);
            // A null from an overridden createTask is reported to the caller as false instead of
            // queuing nothing.
            return false;
        }
        getTaskManager().addTask(mTask);
        return true;
    }

    public synchronized void pause() {
        if (mTask != null) {
            mTask.pause();
        }
    }

    public synchronized void cancel() {
        if (mTask != null) {
            mTask.cancel();
        }
    }

    protected ITask createTask() {
        // Only a slash after the first character creates directories: "/a/b.apk" gives index 2 and
        // creates "/a", "/b.apk" gives 0 and skips the root, and "b.apk" gives -1 and creates
        // nothing.
        int index = savePath.lastIndexOf("/");
        if (index > 0) {
            FileUtil.makeDirsIfNotExist(savePath.substring(0, index));
        }
        // With no callback given, the request itself receives the events; its forwarding methods
        // then do nothing because mDownloadCallback is null.
        HttpDownloadTask task = new HttpDownloadTask(this, mDownloadCallback == null ? this : mDownloadCallback);
        task.setFileName(savePath);
        return task;
    }

    protected TaskManager getTaskManager() {
        // By default all requests share the global download task manager, and DownloadManager
        // compares these managers by identity to decide whether a new download has to wait.
        return com.huawei.softclient.common.global.Context.getInstance().getDownloadTaskManager();
    }

    @Override
    public void onStart(IHttpRequest request) {
        if (mDownloadCallback != null) {
            mDownloadCallback.onStart(request);
        }
    }

    @Override
    public void onProcess(IHttpRequest request, long total, long current) {
        if (mDownloadCallback != null) {
            mDownloadCallback.onProcess(request, total, current);
        }
    }

    @Override
    public void onComplete(IHttpRequest request) {
        if (mDownloadCallback != null) {
            mDownloadCallback.onComplete(request);
        }
    }

    @Override
    public void onPause(IHttpRequest request) {
        if (mDownloadCallback != null) {
            mDownloadCallback.onPause(request);
        }
    }

    @Override
    public void onCancel(IHttpRequest request) {
        if (mDownloadCallback != null) {
            mDownloadCallback.onCancel(request);
        }
    }

    @Override
    public void onConnError(IHttpRequest request, int code, String message) {
        if (mDownloadCallback != null) {
            mDownloadCallback.onConnError(request, code, message);
        }
    }
}
