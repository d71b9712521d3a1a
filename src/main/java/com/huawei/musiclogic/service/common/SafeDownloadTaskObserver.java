/*
 * Wraps a DownloadTaskObserver so that each of its seven events is delivered through
 * UiThreadRunner rather than directly on the caller's thread. Each event method fetches the
 * wrapped observer with get() when it fires and drops the event if that yields null. Otherwise it
 * posts a Runnable whose toString names the event through the base class. The wrapper also holds
 * an int observer id, which from does not set.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.fundation.SafeCallbackBase;
import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;

public class SafeDownloadTaskObserver extends SafeCallbackBase<DownloadTaskObserver> {

    private int observerId;

    /**
     * Always returns a new wrapper, even for a null callback, so holders such as CommonInput get a
     * non-null object to call.
     */
    public static SafeDownloadTaskObserver from(DownloadTaskObserver callback) {
        SafeDownloadTaskObserver wrapper = new SafeDownloadTaskObserver();
        wrapper.save(callback);
        return wrapper;
    }

    /**
     * The observer is captured in a final local before posting, so the Runnable calls the one that
     * was current when the event fired. The task reference is captured the same way and is not
     * copied.
     */
    public void onCancel(final DownloadTask task) {
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel(task);
                }

                // Delegates to the base class's toString(String) with the event name, so the
                // posted Runnable is described by this wrapper and event instead of the default
                // anonymous class text.
                @Override
                public String toString() {
                    return SafeDownloadTaskObserver.this.toString("onCancel");
                }
            });
        }
    }

    public void onComplete(final DownloadTask task) {
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(task);
                }

                @Override
                public String toString() {
                    return SafeDownloadTaskObserver.this.toString("onComplete");
                }
            });
        }
    }

    public void onConnError(final DownloadTask task) {
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onConnError(task);
                }

                @Override
                public String toString() {
                    return SafeDownloadTaskObserver.this.toString("onConnError");
                }
            });
        }
    }

    public void onStart(final DownloadTask task) {
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(task);
                }

                @Override
                public String toString() {
                    return SafeDownloadTaskObserver.this.toString("onStart");
                }
            });
        }
    }

    public void onPause(final DownloadTask task) {
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onPause(task);
                }

                @Override
                public String toString() {
                    return SafeDownloadTaskObserver.this.toString("onPause");
                }
            });
        }
    }

    /**
     * Posts one Runnable per progress report; apart from the null-observer case, none are merged
     * or skipped here.
     */
    public void onProgress(final DownloadTask task) {
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(task);
                }

                @Override
                public String toString() {
                    return SafeDownloadTaskObserver.this.toString("onProgress");
                }
            });
        }
    }

    public void onQueuing(final DownloadTask task) {
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onQueuing(task);
                }

                @Override
                public String toString() {
                    return SafeDownloadTaskObserver.this.toString("onQueuing");
                }
            });
        }
    }

    /**
     * Defaults to 0 until setObserverId is called.
     */
    public int getObserverId() {
        return observerId;
    }

    public void setObserverId(int observerId) {
        this.observerId = observerId;
    }

    /**
     * Both overrides only delegate, so equality and hashing are exactly those of SafeCallbackBase.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
