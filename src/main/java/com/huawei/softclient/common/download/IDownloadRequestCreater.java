/*
 * Lets callers supply their own AbsDownloadRequest for an item; DownloadManager.resumeItem uses it
 * instead of the default request.
 */
package com.huawei.softclient.common.download;

import com.huawei.softclient.common.download.data.DownloadItem;

/**
 * 下载请求创建器
 */
public interface IDownloadRequestCreater {
    AbsDownloadRequest createDownloadRequest(DownloadItem item, String sercurity, String savePath);
}
