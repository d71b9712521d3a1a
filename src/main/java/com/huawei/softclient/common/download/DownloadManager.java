/*
 * Keeps download items in the DownloadItem table and drives their downloads, turning task events
 * into item state changes and listener calls. prepareItem stores an item and remembers its
 * listener; resumeItem loads or stores it, marks it downloading, builds a request (through an
 * IDownloadRequestCreater or a default AbsDownloadRequest reporting to this manager) and records
 * it in mRunning before starting it. The IHttpDownloadCallback methods look the request up in
 * mRunning, update the stored row and notify the listener; onComplete, onPause, onCancel and
 * onConnError also remove the entry, so later events for the same request are ignored. mListeners
 * maps item ids to listeners for calls made while no task runs.
 */
package com.huawei.softclient.common.download;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;
import com.huawei.tep.component.net.http.IHttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理：下载项的持久化、启动、暂停、取消，以及状态变化通知
 */
public class DownloadManager implements IHttpDownloadCallback {
    /**
     * Values written to DownloadItem.state: prepareItem sets QUEUING, resumeItem and onProcess
     * DOWNLOADING, the pause paths PAUSED, onComplete COMPLETE and fail FAILED.
     */
    public static final int STATE_DOWNLOADING = 1;

    public static final int STATE_PAUSED = 2;

    public static final int STATE_COMPLETE = 4;

    public static final int STATE_FAILED = 5;

    public static final int STATE_QUEUING = 6;

    private static final String TAG = "DownloadManager";

    /**
     * Latest constructed manager; each constructor call overwrites it, so getInstance returns the
     * most recent one rather than the first.
     */
    private static DownloadManager sInstance;

    private Context mContext;

    private DownloadItemProxy mDownloadItemProxy;

    /**
     * Listener per item id, filled by prepareItem and resumeItem, read by pauseItem when no task
     * runs, and cleared by cancelItem.
     */
    private final Map<Integer, DownloadStateChangeListener> mListeners =
            new HashMap<Integer, DownloadStateChangeListener>();

    /**
     * Requests started and not yet ended, keyed by the request object so task callbacks can find
     * their item; all access synchronizes on the map itself.
     */
    private final Map<IHttpRequest, Running> mRunning = new HashMap<IHttpRequest, Running>();

    public DownloadManager(Context context, IDBUpgradeCallback upgradeCallback) {
        // The long-lived manager keeps the application context when there is one rather than the
        // caller's context.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        synchronized (DownloadManager.class) {
            sInstance = this;
        }
        mDownloadItemProxy = new DownloadItemProxy();
        // The table is created on each construction with the optional upgrade callback;
        // getInstance passes null.
        mDownloadItemProxy.createTableIfNotExists(upgradeCallback);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            // The constructor stores itself in sInstance, so the new object needs no assignment
            // here.
            new DownloadManager(context, null);
        }
        return sInstance;
    }

    public DownloadItemProxy getDownloadItemProxy() {
        return mDownloadItemProxy;
    }

    /**
     * 保存下载项：没有id时新增(排队状态)并回填id，否则按id更新或新增
     */
    public void prepareItem(DownloadItem item, DownloadStateChangeListener listener, String sercurity) {
        // A null, zero or negative id means a new row: the id is cleared so the database assigns
        // one, and the item starts as queuing.
        if (item.getId() == null || item.getId().intValue() <= 0) {
            item.setId(null);
            item.setState(STATE_QUEUING);
            long rowId = mDownloadItemProxy.add(item);
            // Only a positive row id is written back; otherwise the id stays null and no listener
            // is registered below.
            if (rowId > 0) {
                item.setId((int) rowId);
            }
        } else if (loadItem(item.getId()) == null) {
            mDownloadItemProxy.add(item);
        } else {
            mDownloadItemProxy.update(item);
        }
        Logger.d(TAG, "prepareItem " + item);
        if (item.getId() != null) {
            synchronized (mListeners) {
                mListeners.put(item.getId(), listener);
            }
        }
    }

    /**
     * 开始或继续下载
     */
    public void resumeItem(DownloadItem item, DownloadStateChangeListener listener, String sercurity,
            IDownloadRequestCreater creater) {
        // Example: a new item with a null id is not found, so prepareItem inserts it and assigns,
        // say, id 7; reloading by 7 then yields the stored row to continue with.
        DownloadItem persisted = loadItem(item.getId());
        if (persisted == null) {
            prepareItem(item, listener, sercurity);
            persisted = loadItem(item.getId());
            if (persisted == null) {
                listener.onConnError(item, -1, "cannot store item");
                return;
            }
        }
        // Non-null fields of the caller's item overwrite the stored row, so stored progress and
        // paths survive when the caller leaves them null; state, lastUseTime and completeTime are
        // not merged.
        merge(item, persisted);
        persisted.setState(STATE_DOWNLOADING);
        mDownloadItemProxy.update(persisted);
        synchronized (mListeners) {
            mListeners.put(persisted.getId(), listener);
        }

        String savePath = persisted.getDownloadPath();
        // The default request is an empty anonymous subclass reporting to this manager; a custom
        // creater chooses its own callback and task manager.
        AbsDownloadRequest request = creater == null ? new AbsDownloadRequest(mContext, persisted.getUrl(),
                savePath, this, sercurity) {
        } : creater.createDownloadRequest(persisted, sercurity, savePath);

        boolean queued = false;
        // One pass both returns early when the same item id already runs, before anything is
        // recorded, and checks whether another running request uses the same task manager, in
        // which case the listener is told to wait.
        synchronized (mRunning) {
            for (Running running : mRunning.values()) {
                if (running.item.getId() != null && running.item.getId().equals(persisted.getId())) {
                    return;
                }
                if (running.request.getTaskManager() == request.getTaskManager()) {
                    queued = true;
                }
            }
            mRunning.put(request, new Running(persisted, listener, request));
        }
        if (queued) {
            listener.onWait(persisted);
        }
        // When no task can be made, the entry is dropped again and the item is marked failed with
        // code -1.
        if (!request.start()) {
            synchronized (mRunning) {
                mRunning.remove(request);
            }
            fail(persisted, listener, -1, "no download task");
        }
    }

    public void pauseItem(DownloadItem item) {
        // A running task is only asked to pause; the state change and listener call follow when
        // the task reports onPause.
        Running running = findRunning(item.getId());
        if (running != null) {
            running.request.pause();
            return;
        }
        // With no running task the stored row is marked paused directly and the listener
        // registered for the id is told.
        DownloadItem persisted = loadItem(item.getId());
        if (persisted == null) {
            return;
        }
        persisted.setState(STATE_PAUSED);
        mDownloadItemProxy.update(persisted);
        DownloadStateChangeListener listener = getListener(item.getId());
        if (listener != null) {
            listener.onPause(persisted);
        }
    }

    public void cancelItem(DownloadItem item, DownloadStateChangeListener listener) {
        Running running = findRunning(item.getId());
        if (running != null) {
            // The entry is removed before cancel() so an onCancel event from the task finds
            // nothing and does not delete or notify a second time.
            synchronized (mRunning) {
                mRunning.remove(running.request);
            }
            running.request.cancel();
        }
        // An item without an id or without a stored row is used as given; the row delete then does
        // nothing for a null id, but the file at its path is still removed.
        DownloadItem persisted = item.getId() == null ? null : loadItem(item.getId());
        if (persisted == null) {
            persisted = item;
        }
        mDownloadItemProxy.delete(persisted);
        if (persisted.getDownloadPath() != null) {
            Logger.d(TAG, "cancelItem delete file " + new File(persisted.getDownloadPath()).delete());
        }
        synchronized (mListeners) {
            mListeners.remove(persisted.getId());
        }
        // Only the listener passed in is notified, not the one registered for the id.
        if (listener != null) {
            listener.onCancel(persisted);
        }
    }

    public void updateItem(DownloadItem item) {
        mDownloadItemProxy.update(item);
    }

    @Override
    public void onStart(IHttpRequest request) {
        Logger.d(TAG, "onStart " + request.getFullRequestUrl());
    }

    @Override
    public void onProcess(IHttpRequest request, long total, long current) {
        // Events for requests not in mRunning, such as ones already ended or cancelled through
        // cancelItem, are ignored.
        Running running = getRunning(request);
        if (running == null) {
            return;
        }
        DownloadItem item = running.item;
        // Each progress event saves sizes and state before notifying; the first event of a run
        // goes to onFirstProcess, later ones to onProgress.
        item.setTotalSize(total);
        item.setDownloadedSize(current);
        item.setState(STATE_DOWNLOADING);
        mDownloadItemProxy.update(item);
        if (running.firstProcess) {
            running.firstProcess = false;
            running.listener.onFirstProcess(item);
        } else {
            running.listener.onProgress(item);
        }
    }

    @Override
    public void onComplete(IHttpRequest request) {
        Running running = removeRunning(request);
        if (running == null) {
            return;
        }
        DownloadItem item = running.item;
        // When the size was never known, the downloaded count becomes the total: totalSize null
        // and downloadedSize 5000 end as 5000 of 5000.
        if (item.getTotalSize() == null || item.getTotalSize().longValue() <= 0) {
            item.setTotalSize(item.getDownloadedSize());
        }
        item.setDownloadedSize(item.getTotalSize());
        item.setState(STATE_COMPLETE);
        // Completion time is stored as epoch milliseconds in text form.
        item.setCompleteTime(String.valueOf(System.currentTimeMillis()));
        mDownloadItemProxy.update(item);
        Logger.i(TAG, "download complete " + item);
        running.listener.onComplete(item);
    }

    @Override
    public void onPause(IHttpRequest request) {
        Running running = removeRunning(request);
        if (running == null) {
            return;
        }
        running.item.setState(STATE_PAUSED);
        mDownloadItemProxy.update(running.item);
        running.listener.onPause(running.item);
    }

    @Override
    public void onCancel(IHttpRequest request) {
        Running running = removeRunning(request);
        if (running == null) {
            return;
        }
        mDownloadItemProxy.delete(running.item);
        running.listener.onCancel(running.item);
    }

    @Override
    public void onConnError(IHttpRequest request, int code, String message) {
        Running running = removeRunning(request);
        if (running == null) {
            return;
        }
        fail(running.item, running.listener, code, message);
    }

    /**
     * Shared by start failure and connection errors: marks the item failed, saves it and passes
     * code and message on unchanged.
     */
    private void fail(DownloadItem item, DownloadStateChangeListener listener, int code, String message) {
        Logger.w(TAG, "download failed " + code + " " + message + " " + item);
        item.setState(STATE_FAILED);
        mDownloadItemProxy.update(item);
        listener.onConnError(item, code, message);
    }

    /**
     * The condition item has only the id set, so the query has a single equality clause; a null id
     * skips the query.
     */
    private DownloadItem loadItem(Integer id) {
        if (id == null) {
            return null;
        }
        DownloadItem condition = new DownloadItem();
        condition.setId(id);
        return mDownloadItemProxy.get(condition, null, null, null);
    }

    private static void merge(DownloadItem from, DownloadItem to) {
        if (from.getName() != null) {
            to.setName(from.getName());
        }
        if (from.getUrl() != null) {
            to.setUrl(from.getUrl());
        }
        if (from.getTotalSize() != null) {
            to.setTotalSize(from.getTotalSize());
        }
        if (from.getDownloadedSize() != null) {
            to.setDownloadedSize(from.getDownloadedSize());
        }
        if (from.getDownloadPath() != null) {
            to.setDownloadPath(from.getDownloadPath());
        }
        if (from.getForeignKey() != null) {
            to.setForeignKey(from.getForeignKey());
        }
        if (from.getTempPath() != null) {
            to.setTempPath(from.getTempPath());
        }
        if (from.getDownloadType() != null) {
            to.setDownloadType(from.getDownloadType());
        }
        if (from.getUserId() != null) {
            to.setUserId(from.getUserId());
        }
        if (from.getExtraData1() != null) {
            to.setExtraData1(from.getExtraData1());
        }
        if (from.getExtraData2() != null) {
            to.setExtraData2(from.getExtraData2());
        }
    }

    private DownloadStateChangeListener getListener(Integer id) {
        synchronized (mListeners) {
            return mListeners.get(id);
        }
    }

    private Running getRunning(IHttpRequest request) {
        synchronized (mRunning) {
            return mRunning.get(request);
        }
    }

    private Running removeRunning(IHttpRequest request) {
        synchronized (mRunning) {
            return mRunning.remove(request);
        }
    }

    /**
     * Linear scan by item id, unlike getRunning which looks up by request object.
     */
    private Running findRunning(Integer id) {
        if (id == null) {
            return null;
        }
        synchronized (mRunning) {
            for (Running running : mRunning.values()) {
                if (id.equals(running.item.getId())) {
                    return running;
                }
            }
        }
        return null;
    }

    /**
     * Binds a started request to its stored item and listener; firstProcess sends only the first
     * progress event of this request to onFirstProcess.
     */
    private static class Running {
        final DownloadItem item;

        final DownloadStateChangeListener listener;

        final AbsDownloadRequest request;

        boolean firstProcess = true;

        Running(DownloadItem item, DownloadStateChangeListener listener, AbsDownloadRequest request) {
            this.item = item;
            this.listener = listener;
            this.request = request;
        }
    }
}
