/*
 * Carries per-call options for logic requests on top of the sender and completion callback kept by
 * InputBase. These are optional download observers, an HTTP cache flag that defaults to true, and
 * an operation name that defaults to "default". Observers passed in are stored only as Safe
 * wrappers made by their from methods.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.fundation.InputBase;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;

public class CommonInput extends InputBase {
    /**
     * Stays null under the two-argument constructor until a setter runs. The getters return the
     * wrappers, not the observers passed in.
     */
    private SafeDownloadListObserver downloadListObserver;

    private SafeDownloadTaskObserver downloadTaskObserver;

    private boolean isUseHttpCache = true;
    
    private String gaOperationName = "default";

    public CommonInput(Object sender, LogicCallback completeCallback) {
        super(sender, completeCallback);
    }

    public CommonInput(Object sender, LogicCallback completeCallback, DownloadTaskObserver taskObserver,
            DownloadListObserver listObserver) {
        super(sender, completeCallback);
        this.setDownloadTaskObserver(taskObserver);
        this.setDownloadListObserver(listObserver);
    }

    public SafeDownloadListObserver getDownloadListObserver() {
        return downloadListObserver;
    }

    public void setDownloadListObserver(DownloadListObserver downloadListObserver) {
        this.downloadListObserver = SafeDownloadListObserver.from(downloadListObserver);
    }

    public SafeDownloadTaskObserver getDownloadTaskObserver() {
        return downloadTaskObserver;
    }

    public void setDownloadTaskObserver(DownloadTaskObserver downloadTaskObserver) {
        this.downloadTaskObserver = SafeDownloadTaskObserver.from(downloadTaskObserver);
    }

    /**
     * Returns this so options can be chained after construction, as setGaOperationName also does.
     */
    public CommonInput setIsUseHttpCache(boolean isUseHttpCache) {
        this.isUseHttpCache = isUseHttpCache;
        return this;
    }

    public boolean isUseHttpCache() {
        return isUseHttpCache;
    }

    public String getGaOperationName() {
        return gaOperationName;
    }

    public CommonInput setGaOperationName(String gaOperationName) {
        this.gaOperationName = gaOperationName;
        return this;
    }
    
}
