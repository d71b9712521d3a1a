/*
 * Events of one download: file name, path and total size, progress as downloaded size, and an
 * ending of completion path, error code with message, or cancel.
 */
package com.huawei.softclient.common.audioplayer.extrasupport.callback;

/**
 * 下载支持的回调
 */
public interface IDownloadSupportCallback {
    void onCancel();

    void onComplete(String path);

    void onError(int code, String message);

    void onFileInfo(String name, String path, long totalSize);

    void onProgress(long downloadedSize);
}
