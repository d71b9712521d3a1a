/*
 * Controller for ApkDownload tasks: it asks for a callback when a task already exists, and builds
 * task lookup conditions from the download type and URL only.
 */
package com.huawei.musiclogic.service.download.controller;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;

/**
 * APK下载管理
 *
 */
public class ApkDownloadController extends DownloadController {

    private static final String TAG = "ApkDownloadController";

    /**
     * APK下载管理
     */
    ApkDownloadController() {
        super(DownloadType.ApkDownload);
    }

    @Override
    protected boolean isNeedCallbackWhenExist() {
        return true;
    }

    @Override
    protected DownloadTask genTaskQueryCondition(DownloadTask task) {
        // Every other field stays unset, so matching uses the type and URL alone.
        DownloadTask cond = new DownloadTask();
        cond.setDownloadType(task.getDownloadType());
        cond.setUrl(task.getUrl());
        return cond;
    }

}
