package com.huawei.musiclogic.service.download.offline.callback;

import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;

/**
 * Offline music callback; notifications are delivered on the UI thread<br>
 */
public abstract class OfflineMusicCallback {

    /**
     * Trigger offline cache list update callback<br>
     */
    public void callbackOfflineCacheUpdate() {
        // The handler runs through UiThreadRunner. Subclasses implement only the on* methods, and
        // callers trigger them through these callback* wrappers.
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                onOfflineCacheUpdate();
            }
        });
    }

    /**
     * Trigger offline deletion callback<br>
     */
    public void callbackOfflineDelete() {
        UiThreadRunner.run(new Runnable() {

            @Override
            public void run() {
                onOfflineDelete();
            }
        });
    }

    /**
     * Trigger offline add callback<br>
     */
    public void callbackOfflineAdd() {
        UiThreadRunner.run(new Runnable() {

            @Override
            public void run() {
                onOfflineAdd();
            }
        });
    }

    /**
     * Trigger offline status change callback<br>
     */
    public void callbackOfflineStateChanged() {
        UiThreadRunner.run(new Runnable() {

            @Override
            public void run() {
                onOfflineStateChanged();
            }
        });
    }

    /**
     * Callback when offline music is removed
     */
    public abstract void onOfflineDelete();

    /**
     * Callback when the offline cache list is updated<br>
     */
    public abstract void onOfflineCacheUpdate();

    /**
     * Callback when offline music is added
     */
    public abstract void onOfflineAdd();

    /**
     * Callback when offline music has changed <br>
     */
    public abstract void onOfflineStateChanged();
}
