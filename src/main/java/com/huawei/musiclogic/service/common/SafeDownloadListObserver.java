package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.fundation.SafeCallbackBase;
import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;

import java.util.List;

/**
 * Wraps a DownloadListObserver. Each change reads the saved observer once and, if it is present,
 * posts the call through UiThreadRunner. If there is no observer, the change is dropped.
 */
public class SafeDownloadListObserver extends SafeCallbackBase<DownloadListObserver> {

    private int observerId;

    public static SafeDownloadListObserver from(DownloadListObserver callback) {
        SafeDownloadListObserver wrapper = new SafeDownloadListObserver();
        wrapper.save(callback);
        return wrapper;
    }

    public void onChange(final List<DownloadTask> tasks) {
        final DownloadListObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onChange(tasks);
                }

                @Override
                public String toString() {
                    return SafeDownloadListObserver.this.toString("onChange");
                }
            });
        }
    }

    public int getObserverId() {
        return observerId;
    }

    public void setObserverId(int observerId) {
        this.observerId = observerId;
    }
}
