/*
 * Tracks the download tasks of one DownloadType: each task sits in an id index and in one list per
 * Status, is persisted through an IDownloadDBMgr, and is executed by a shared DownloadManager.
 * addTask checks for a stored duplicate, registers the item with the manager and queues it;
 * reschedule promotes the head of the Queuing list only when the Downloading list is empty, and
 * startTask runs a Command chain that prepares the URL before resuming the item in the manager.
 * The manager's callbacks move tasks between status lists under indexLock, reschedule, and fan out
 * to task and list observers, pruning observers that report themselves invalid. init must run
 * first, because it sets the manager, context and DB manager and restores unfinished tasks;
 * subclasses adjust behaviour through the protected gen* and isNeedCallbackWhenExist hooks.
 */
package com.huawei.musiclogic.service.download.controller;

import android.content.Context;
import android.util.SparseArray;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.Status;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.service.common.SafeDownloadListObserver;
import com.huawei.musiclogic.service.common.SafeDownloadTaskObserver;
import com.huawei.musiclogic.service.download.db.DownloadDbMgrFactory;
import com.huawei.musiclogic.service.download.db.IDownloadDBMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.tip.TipsMgr.TipType;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class DownloadController implements DownloadStateChangeListener {
    private final String TAG = "DownloadController";
	
    /**
     * Picks which observer callback triggerNotifyEvent calls; onNothing matches no branch, so no
     * callback runs.
     */
    private enum NotifyEventType {
        onCancel, onComplete, onConnError, onStart, onPause, onProgress,onNothing,onQueuing
    }

    /**
     * Stays null until init reads it from the SDK; it is used for the Wi-Fi and network checks.
     */
    protected Context context = null;
    private DownloadType downloadType;
    protected DownloadManager manager = null;

    /**
     * Comes from genDownloadRequestCreator, which returns null here, and is handed to every
     * manager.resumeItem call.
     */
    private IDownloadRequestCreater reqCreator = null;

    /**
     * Guards taskIndex and downloadTasks; Java monitors are re-entrant, so changeTaskStatus can
     * take it again when a callback already holds it.
     */
    protected final Object indexLock = new Object();
    /**
     * Maps task id to task; cancel and complete remove the entry, so later manager callbacks for
     * that id only log and return.
     */
    protected SparseArray<DownloadTask> taskIndex = new SparseArray<DownloadTask>();
    /**
     * One list per Status, looked up by Status.get(); changeTaskStatus keeps a task in the list
     * that matches its current status.
     */
    private ArrayList<LinkedList<DownloadTask>> downloadTasks = new ArrayList<LinkedList<DownloadTask>>();

    private final Object listObserversLock = new Object();
    /**
     * Keyed by observer id, so adding a different observer with the same id replaces the earlier
     * one.
     */
    private SparseArray<SafeDownloadListObserver> listObservers = new SparseArray<SafeDownloadListObserver>();

    private final Object taskObserversLock = new Object();
    private SparseArray<SafeDownloadTaskObserver> taskObservers = new SparseArray<SafeDownloadTaskObserver>();

    protected IDownloadDBMgr mDownloadDBMgr;

    /**
     * Builds one empty list for each Status constant, so every downloadTasks.get(status.get())
     * lookup finds a list from the start.
     */
    DownloadController(DownloadType type) {
        downloadType = type;

        /**
         * init downloading task list
         */
        for (int i = 0; i < Status.values().length; i++) {
            downloadTasks.add(new LinkedList<DownloadTask>());
        }
    }

    /**
     * The order matters: the manager, request creator and DB manager must be set before restored
     * tasks are processed, and the DB cache is cleared before unfinished tasks are queried.
     * Restored tasks are only started at once on Wi-Fi; otherwise they wait in Queuing until a
     * later addTask, restartTask or manager callback calls reschedule.
     */
    void init(DownloadManager downloadManager) {
        context = (Context) SDKInit.getInstance().getContext();
        manager = downloadManager;
        reqCreator = genDownloadRequestCreator();
        mDownloadDBMgr = DownloadDbMgrFactory.getDownloadDBMgr(manager, downloadType);
        mDownloadDBMgr.clearCache();

        List<DownloadTask> list = mDownloadDBMgr.queryUnfinishedDownloadTasks();
        // A null result restores nothing and skips scheduling.
        if (list != null) {
            Logger.d(TAG, "begin to restore unfinished tasks, type:" + downloadType);
            for (DownloadTask task : list) {
                processRestoredTask(task);
            }
            
            if(NetworkUtil.isWifiConnected(context)){
                reschedule();
            }
        }

    }

    /**
     * Registers the observer once, judged by equals, and with triggerNotify sends it the current
     * unfinished list immediately, outside the lock.
     */
    void addDownloadListObserver(SafeDownloadListObserver observer, boolean triggerNotify) {
        if (null == observer) {
            Logger.e(TAG, "can NOT add download list observer, observer is null, type:" + downloadType);
        } else {
            synchronized (listObserversLock) {
                Logger.d(TAG, "addDownloadListObserver, observer: " + observer);
                // isListObserverExist goes through getObserverList, which locks listObserversLock
                // again (allowed, since the lock is re-entrant) and also removes invalid
                // observers.
                if (!isListObserverExist(observer)) {
                    listObservers.put(observer.getObserverId(), observer);
                }
            }

            if (triggerNotify) {//trigger notification
                notifyListObserver(observer);
            }
        }
    }

    /**
     * Compares by equals against valid observers only; as a side effect, invalid observers are
     * dropped from the map.
     */
    boolean isListObserverExist(SafeDownloadListObserver observer) {
        ArrayList<SafeDownloadListObserver> observers = getObserverList(listObservers, listObserversLock);
        for (SafeDownloadListObserver tempObserver : observers) {
            if (tempObserver.equals(observer)) {
                return true;
            }
        }

        return false;
    }

    void deleteDownloadListObserver(int observerId) {
        synchronized (listObserversLock) {
            listObservers.delete(observerId);
        }
    }

    /**
     * Same pattern as the list observer: an observer is only added when no equal valid one is
     * already registered.
     */
    void addDownloadTaskObserver(SafeDownloadTaskObserver observer, boolean triggerNotify) {
        if (null == observer) {
            Logger.e(TAG, "can NOT add download task observer, observer is null, type:" + downloadType);
        } else {
            synchronized (taskObserversLock) {
                if (!isTaskObserverExist(observer)) {
                    taskObservers.put(observer.getObserverId(), observer);
                }
            }

            if (triggerNotify) {//trigger notification
                notifyTaskObserver(observer, null, NotifyEventType.onNothing);
            }
        }
    }

    boolean isTaskObserverExist(SafeDownloadTaskObserver observer) {
        ArrayList<SafeDownloadTaskObserver> observers = getObserverList(taskObservers, taskObserversLock);
        for (SafeDownloadTaskObserver tempObserver : observers) {
            if (tempObserver.equals(observer)) {
                return true;
            }
        }

        return false;
    }

    void deleteDownloadTaskObserver(int observerId) {
        synchronized (taskObserversLock) {
            taskObservers.delete(observerId);
        }
    }

    /**
     * Copies the task onto a manager item. The id is only set when positive, so a new task with id
     * 0 gets whatever id the manager's prepareItem assigns. The provision code goes into the item
     * name, which onConnError later reports, and the music content as JSON plus the trade id go
     * into the two extra-data fields.
     */
    protected void fillDownloadProperties(DownloadTask task, DownloadItem item) {
        if (task.getTaskId() > 0) {
            item.setId(task.getTaskId());
        }
        item.setDownloadPath(task.getLocalPath());
        item.setUrl(task.getUrl());
        item.setDownloadType(downloadType.index());
        item.setName(task.getProvisionCode());
        item.setForeignKey(mDownloadDBMgr.getForeignKey(task));
        item.setExtraData1(JsonUtil.musicContentToStr(task.getMusic()));
        item.setExtraData2(task.getTradeId());
    }

    /**
     * Looks for a stored task with the same type, provision code and URL type. A Complete task
     * whose file exists, and any Downloading, Queuing or Paused task, only produces an observer
     * event (when the subclass opts in) and returns. A Complete task with a missing file, and a
     * Canceled or Failed task, hand their id to the new task and fall through to be queued again.
     * For example, a Failed stored task with id 7 makes the new task reuse id 7, so
     * fillDownloadProperties prepares the same manager item.
     */
    void addTask(final DownloadTask task) {
        DownloadTask condition = genTaskQueryCondition(task);
        List<DownloadTask> cacheTasks = mDownloadDBMgr.queryDownloadTasks(condition);
        if(null != cacheTasks && !cacheTasks.isEmpty()) {
            DownloadTask existTask = cacheTasks.get(0);
            if(null != existTask) {
                switch (existTask.getStatus()) {
                    case Complete:
                        if(FileUtil.isFileExists(existTask.getLocalPath())) {
                            notifyObserversInAddTask(task, existTask, NotifyEventType.onComplete);
                            return;
                        } else {
                            restartTaskInAddTask(task, existTask);
                            break;
                        }
                        
                    case Downloading:
                        notifyObserversInAddTask(task, existTask, NotifyEventType.onProgress);
                        return;
                        
                    case Queuing:
                        notifyObserversInAddTask(task, existTask, NotifyEventType.onQueuing);
                        return;
                        
                    case Canceled:
                    case Failed:
                        restartTaskInAddTask(task, existTask);
                        break;
                        
                    case Paused:
                        notifyObserversInAddTask(task, existTask, NotifyEventType.onPause);
                        return;
                        
                    // Any other status falls through and the task is added as new.
                    default:
                        break;
                }
            }
        }

        DownloadItem item = new DownloadItem();
        fillDownloadProperties(task, item);

        // The task id is read back from the item afterwards, so it holds whatever id prepareItem
        // leaves on the item.
        manager.prepareItem(item, this, null);

        task.setTaskId(item.getId());

        // Indexing and queuing happen before the DB write and reschedule, so reschedule can
        // already see the task.
        synchronized (indexLock) {
            taskIndex.put(task.getTaskId(), task);
            final LinkedList<DownloadTask> queuingTaskList = downloadTasks.get(Status.Queuing.get());
            queuingTaskList.add(task);
            task.setStatus(Status.Queuing);
        }

        mDownloadDBMgr.addDownloadTask(task);

        // Starts this task at once only if nothing is in the Downloading list; otherwise it waits
        // its turn.
        reschedule();
    }

    /**
     * Does nothing unless isNeedCallbackWhenExist returns true (false in this class). It copies
     * the existing local path so the observer sees where the stored file is.
     */
    private void notifyObserversInAddTask(DownloadTask task, DownloadTask existTask, NotifyEventType eventType) {
        if(isNeedCallbackWhenExist()) {
            task.setLocalPath(existTask.getLocalPath());
            notifyObservers(task, eventType);
        }
    }

    /**
     * Reusing the old id makes taskIndex.put in addTask replace the old entry. The old task is
     * also removed from its status list and the DB cache, so only the new task object is tracked.
     */
    private void restartTaskInAddTask(final DownloadTask task, DownloadTask existTask) {
        task.setTaskId(existTask.getTaskId());
        synchronized(indexLock) {
            downloadTasks.get(existTask.getStatus().get()).remove(existTask);
        }
        mDownloadDBMgr.removeDownloadTaskFromCache(existTask);
    }

    /**
     * Only type, provision code and URL type form the match, so two requests differing only in URL
     * or path count as the same download.
     */
    protected DownloadTask genTaskQueryCondition(final DownloadTask task) {
        DownloadTask condition = new DownloadTask();
        condition.setDownloadType(task.getDownloadType());
        condition.setProvisionCode(task.getProvisionCode());
        condition.setUrlType(task.getUrlType());
        
        return condition;
    }
    
    protected boolean isNeedCallbackWhenExist(){
        return false;
    }

    /**
     * Deletes the task from the DB with this controller as listener, then runs onCancel directly.
     * That drops the index entry, marks the task Canceled, reschedules and notifies. An id that is
     * not indexed only gets logged.
     */
    void removeTask(int taskId) {
        DownloadTask taskCondition = new DownloadTask();
        taskCondition.setTaskId(taskId);

        mDownloadDBMgr.removeDownloadTask(taskCondition, this);

        DownloadItem item = new DownloadItem();
        item.setId(taskId);
        onCancel(item);
    }

    /**
     * Only asks the manager to pause; the status change happens when the manager calls onPause.
     */
    void pauseTask(int taskId) {
        DownloadItem item = new DownloadItem();
        item.setId(taskId);
        manager.pauseItem(item);
    }

    /**
     * Calls startTask directly without going through the Queuing list. The task keeps its current
     * status until onFirstProcess or onProgress moves it to Downloading.
     */
    void resumeTask(int taskId) {
        DownloadTask task = null;
        synchronized (indexLock) {
            task = taskIndex.get(taskId);
        }

        if (null == task) {
            Logger.e(TAG, "task NOT found, can NOT resume task, taskId:" + taskId + ", type:" + downloadType);
        } else {
            startTask(task);
        }
    }

    /**
     * Clears progress to 0 of 0 and queues the task at the tail; reschedule starts it only if
     * nothing else is downloading.
     */
    void restartTask(int taskId) {
        synchronized (indexLock) {
            DownloadTask task = taskIndex.get(taskId);
            if (null == task) {
                Logger.e(TAG, "task NOT found, can NOT restart task, taskId:" + taskId + ", type:" + downloadType);
                return;
            } else {
                task.setCurrent(0);
                task.setTotal(0);
                changeTaskStatus(Status.Queuing, task);
            }
        }

        reschedule();
    }

    /**
     * all unfinished(not contains completed tasks) tasks
     */
    List<DownloadTask> getUnfinishedDownloadTask() {
        // Copies lists 0 to unfinishedStatusCount minus 1, so the result depends on unfinished
        // statuses having the lowest Status indexes. The copy is ordered by status index, then by
        // list order, and callers can use it outside the lock.
        List<DownloadTask> unfinishedDownloadTask = new ArrayList<DownloadTask>();

        synchronized (indexLock) {
            for (int i = 0; i < Status.unfinishedStatusCount(); i++) {
                unfinishedDownloadTask.addAll(downloadTasks.get(i));
            }
        }

        return unfinishedDownloadTask;
    }

    /**
     * Downloading and Failed tasks are reset to Queuing so they run again; Paused and other
     * statuses are kept. There is no locking here because init calls it before the controller is
     * scheduled.
     */
    protected void processRestoredTask(DownloadTask task) {
        Logger.d(TAG, "restore task:" + task.toString() + ", type:" + downloadType);

        if (Status.Downloading == task.getStatus() || Status.Failed == task.getStatus()) {
            task.setStatus(Status.Queuing);
        }

        //update task index
        taskIndex.put(task.getTaskId(), task);

        //update task queue
        downloadTasks.get(task.getStatus().get()).add(task);
    }

    /**
     * The default is null; a subclass can supply its own request creator for resumeItem.
     */
    protected IDownloadRequestCreater genDownloadRequestCreator() {
        return null;
    }

    /**
     * Passes a success flag followed by URL, URL type and trade id; the next command reads args by
     * these positions. On failure, positions 1 and 2 are read instead as error code and message.
     */
    protected Command genPrepareUrlCommand(final DownloadTask task) {
        return new Command() {
            @Override
            protected void onExecute(Object... args) {
                Object[] info = { true, task.getUrl(), task.getUrlType(), task.getTradeId() };
                executeNext(info);
            }
        };
    }

    /**
     * start downloading task
     */
    private void startTask(final DownloadTask task) {
        // Runs URL preparation first, then either starts the download with the prepared values or
        // marks the task as failed.
        genPrepareUrlCommand(task)
        // next command
        .append(new Command() {
            @Override
            protected boolean isArgsValid(Object... args) {
                // Arguments count as valid only when the base check passes and argument 0 is true.
                return super.isArgsValid(args) ? (Boolean) ObjectUtil.getObject(0, args) : false;
            }

            @Override
            protected void onExecute(Object... args) {
                if (isArgsValid(args)) {
                    String serverURL = (String) ObjectUtil.getObject(1, args);
                    UrlType urlType = (UrlType) ObjectUtil.getObject(2, args);
                    String tradeID = (String) ObjectUtil.getObject(3, args);
                    task.setUrl(serverURL);
                    task.setTradeId(tradeID);
                    task.setUrlType(urlType);

                    startDownload(task);
                } else {
                    // On failure the task becomes Failed and the error code and message are
                    // stored. Observers are told, the manager item is set to state 5, and
                    // reschedule lets the next queued task run.
                    Logger.e(TAG, "prepare url failed, taskId:" + task.getTaskId() + ", type:" + String.valueOf(downloadType));

                    changeTaskStatus(Status.Failed, task);
                    task.setLastConnErrCode((String) ObjectUtil.getObject(1, args));
                    task.setLastConnErrMessage((String) ObjectUtil.getObject(2, args));

                    notifyObservers(task, NotifyEventType.onConnError);

                    DownloadItem item = new DownloadItem();
                    item.setId(task.getTaskId());
                    item.setState(5);
                    manager.updateItem(item);

                    reschedule();
                }
            }
        })
        // begin execute command
        .execute();
    }

    /**
     * A null or empty URL is handled like a failed URL preparation but with empty error code and
     * message. Otherwise the manager gets the stored total and downloaded sizes, the path and the
     * URL.
     */
    private void startDownload(final DownloadTask task) {
        Logger.d(TAG, "task start download, taskId:" + task.getTaskId() + ", type:" + downloadType + ", url:" + task.getUrl());

        if (StringUtil.isNullOrEmpty(task.getUrl())) {
            changeTaskStatus(Status.Failed, task);
            task.setLastConnErrCode("");
            task.setLastConnErrMessage("");

            notifyObservers(task, NotifyEventType.onConnError);

            DownloadItem item = new DownloadItem();
            item.setId(task.getTaskId());
            item.setState(5);
            manager.updateItem(item);

            reschedule();
        } else {
            DownloadItem item = new DownloadItem();
            item.setId(task.getTaskId());
            item.setForeignKey(mDownloadDBMgr.getForeignKey(task));
            item.setTotalSize(task.getTotal());
            item.setDownloadedSize(task.getCurrent());
            item.setDownloadPath(task.getLocalPath());
            item.setUrl(task.getUrl());
            manager.resumeItem(item, this, null, reqCreator);
        }
    }

    /**
     * The old list is found from the current status, so it must be read before setStatus. Changing
     * to the same status removes the task and appends it again at the tail.
     */
    private void changeTaskStatus(Status status, DownloadTask task) {
        Logger.d(TAG, "task status will change from [" + task.getStatus() + "] to [" + status + "], taskId:" + task.getTaskId() + ", type:" + downloadType);
        synchronized (indexLock) {
            downloadTasks.get(task.getStatus().get()).remove(task);
            downloadTasks.get(status.get()).add(task);
            task.setStatus(status);
        }
    }

    /**
     * Scheduler for downloading tasks, main idea:
     * 1)when no task is downloading, move the first task from queuing list to downloading list
     * 2)trigger downloading of the task just moved to downloading list 
     */
    private void reschedule() {
        // Example: with Downloading empty and Queuing holding A and B, A moves to Downloading and
        // is started while B waits; if any task is in Downloading, nothing happens.
        DownloadTask firstWaitTask;
        synchronized (indexLock) {
            final LinkedList<DownloadTask> downloadingTaskList = downloadTasks.get(Status.Downloading.get());
            final LinkedList<DownloadTask> queuingTaskList = downloadTasks.get(Status.Queuing.get());

            // move task from queuing list to downloading list only when the DownloadMgr haven't start downloading
            if (downloadingTaskList.size() == 0 && queuingTaskList.size() != 0) {// go downloading
                firstWaitTask = queuingTaskList.removeFirst();
                downloadingTaskList.add(firstWaitTask);
                firstWaitTask.setStatus(Status.Downloading);
                Logger.d(TAG, "schedule task to download, taskId:" + firstWaitTask.getTaskId() + ", queuing task number:" + queuingTaskList.size() + ", type:" + downloadType);
            } else {// do nothing
                return;
            }
        }

        // startTask runs after indexLock is released, so URL preparation and the manager call do
        // not hold the lock.
        startTask(firstWaitTask);

    }

    /**
     * observer - data changed notification
     */
    private void notifyObservers(DownloadTask task, NotifyEventType event) {
        // Task observers get the event only for a non-null task. List observers receive a fresh
        // snapshot of all unfinished tasks on every event, including each progress update.
        Logger.d(TAG, "notifyObservers, event: " + event);

        // trigger the related task observers when status changed
        if (task != null) {
            ArrayList<SafeDownloadTaskObserver> observers = getObserverList(taskObservers, taskObserversLock);
            for (SafeDownloadTaskObserver observer : observers) {
                triggerNotifyEvent(observer, task, event);
            }
        }

        // trigger listObservers only when there are registered list observers
        if (listObservers.size() != 0) {
            List<DownloadTask> downloadingList = getUnfinishedDownloadTask();
            ArrayList<SafeDownloadListObserver> observers = getObserverList(listObservers, listObserversLock);
            for (SafeDownloadListObserver observer : observers) {
                Logger.d(TAG, "notifyObservers, observer: " + observer);

                observer.onChange(downloadingList);
            }
        }

    }

    // trigger valid observers and erase those invalid ones
    private <E> ArrayList<E> getObserverList(SparseArray<E> observers, Object lock) {
        // Builds a copy of the valid observers under the lock, so callers can invoke callbacks
        // without holding it. Invalid keys are collected first and removed after the loop, so
        // removals cannot shift indexes during iteration; removeKeys is sized for the case where
        // every observer is invalid.
        ArrayList<E> observerList = new ArrayList<E>();

        int[] removeKeys = new int[observers.size()];
        int removeKeyCount = 0;

        synchronized (lock) {
            for (int i = 0; i < observers.size(); i++) {
                E observer = observers.valueAt(i);
                if (isObserverValid(observer)) {
                    observerList.add(observer);
                } else {// remember invalid observer
                    removeKeys[removeKeyCount++] = observers.keyAt(i);
                }
            }

            // remove those useless observers
            for (int i = 0; i < removeKeyCount; i++) {
                observers.remove(removeKeys[i]);
            }
        }

        return observerList;
    }

    // check the validity of observer
    private <E> boolean isObserverValid(E observer) {
        // Any object that is neither observer type counts as invalid and is pruned.
        if (observer instanceof SafeDownloadListObserver) {
            return ((SafeDownloadListObserver) observer).isValid();
        } else if (observer instanceof SafeDownloadTaskObserver) {
            return ((SafeDownloadTaskObserver) observer).isValid();
        }

        return false;
    }

    private void notifyListObserver(SafeDownloadListObserver observer) {
        if (observer != null) {
            // Sends the same unfinished-task snapshot that notifyObservers sends, but to this one
            // observer only.
            List<DownloadTask> downloadingList = getUnfinishedDownloadTask();
            observer.onChange(downloadingList);
        }
    }

    // notify observers according to download status
    private void notifyTaskObserver(SafeDownloadTaskObserver observer, DownloadTask task, NotifyEventType event) {
        // A null task or the onNothing event produces no callback.
        if (observer != null && task != null && event != NotifyEventType.onNothing) {
            triggerNotifyEvent(observer, task, event);
        }
    }

    private void triggerNotifyEvent(SafeDownloadTaskObserver observer, DownloadTask task, NotifyEventType event) {
        if (event == NotifyEventType.onProgress) {
            observer.onProgress(task);
        } else if (event == NotifyEventType.onComplete) {
            // update tips
            TipsMgr.getInstance().saveTip(TipType.mymusic_locallibrary_tip, null, true);

            observer.onComplete(task);
        } else if (event == NotifyEventType.onStart) {
            observer.onStart(task);
        } else if (event == NotifyEventType.onConnError) {
            observer.onConnError(task);
        } else if (event == NotifyEventType.onPause) {
            observer.onPause(task);
        } else if (event == NotifyEventType.onCancel) {
            observer.onCancel(task);
        } else if (event == NotifyEventType.onQueuing) {
            observer.onQueuing(task);
        }
    }

    /**
     * notify the state change to TaskObservers, task progress, error type...
     */
    @Override
    public void onCancel(DownloadItem item) {
        Logger.d(TAG, "receive onCancel callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task = null;
        synchronized (indexLock) {
            task = taskIndex.get(item.getId());
            if (null == task) {
                Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            // The index entry is removed first, so late manager callbacks for this id are ignored.
            // reschedule runs before notification, so list observers already see the next task
            // promoted.
            taskIndex.remove(task.getTaskId());
            changeTaskStatus(Status.Canceled, task);
        }
        reschedule();
        notifyObservers(task, NotifyEventType.onCancel);
    }

    @Override
    public void onComplete(DownloadItem item) {
        Logger.d(TAG, "receive onComplete callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task = null;
        synchronized (indexLock) {
            task = taskIndex.get(item.getId());
            if (null == task) {
                Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            // current is set to total so observers see the download as full; the completion time
            // is parsed from the item's string value.
            changeTaskStatus(Status.Complete, task);
            task.setCurrent(task.getTotal());
            task.setCompleteTime(StringUtil.getLongValue(item.getCompleteTime()));
            taskIndex.remove(task.getTaskId());
        }

        reschedule();
        notifyObservers(task, NotifyEventType.onComplete);
    }

    @Override
    public void onConnError(DownloadItem item, int code, String message) {
        // Retries silently when the network is available, retries are left and the type is
        // MusicDownload or OfflineStreaming. Example: with leftRetryCount 2, the first two errors
        // each decrement the count and resume the same item, and the third error marks the task
        // Failed.
        Logger.d(TAG, "receive onConnError callback, taskId:" + item.getId() + ", type:" + downloadType + ", code: " + code + ", message:" + message);
        DownloadTask task = null;
        synchronized (indexLock) {
            task = taskIndex.get(item.getId());
            if (null == task) {
                Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            // Retry if possible
            if (NetworkUtil.isNetworkAvailable(context) && task.getLeftRetryCount() > 0
                    && (DownloadType.MusicDownload.equals(downloadType) || DownloadType.OfflineStreaming.equals(downloadType))) {
                task.setLeftRetryCount(task.getLeftRetryCount() - 1);
                manager.resumeItem(item, this, null, reqCreator);
                return;
            }

            changeTaskStatus(Status.Failed, task);
            task.setLastConnErrCode(String.valueOf(code));
            task.setLastConnErrMessage(message);
        }

        reschedule();
        notifyObservers(task, NotifyEventType.onConnError);

        //only report errors of music download and offline streaming
        if(downloadType == DownloadType.MusicDownload) {
        	GATool.submitEvent("downloadmusic_error", String.valueOf(code), item.getName());
        } else if(downloadType == DownloadType.OfflineStreaming) {
        	GATool.submitEvent("offlinemusic_error", String.valueOf(code), item.getName());
        }
    }

    @Override
    public void onFirstProcess(DownloadItem item) {
        Logger.d(TAG, "receive onFirstProcess callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task = null;
        synchronized (indexLock) {
            task = taskIndex.get(item.getId());
            if (task == null) {
                Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            // The task may have been Queuing, Paused or Downloading. The manager's sizes are
            // recorded, and reschedule is not called because this task now occupies the
            // Downloading list.
            changeTaskStatus(Status.Downloading, task);
            task.setTotal(item.getTotalSize());
            task.setCurrent(item.getDownloadedSize());
        }

        notifyObservers(task, NotifyEventType.onStart);
    }

    @Override
    public void onPause(DownloadItem item) {
        Logger.d(TAG, "receive onPause callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task = null;
        synchronized (indexLock) {
            task = taskIndex.get(item.getId());
            if (null == task) {
                Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            changeTaskStatus(Status.Paused, task);
        }
        reschedule();
        notifyObservers(task, NotifyEventType.onPause);
    }

    @Override
    public void onProgress(DownloadItem item) {
        Logger.d(TAG, "receive onProgress callback, taskId:" + item.getId() + ", type:" + downloadType + ", <" + item.getDownloadedSize() + ", " + item.getTotalSize() + ">");
        DownloadTask task = null;
        synchronized (indexLock) {
            task = taskIndex.get(item.getId());
            if (null == task) {
                Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            task.setTotal(item.getTotalSize());
            task.setCurrent(item.getDownloadedSize());
            // Because changeTaskStatus removes and re-appends, each progress callback moves this
            // task to the tail of the Downloading list.
            changeTaskStatus(Status.Downloading, task);
        }

        notifyObservers(task, NotifyEventType.onProgress);
    }

    @Override
    public void onWait(DownloadItem item) {
        Logger.d(TAG, "receive onWait callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task = null;
        synchronized (indexLock) {
            task = taskIndex.get(item.getId());
            if (null == task) {
                Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            // The task goes back to the tail of Queuing, and reschedule is not called here, so no
            // other task is started by this callback.
            changeTaskStatus(Status.Queuing, task);
        }

        notifyObservers(task, NotifyEventType.onQueuing);
    }

    void handleUserLogout() {

    }

    /**
     * Asks the manager to pause every indexed task, then replaces the index, the status lists and
     * both observer maps with fresh empty ones. Pause callbacks that arrive afterwards find no
     * task and are ignored. Tasks come back only through a new init or addTask.
     */
    public void reset() {
        Logger.d(TAG, "reset begin");
        Logger.d(TAG, "taskIndex.size():" + taskIndex.size());
        synchronized (indexLock) {
            for (int i = 0; i < taskIndex.size(); i++) {
                int taskId = taskIndex.keyAt(i);
                Logger.d(TAG, "taskId:" + taskId);
                DownloadTask task = taskIndex.get(taskId);
                Logger.d(TAG, "task:" + task);
                if (task != null) {
                    DownloadItem item = new DownloadItem();
                    item.setId(taskId);
                    manager.pauseItem(item);
                }
            }
            // New containers are assigned under indexLock, so the loop above sees the old index
            // while the pauses are requested.
            taskIndex = new SparseArray<DownloadTask>();
            downloadTasks = new ArrayList<LinkedList<DownloadTask>>();

            for (int i = 0; i < Status.values().length; i++) {
                downloadTasks.add(new LinkedList<DownloadTask>());
            }
        }

        synchronized (listObserversLock) {
            listObservers = new SparseArray<SafeDownloadListObserver>();
        } 

        synchronized (taskObserversLock) {
            taskObservers = new SparseArray<SafeDownloadTaskObserver>();
        }
        Logger.d(TAG, "reset end");
    }

}
