/*
 * Keeps download tasks in memory, grouped by provision code in a map of lists. Subclasses supply
 * that map through getAllCaches and say through isInited whether it is ready. Adding, removing and
 * the finished and unfinished queries lock the manager and work on that map directly, so results
 * hold the cached task objects themselves. The filtered queries all go through the three-argument
 * queryDownloadTasks, which walks one provision list or every list and passes each match to a
 * callback. updateDownloadTask relies on those shared references to change a cached task in place.
 */
package com.huawei.musiclogic.service.download.memcache;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 抽出在线和离线缓存公共代码
 */
public abstract class AbstractDownloadMemCacheMgr implements IDownloadMemCacheMgr {
    private static final String TAG = "AbstractDownloadMemCacheMgr";

    /**
     * Adds the task under its provision code unless that code's list already holds a task with the
     * same task id. A duplicate is logged and ignored, so the object added first stays the cached
     * one. A missing list is created with capacity 1 and stored.
     */
    @Override
    public synchronized void addToCache(DownloadTask downloadTask) {
        // Before initCache this returns without storing anything, so tasks added early are
        // dropped.
        if (!isInited()) {
            Logger.w(TAG, "addToCache, cache manager is not inited");
            return;
        }
        String provisionId = downloadTask.getProvisionCode();
        Map<String, List<DownloadTask>> taskCacheMap = getAllCaches();
        List<DownloadTask> cacheDownlaodTasks = taskCacheMap.get(provisionId);
        if (cacheDownlaodTasks != null) {
            boolean isadded = false;
            for (int i = 0; i < cacheDownlaodTasks.size(); ++i) {
                if (cacheDownlaodTasks.get(i).getTaskId() == downloadTask.getTaskId()) {
                    isadded = true;
                    Logger.e(TAG, "addToCache is already added:" + downloadTask);
                    break;
                }
            }
            if (!isadded) {
                //不存在 新增
                cacheDownlaodTasks.add(downloadTask);
                Logger.d(TAG, "addToCache to exist task list");
            }
        } else {
            cacheDownlaodTasks = new ArrayList<>(1);
            cacheDownlaodTasks.add(downloadTask);
            taskCacheMap.put(provisionId, cacheDownlaodTasks);
            Logger.d(TAG, "addToCache to new task list");
        }
    }

    /**
     * The mode depends on whether the argument has a provision code. With a code, only that code's
     * list is searched, and the first task with the same id is removed. Without one, the argument
     * acts as a filter over every list: a non-null status and a positive task id must both match.
     */
    @Override
    public synchronized void removeFromCache(DownloadTask downloadTask) {
        Logger.d(TAG, "removeFromCache begin");
        String provisionCode = downloadTask.getProvisionCode();
        Map<String, List<DownloadTask>> cacheMap = getAllCaches();
        // The shown subclasses return an empty map before init, so null here only comes from a
        // null map passed to initCache.
        if (cacheMap == null) {
            Logger.d(TAG, "removeFromCache cacheMap is null");
            return;
        }
        if (!StringUtil.isNullOrEmpty(provisionCode)) {
            //指定了provisionId 直接删除
            List<DownloadTask> cacheDownlaodTasks = cacheMap.get(provisionCode);
            if (cacheDownlaodTasks == null) {
                Logger.d(TAG, "removeFromCache no match task in map");
                return;
            }
            for (int i = 0; i < cacheDownlaodTasks.size(); ++i) {
                if (cacheDownlaodTasks.get(i).getTaskId() == downloadTask.getTaskId()) {
                    cacheDownlaodTasks.remove(i);
                    // Removing the key once its list is empty means no provision code stays mapped
                    // to an empty list.
                    if (cacheDownlaodTasks.size() == 0) {
                        cacheMap.remove(provisionCode);
                    }
                    Logger.d(TAG, "removeFromCache remove from map");
                    // In this mode at most one task is removed per call.
                    break;
                }
            }
        } else {
            for (Map.Entry<String, List<DownloadTask>> entry : cacheMap.entrySet()) {
                List<DownloadTask> tasks = entry.getValue();
                // Walking backwards means removing index i does not shift tasks not yet checked.
                // For example, with tasks 0, 1 and 2, removing 2 leaves 0 and 1 where they were.
                for (int i = tasks.size() - 1; i >= 0; --i) {
                    boolean isMatch = true;
                    // With a null status and a task id of zero or less, no condition is set, so
                    // every task is kept rather than removed.
                    boolean hasMatchCondition = false;
                    if (downloadTask.getStatus() != null) {
                        hasMatchCondition = true;
                        if (downloadTask.getStatus() != tasks.get(i).getStatus()) {
                            isMatch = false;
                        }
                    }
                    if (downloadTask.getTaskId() > 0) {
                        hasMatchCondition = true;
                        if (downloadTask.getTaskId() != tasks.get(i).getTaskId()) {
                            isMatch = false;
                        }
                    }
                    if (hasMatchCondition && isMatch) {
                        Logger.d(TAG, "remove download task:" + tasks.get(i).getTaskId());
                        tasks.remove(i);
                    }
                }
                if (tasks.isEmpty()) {
                    cacheMap.remove(entry.getKey());
                }
            }
        }
        Logger.d(TAG, "removeFromCache end");
    }

    /**
     * A task with a null status is not Complete, so it counts as unfinished. Before init the
     * result is an empty list.
     */
    @Override
    public synchronized List<DownloadTask> queryUnfinishedDownloadTasks() {
        List<DownloadTask> unfinishedDownloadTask = new ArrayList<>();
        if (!isInited()) {
            Logger.w(TAG, "queryUnfinishedDownloadTasks, cache manager is not inited");
        } else {
            Map<String, List<DownloadTask>> taskCacheMap = getAllCaches();
            for (List<DownloadTask> tasks : taskCacheMap.values()) {
                for (DownloadTask task : tasks) {
                    if (task.getStatus() != DownloadTask.Status.Complete) {
                        unfinishedDownloadTask.add(task);
                    }
                }
            }
        }
        return unfinishedDownloadTask;
    }

    /**
     * Keeps only Complete tasks, so this result and the unfinished result split the cached tasks
     * between them.
     */
    @Override
    public synchronized List<DownloadTask> queryFinishedDownloadTasks() {
        Logger.d(TAG, "queryFinishedDownloadTasks begin");
        List<DownloadTask> finishedDownloadTask = new ArrayList<>();
        if (!isInited()) {
            Logger.w(TAG, "queryUnfinishedDownloadTasks, cache manager is not inited");
        } else {
            Map<String, List<DownloadTask>> taskCacheMap = getAllCaches();
            for (List<DownloadTask> tasks : taskCacheMap.values()) {
                for (DownloadTask task : tasks) {
                    if (task.getStatus() == DownloadTask.Status.Complete) {
                        finishedDownloadTask.add(task);
                    }
                }
            }
            Logger.d(TAG, "queryFinishedDownloadTasks finishedDownloadTasks size:" + finishedDownloadTask.size());
        }
        return finishedDownloadTask;
    }

    /**
     * Collects the callback's matches into a flat list in map iteration order. The delegated scan
     * holds the manager's lock.
     */
    @Override
    public List<DownloadTask> queryDownloadTasks(DownloadTask condition,
                                                 OtherQueryConditions otherConditions) {
        List<DownloadTask> resultTaskList = new ArrayList<>();
        queryDownloadTasks(condition, new IQueryDownloadTaskFromMapCallback() {
            @Override
            public void onPropertyMatch(DownloadTask downloadTask) {
                resultTaskList.add(downloadTask);
            }
        }, otherConditions);
        return resultTaskList;
    }

    /**
     * Regroups the matches by provision code into a new map, so adding or removing keys there
     * leaves the cache alone. The lists in it still hold the cached task objects.
     */
    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap(DownloadTask condition,
                                                                OtherQueryConditions otherConditions) {
        Map<String, List<DownloadTask>> resultTaskMap = new ConcurrentHashMap<>();
        queryDownloadTasks(condition, new IQueryDownloadTaskFromMapCallback() {
            @Override
            public void onPropertyMatch(DownloadTask downloadTask) {
                List<DownloadTask> addedTasks = resultTaskMap.get(downloadTask.getProvisionCode());
                if (addedTasks != null) {
                    addedTasks.add(downloadTask);
                } else {
                    addedTasks = new ArrayList<>(1);
                    addedTasks.add(downloadTask);
                    resultTaskMap.put(downloadTask.getProvisionCode(), addedTasks);
                }
            }
        }, otherConditions);
        return resultTaskMap;
    }

    /**
     * 从所有代执行的map中获取任务
     *
     * @param condition 查询的条件的属性
     * @param callback 最后结果
     * @param otherConditions 其他条件，例如数量
     */
    public synchronized void queryDownloadTasks(DownloadTask condition,
                                   IQueryDownloadTaskFromMapCallback callback,
                                   OtherQueryConditions otherConditions) {
        String provisionCode = condition.getProvisionCode();
        DownloadTask.DownloadType downloadType = condition.getDownloadType();
        DownloadTask.QualityType qualityType = condition.getQualityType();
        DownloadTask.Status status = condition.getStatus();
        // Task id and URL type are never filter fields here, so callers such as updateDownloadTask
        // filter by id afterwards.
        if (StringUtil.isNullOrEmpty(provisionCode) && downloadType == null && qualityType == null && status == null) {
            //属性全空不允许调
            throw new IllegalArgumentException("arguments are all empty");
        }
        Map<String, List<DownloadTask>> taskCacheMap = getAllCaches();
        if (taskCacheMap == null) {
            Logger.d(TAG, "getDownloadTasksFromCache cache, no data");
        } else {
            // The count runs across all lists, so the limit applies to the whole query. A null
            // otherConditions or a limit of 0 or less means no limit.
            long matchCount = 0;
            // A null code scans every list; otherwise only that code's list is read.
            if (provisionCode == null) {
                for (List<DownloadTask> tasks : taskCacheMap.values()) {
                    for (DownloadTask task : tasks) {
                        if ((downloadType != null && downloadType != task.getDownloadType())
                                || (qualityType != null && qualityType != task.getQualityType())
                                || (status != null && status != task.getStatus())) {
                            continue;
                        }
                        // The limit is checked before each callback. With limit 2, the third
                        // matching task causes a return after exactly two callbacks.
                        if(otherConditions != null && otherConditions.limit > 0 && matchCount == otherConditions.limit) {
                            Logger.d(TAG, "reach query limit:" + otherConditions.limit);
                            return;
                        }
                        callback.onPropertyMatch(task);
                        ++matchCount;
                    }
                }
                return;
            }
            List<DownloadTask> downloadTasks = taskCacheMap.get(provisionCode);
            if (downloadTasks != null) {
                for (DownloadTask task : downloadTasks) {
                    if ((downloadType != null && downloadType != task.getDownloadType())
                            || (qualityType != null && qualityType != task.getQualityType())
                            || (status != null && status != task.getStatus())) {
                        continue;
                    }
                    if (otherConditions != null && otherConditions.limit > 0 && matchCount == otherConditions.limit) {
                        Logger.d(TAG, "reach query limit:" + otherConditions.limit);
                        return;
                    }
                    callback.onPropertyMatch(task);
                    ++matchCount;
                }
                return;
            }
            // A code with no list gets here without any callback, so the caller's result is empty.
            Logger.d(TAG, "getDownloadTasksFromCache cache miss");
        }
    }

    /**
     * Query results share objects with the cache, so setting a field on the found task changes the
     * cached entry. Only the lookup runs under the lock; the setter call after it does not.
     */
    @Override
    public void updateDownloadTask(DownloadTask downloadTask) {
        Logger.d(TAG, "updateDownloadTask begin");
        //每次通过条件获取一首歌 获得引用 更新引用数据
        DownloadTask condition = new DownloadTask();
        condition.setTaskId(downloadTask.getTaskId());
        // The download type comes from this manager, so only tasks of the manager's own type can
        // match.
        condition.setDownloadType(getDownloadType());
        condition.setProvisionCode(downloadTask.getProvisionCode());
        condition.setUrlType(downloadTask.getUrlType());
        condition.setQualityType(downloadTask.getQualityType());
        OtherQueryConditions otherConditions = new OtherQueryConditions();
        // All tasks matching code, type and quality are fetched; the one with the same task id is updated.
        otherConditions.limit = 0;
        List<DownloadTask> resultTaskList = queryDownloadTasks(condition, otherConditions);
        DownloadTask resultTask = null;
        if (resultTaskList != null) {
            for (DownloadTask task : resultTaskList) {
                if (task.getTaskId() == downloadTask.getTaskId()) {
                    resultTask = task;
                    break;
                }
            }
        }
        // If no task has the same id, nothing changes. This also happens when the placeholder map
        // is empty before init.
        if (resultTask == null) {
            Logger.d(TAG, "updateDownloadTask cache miss");
            return;
        }
        //由于引用 只要取相应地址更新即可
        //下面只需要更新下载位置
        if(downloadTask.getLocalPath() != null) {
            // Only the local path is copied, and a null path on the argument leaves the cached
            // path unchanged.
            Logger.d(TAG, "updateDownloadTask set new localPath:" + downloadTask.getLocalPath());
            resultTask.setLocalPath(downloadTask.getLocalPath());
        }
        Logger.d(TAG, "updateDownloadTask end");
    }
}
