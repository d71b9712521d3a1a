package com.huawei.musiclogic.service.download.support;

import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.IHttpRequest;

/**
 * Download task of a purchased song, written as a plain file.
 */
class MusicDownloadTask extends HttpDownloadTask {

    MusicDownloadTask(IHttpRequest request, IHttpDownloadCallback cb, DownloadManager downloadManager) {
        super(request, cb);
    }
}
