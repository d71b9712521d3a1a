/*
 * Task-level download events keyed by the request; AbsDownloadRequest forwards them and
 * DownloadManager turns them into item state changes and listener calls.
 */
package com.huawei.softclient.common.download.interfaces;

import com.huawei.tep.component.net.http.IHttpRequest;

/**
 * HTTP下载任务的事件回调
 */
public interface IHttpDownloadCallback {
    void onStart(IHttpRequest request);

    void onProcess(IHttpRequest request, long total, long current);

    void onComplete(IHttpRequest request);

    void onPause(IHttpRequest request);

    void onCancel(IHttpRequest request);

    void onConnError(IHttpRequest request, int code, String message);
}
