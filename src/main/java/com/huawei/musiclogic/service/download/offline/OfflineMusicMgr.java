/*
 * Keeps an in-memory cache of offline music, grouped into album, playlist and single-track
 * entries, built from the offline database and the download logic's finished and unfinished
 * OfflineStreaming tasks. Most add, delete and update calls start a new thread. That thread writes
 * database rows, starts or removes download tasks, adjusts or rebuilds the cache under offlineLock
 * and then notifies the registered OfflineMusicCallback listeners. Database rows and download
 * tasks are matched through a foreign key that ForeignKeyGenerator.getProvisionCode derives from
 * each task. The observer registered in registerCallback chooses between a plain state-change
 * notification and a full cache rebuild. Getters return copies taken under the lock.
 */
package com.huawei.musiclogic.service.download.offline;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.DownloadListObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.download.db.ForeignKeyGenerator;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo.OfflineType;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.service.download.offline.callback.OfflineMusicCallback;
import com.huawei.musiclogic.service.download.offline.db.OfflineDbMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 离线音乐模块入口类，包括离线音乐缓存的管理，以及对外接口的实现
 *
 */
public class OfflineMusicMgr {

    /**
     * Used as the log tag and as the first CommonInput argument when monitoring unfinished tasks.
     */
    private static final String TAG = "OfflineMusicMgr";

    /**
     * Created eagerly, so the constructor looks up its two logics from LogicCenter as soon as the
     * class is initialized, and keeps whatever it gets for the life of the process.
     */
    private static OfflineMusicMgr mInstance = new OfflineMusicMgr();

    /**
     * One entry per cached album id; its finish-task list holds only completed tasks.
     * syncUpdateCacheOfflines replaces the whole queue.
     */
    private Queue<MusicOfflineInfo> mAlbumOfflineList = new ConcurrentLinkedQueue<MusicOfflineInfo>();

    /**
     * One entry per cached playlist id, filled and replaced the same way as the album queue.
     */
    private Queue<MusicOfflineInfo> mPlaylistOfflineList = new ConcurrentLinkedQueue<MusicOfflineInfo>();

    /**
     * Completed single-track tasks (OfflineType.Music), flattened out of every Music group when
     * the cache is rebuilt.
     */
    private Queue<DownloadTask> mMusicOfflineList = new ConcurrentLinkedQueue<DownloadTask>();

    /**
     * Unfinished offline tasks reported by the download logic, sorted by task id.
     * OfflineTaskObserver compares its size with each new downloading list.
     */
    private Queue<DownloadTask> mUnfinishOfflineList = new ConcurrentLinkedQueue<DownloadTask>();

    /**
     * Listeners for add, delete, cache-update and state-change events. The concurrent queue lets
     * other threads register while a notification loop is iterating.
     */
    private Queue<OfflineMusicCallback> callbackList = new ConcurrentLinkedQueue<OfflineMusicCallback>();

    /**
     * A single observer instance, handed to the download logic on every registerCallback call.
     */
    private OfflineTaskObserver mOfflineTaskObserver = new OfflineTaskObserver();

    /**
     * Each queue is thread-safe on its own, but clear-then-addAll and multi-queue scans are not
     * atomic. This lock makes getters see either the old contents or the new ones, never a
     * half-cleared queue.
     */
    private final Object offlineLock = new Object();

    private IDownloadLogic mDownloadLogic;

    private IApplicationLogic applicationLogic;

    private OfflineMusicMgr() {
        // Both logics are fetched once here and used from background threads afterwards; the casts
        // assume LogicCenter returns these interface types.
        mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.DownloadLogic);
        applicationLogic = (IApplicationLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);
    }

    /**
     * 获取离线音乐管理单实例
     *
     * @return 单实例
     */
    public static OfflineMusicMgr getInstance() {
        return mInstance;
    }

    /**
     * 注册监听，并监听未完成的离线任务
     *
     * @param callback 回调内容
     */
    public void registerCallback(OfflineMusicCallback callback) {
        // Each registration issues monitorUnfinishedTasks again with the same observer.
        // Registering the same callback twice puts it in the queue twice, so it is notified twice.
        callbackList.add(callback);
        CommonInput offlineInput = new CommonInput(TAG, null);
        offlineInput.setDownloadListObserver(mOfflineTaskObserver);
        mDownloadLogic.monitorUnfinishedTasks(offlineInput,
                DownloadTask.DownloadType.OfflineStreaming);
    }

    /**
     * 去注册监听
     *
     * @param callback 回调内容
     */
    public void unregisterCallback(OfflineMusicCallback callback) {
        // Removes one occurrence of the callback; the unfinished-task monitoring started at
        // registration is left running.
        callbackList.remove(callback);
    }

    /**
     * 离线音乐
     *
     * @param offlineInfo 离线信息
     */
    public void offlineMusics(final MusicOfflineInfo offlineInfo) {
        // The tip is saved on the caller's thread before the background work starts.
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_offlinestream_tip, null, true);
        // Every call gets its own thread, so two quick calls are not serialized and listener
        // callbacks arrive on these worker threads.
        new Thread(new Runnable() {

            @Override
            public void run() {
                syncOfflineMusics(offlineInfo);
            }
        }).start();
    }

    /**
     * 更新离线缓存
     *
     */
    public void updateCacheOfflines() {
        // Rebuilds the whole cache off the caller's thread; listeners get
        // callbackOfflineCacheUpdate when it finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                syncUpdateCacheOfflines();
            }
        }).start();
    }

    /**
     * 清理缓存
     *
     */
    public void clearCacheOfflines() {
        // Clears memory only: database rows and download tasks stay, and no listener is notified
        // here.
        synchronized (offlineLock) {
            mAlbumOfflineList.clear();
            mMusicOfflineList.clear();
            mPlaylistOfflineList.clear();
            mUnfinishOfflineList.clear();
        }
    }

    /**
     * 删除离线
     *
     * @param offlineType 离线类型
     * @param catelogId 分类ID
     */
    public void deleteOfflineMusics(final OfflineType offlineType, final String catelogId) {
        // Runs the whole-collection delete on a new thread; the call returns before anything is
        // removed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                syncDeleteOfflineMusics(offlineType, catelogId);
            }
        }).start();
    }

    /**
     * 删除离线任务
     *
     * @param offlineType 离线类型
     * @param catelogId 分类ID
     * @param downloadTasks 待删除离线的任务列表
     */
    public void deleteOfflineMusic(final OfflineType offlineType,
                                   final String catelogId, final List<DownloadTask> downloadTasks) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A null list does nothing. Each task is processed separately, so listeners can
                // receive one delete callback per task.
                if (downloadTasks != null) {
                    for (DownloadTask downloadTask : downloadTasks) {
                        syncDeleteOfflineMusic(offlineType, catelogId, downloadTask);
                    }
                }
            }
        }).start();
    }

    /**
     * 删除未完成下载任务
     *
     * @param downloadTask 下载任务
     */
    public void deleteUnFinishMusic(final DownloadTask downloadTask) {
        // Runs on its own thread; a null task is ignored in the sync method.
        new Thread(new Runnable() {

            @Override
            public void run() {
                syncDeleteUnfinishOfflineMusic(downloadTask);
            }
        }).start();
    }

    /**
     * 删除所有离线
     *
     */
    public void deleteAllOfflines() {
        // 删除数据库
        OfflineDbMgr.getInstance().deleteAll();
        // 更新cache
        clearCacheOfflines();
        // 请求刷新UI
        callbackOfflineCacheUpdate();
        // Unlike the other mutating entry points, this runs on the caller's thread. It clears only
        // the database rows, the cache and the recent-type preference; no mDownloadLogic call is
        // made here.
        removeRecentOfflineType();
    }

    /**
     * 获取专辑离线列表
     *
     * @return 专辑离线列表
     */
    public List<MusicOfflineInfo> getCacheAlbumOfflines() {
        // Copies the queue under the lock so the caller can iterate freely. The MusicOfflineInfo
        // objects in the copy are the same instances the cache holds.
        synchronized (offlineLock) {
            List<MusicOfflineInfo> offlineList = new ArrayList<MusicOfflineInfo>();
            for (MusicOfflineInfo offlineInfo : mAlbumOfflineList) {
                offlineList.add(offlineInfo);
            }
            return offlineList;
        }
    }

    /**
     * 获取播放列表离线列表
     *
     * @return 播放列表离线列表
     */
    public List<MusicOfflineInfo> getCachePlaylistOfflines() {
        // Same snapshot approach as the album getter, applied to the playlist queue.
        synchronized (offlineLock) {
            List<MusicOfflineInfo> offlineList = new ArrayList<MusicOfflineInfo>();
            for (MusicOfflineInfo offlineInfo : mPlaylistOfflineList) {
                offlineList.add(offlineInfo);
            }
            return offlineList;
        }
    }

    /**
     * 获取离线音乐列表
     *
     * @return 离线音乐列表
     */
    public List<DownloadTask> getCacheMusicOfflines() {
        // Snapshot of the completed single-track tasks, taken under the lock.
        synchronized (offlineLock) {
            List<DownloadTask> offlineList = new ArrayList<DownloadTask>();
            for (DownloadTask offlineInfo : mMusicOfflineList) {
                offlineList.add(offlineInfo);
            }
            return offlineList;
        }
    }

    /**
     * 获取未完成的离线音乐列表
     *
     * @return 未完成的离线音乐列表
     */
    public List<DownloadTask> getCacheUnfinishOfflines() {
        // Snapshot of the unfinished tasks, in task-id order as stored by
        // updateUnFinishOfflineCache.
        synchronized (offlineLock) {
            List<DownloadTask> offlineList = new ArrayList<DownloadTask>();
            for (DownloadTask offlineInfo : mUnfinishOfflineList) {
                offlineList.add(offlineInfo);
            }
            return offlineList;
        }
    }

    /**
     * 从缓存中取专辑、播放列表、或音乐离线信息，注意：返回的离线信息中的下载任务都是已完成的离线音乐
     *
     * @param offlineType 离线类型
     * @param id id
     * @return MusicOfflineInfo
     */
    public MusicOfflineInfo getCacheMusicOffline(OfflineType offlineType, String id) {
        MusicOfflineInfo offlineInfo = null;
        // Returns null when the type is null, the id is null or empty, or no album or playlist
        // matches.
        if (offlineType != null &&
                !StringUtil.isNullOrEmpty(id)) {
            synchronized (offlineLock) {
                if (offlineType == OfflineType.Album) {
                    // For albums and playlists, the cached instance itself is returned, not a
                    // copy.
                    offlineInfo = getOfflineInfoFromList(id, mAlbumOfflineList);
                } else if (offlineType == OfflineType.Playlist) {
                    offlineInfo = getOfflineInfoFromList(id, mPlaylistOfflineList);
                } else if (offlineType == OfflineType.Music) {
                    // For Music the id only needs to be non-empty. A new info is built on every
                    // call and holds every cached single-track task.
                    offlineInfo = MusicOfflineInfo.genMusicOfflineInfo(null);
                    for (DownloadTask downloadTask : mMusicOfflineList) {
                        offlineInfo.addFinishTask(downloadTask);
                    }
                }
            }
        }
        return offlineInfo;
    }

    /**
     * 从列表中匹配
     *
     * @param id id
     * @param list 列表
     * @return 信息
     */
    private MusicOfflineInfo getOfflineInfoFromList(String id, Queue<MusicOfflineInfo> list) {
        MusicOfflineInfo offlineInfo = null;
        // Linear scan that stops at the first entry whose id equals the given one.
        for (MusicOfflineInfo info : list) {
            if (id.equals(info.getId())) {
                offlineInfo = info;
                break;
            }
        }
        return offlineInfo;
    }

    /**
     * 获取离线个数
     *
     * @param offlineType 离线类型
     * @param id id
     * @return 离线个数
     */
    public int getOfflinedNum(OfflineType offlineType, String id) {
        int num = 0;
        // Only a null id is rejected here, unlike getCacheMusicOffline. For Music the id is
        // ignored and the total single-track count is returned. Anything unmatched yields 0.
        if (offlineType != null &&
                id != null) {
            synchronized (offlineLock) {
                switch (offlineType) {
                    case Album: {
                        num = getOfflineNumFromList(id, mAlbumOfflineList);
                        break;
                    }
                    case Playlist: {
                        num = getOfflineNumFromList(id, mPlaylistOfflineList);
                        break;
                    }
                    case Music:
                        num = mMusicOfflineList.size();
                        break;
                    default:
                        break;
                }
            }
        }
        return num;
    }

    /**
     * 获取离线的个数
     *
     * @param id id
     * @param list 列表
     * @return 离线的个数
     */
    private int getOfflineNumFromList(String id, Queue<MusicOfflineInfo> list) {
        int num = 0;
        for (MusicOfflineInfo info : list) {
            if (id.equals(info.getId())) {
                // The count comes from the matching entry's finished tasks, so unfinished
                // downloads are not counted.
                num = info.getFinishedNum();
                break;
            }
        }
        return num;
    }

    /**
     * 读取最近离线的类型
     *
     * @return 离线类型
     */
    public OfflineType getRecentOfflineType() {
        // syncOfflineMusics stores the enum's int value as a string; it is parsed back and mapped
        // to the enum here.
        String recentOfflineTypeStr = PersonalData.getInstance().getString("KEY_RECENT_OFFLINE_TYPE");
        return OfflineType.getOfflineType(StringUtil.getIntValue(recentOfflineTypeStr));
    }

    /**
     * 移除离线类型
     *
     */
    public void removeRecentOfflineType() {
        // Called by deleteAllOfflines, so after a full wipe getRecentOfflineType no longer
        // reflects the last offlined type.
        PersonalData.getInstance().removeString("KEY_RECENT_OFFLINE_TYPE");
    }

    /**
     * 执行离线
     *
     * @param offlineInfo 离线信息
     */
    private void syncOfflineMusics(final MusicOfflineInfo offlineInfo) {
        // A null info or a missing type means nothing is stored, started or notified.
        if (offlineInfo != null &&
                offlineInfo.getOfflineType() != null) {
            // The recent type is recorded before any database or download work, so it is set even
            // if a later step fails.
            PersonalData.getInstance().saveString("KEY_RECENT_OFFLINE_TYPE",
                    String.valueOf(offlineInfo.getOfflineType().getValue()));
            // This timestamp is copied into every row of the batch as offlineTime, so all tracks
            // of one request share it.
            offlineInfo.setCreateTime(System.currentTimeMillis());
            // 保存到数据库
            List<MusicContent> musicList = offlineInfo.getMusicList();
            List<OfflineDbItem> offlineDbItemList = new ArrayList<OfflineDbItem>();
            List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
            // The quality is read once and applied to every task in the batch.
            DownloadTask.QualityType qualityType = applicationLogic.getStreamAndOfflineQuality();
            for (MusicContent musicContent : musicList) {
                DownloadTask downloadTask = DownloadTask.genOfflineStreamingTask(musicContent,
                        GlobalConstants.MusicConstants.MusicType.FullTrack, qualityType,
                        DownloadTask.UrlType.full);
                downloadTaskList.add(downloadTask);
                // One database row per track, each carrying the collection's metadata plus that
                // track's foreign key. For example, a 10-track album gives 10 rows with the same
                // type and catelogid but different keys.
                OfflineDbItem offlineDbItem = genDbItemByOfflineInfo(offlineInfo);
                offlineDbItem.setForeignKey(ForeignKeyGenerator.getProvisionCode(downloadTask));
                // A row with no foreign key is skipped, but its task was already added to
                // downloadTaskList and is still started below.
                if (!StringUtil.isNullOrEmpty(offlineDbItem.getForeignKey())) {
                    offlineDbItemList.add(offlineDbItem);
                } else {
                    Logger.w(TAG, "syncOfflineMusics, no foreign key, ignore, name = "
                            + offlineDbItem.getName());
                }
            }
            // Rows are written before the downloads start. The in-memory cache is not changed
            // here; callbackOfflineAdd only notifies listeners.
            OfflineDbMgr.getInstance().insertOrUpdate(offlineDbItemList);
            // 开始离线
            mDownloadLogic.offlineMusics(null, downloadTaskList.toArray(new DownloadTask[downloadTaskList.size()]));
            // 回调
            callbackOfflineAdd();
        }
    }

    /**
     * 删除离线
     *
     * @param offlineType 离线类型
     * @param catelogId 分类ID
     */
    private void syncDeleteOfflineMusics(OfflineType offlineType, String catelogId) {
        // The log label is shared with the single-track delete below.
        Logger.d(TAG, "syncDeleteOfflineMusics, offlineType: " + offlineType
                + ", catelogId: " + catelogId);
        if (offlineType != null &&
                !StringUtil.isNullOrEmpty(catelogId)) {
            // The cached entry is dropped first. Because of that, isDownloadTaskExist below counts
            // only references from other albums, playlists or single tracks.
            deleteOfflineMusicsInCache(offlineType, catelogId);

            // All current offline tasks, finished and unfinished, keyed by foreign key, so that
            // rows can be mapped back to task ids.
            Map<String, DownloadTask> curAllOfflineTasks = new HashMap<String, DownloadTask>();
            getCurAllOfflineTasks(curAllOfflineTasks);

            // 获取待删除离线缓存列表，然后删除依赖的离线任务，删除列表，最后更新缓存
            List<OfflineDbItem> offlineDbItemList = OfflineDbMgr.getInstance().query(
                    offlineType.getValue(), catelogId);
            // The rows were queried before this delete so their foreign keys are still available
            // for removing tasks.
            OfflineDbMgr.getInstance().delete(offlineType.getValue(), catelogId);

            if (offlineDbItemList != null) {
                for (OfflineDbItem offlineDbItem : offlineDbItemList) {
                    // A task is removed only when no other cached entry still references its key.
                    // For example, a track in both an album and a playlist keeps its download when
                    // only the album is deleted. This check sees only finished tasks held in the
                    // cache.
                    if (!isDownloadTaskExist(offlineDbItem.getForeignKey())) {
                        DownloadTask deleteDownloadTask = curAllOfflineTasks.get(offlineDbItem
                                .getForeignKey());
                        if (deleteDownloadTask != null) {
                            // Completed tasks are removed through removeFinishedDownloadTask and
                            // all other statuses through removeTask.
                            if (DownloadTask.Status.Complete == deleteDownloadTask.getStatus()) {
                                mDownloadLogic.removeFinishedDownloadTask(
                                        DownloadTask.DownloadType.OfflineStreaming,
                                        deleteDownloadTask.getTaskId());
                            } else {
                                mDownloadLogic.removeTask(
                                        DownloadTask.DownloadType.OfflineStreaming,
                                        deleteDownloadTask.getTaskId());
                            }
                        }
                    }
                }
            }
            // Task removals can change the unfinished list, so it is re-read. The album, playlist
            // and music caches were already adjusted at the start.
            updateUnFinishOfflineCache();
            // 回调
            callbackOfflineDelete();
        }
    }

    /**
     * 删除离线
     *
     * @param offlineType 离线类型
     * @param catelogId 分类ID
     * @param downloadTask 下载任务
     */
    private void syncDeleteOfflineMusic(OfflineType offlineType,
                                        String catelogId, DownloadTask downloadTask) {
        // The key is derived from the given task. A null task or an empty key fails the guard
        // below, so nothing is removed.
        String foreignKey = ForeignKeyGenerator.getProvisionCode(downloadTask);
        Logger.d(TAG, "syncDeleteOfflineMusics, offlineType: " + offlineType
                + ", catelogId: " + catelogId + ", foreignKey: " + foreignKey);
        if (offlineType != null &&
                !StringUtil.isNullOrEmpty(catelogId) &&
                !StringUtil.isNullOrEmpty(foreignKey)) {
            // Only this track is taken out of the cached entry's finish list; the entry itself
            // stays even if it becomes empty.
            deleteOfflineMusicInCache(offlineType, catelogId, foreignKey);

            Map<String, DownloadTask> curAllOfflineTasks = new HashMap<String, DownloadTask>();
            getCurAllOfflineTasks(curAllOfflineTasks);

            // 获取待删除离线缓存列表，然后删除依赖的离线任务，删除列表，最后更新缓存
            OfflineDbItem offlineDbItem = OfflineDbMgr.getInstance().query(
                    offlineType.getValue(), catelogId, foreignKey);
            // Deletes the single row matching type, catelogid and key. The row was read just
            // before so its key can be checked.
            OfflineDbMgr.getInstance().delete(offlineType.getValue(), catelogId, foreignKey);

            // Same shared-reference rule as the whole-collection delete: the download survives
            // while another cached entry still holds the key.
            if (offlineDbItem != null &&
                    !isDownloadTaskExist(offlineDbItem.getForeignKey())) {
                DownloadTask deleteDownloadTask = curAllOfflineTasks.get(offlineDbItem
                        .getForeignKey());
                if (deleteDownloadTask != null) {
                    if (DownloadTask.Status.Complete == deleteDownloadTask.getStatus()) {
                        mDownloadLogic.removeFinishedDownloadTask(
                                DownloadTask.DownloadType.OfflineStreaming,
                                deleteDownloadTask.getTaskId());
                    } else {
                        mDownloadLogic.removeTask(
                                DownloadTask.DownloadType.OfflineStreaming,
                                deleteDownloadTask.getTaskId());
                    }
                }
            }
            updateUnFinishOfflineCache();
            // 回调
            callbackOfflineDelete();
        }
    }

    /**
     * 删除未完成下载任务
     *
     * @param downloadTask 下载任务
     */
    private void syncDeleteUnfinishOfflineMusic(DownloadTask downloadTask) {
        if (downloadTask != null) {
            // Unlike the other deletes, this removes the task with no shared-reference check.
            if (DownloadTask.Status.Complete == downloadTask.getStatus()) {
                mDownloadLogic.removeFinishedDownloadTask(DownloadTask.DownloadType.OfflineStreaming,
                        downloadTask.getTaskId());
            } else {
                mDownloadLogic.removeTask(DownloadTask.DownloadType.OfflineStreaming,
                        downloadTask.getTaskId());
            }
            String foreignKey = ForeignKeyGenerator.getProvisionCode(downloadTask);
            // Database rows are deleted by foreign key alone. The album, playlist and music caches
            // are not touched; only the unfinished cache is refreshed.
            OfflineDbMgr.getInstance().delete(foreignKey);
            updateUnFinishOfflineCache();
            // 回调
            callbackOfflineDelete();
        }
    }

    /**
     * 获取当前所有的离线下载任务，包括：已完成的和未完成的
     *
     * @param allOfflineTasks 获取结果列表
     */
    private void getCurAllOfflineTasks(Map<String, DownloadTask> allOfflineTasks) {
        // Finished tasks are inserted first and unfinished ones second, so when both lists carry
        // the same key, the unfinished task wins.
        List<DownloadTask> curFinishOfflineTasks = mDownloadLogic
                .queryFinishedOfflineDownloadTasks();
        List<DownloadTask> curUnFinishOfflineTasks = mDownloadLogic
                .queryUnfinishedOfflineDownloadTask();
        if (curFinishOfflineTasks != null) {
            for (DownloadTask downloadTask : curFinishOfflineTasks) {
                String foreignKey = ForeignKeyGenerator.getProvisionCode(downloadTask);
                // Tasks without a key cannot be matched to a row and are left out.
                if (foreignKey != null) {
                    allOfflineTasks.put(foreignKey, downloadTask);
                }
            }
        }
        if (curUnFinishOfflineTasks != null) {
            for (DownloadTask downloadTask : curUnFinishOfflineTasks) {
                String foreignKey = ForeignKeyGenerator.getProvisionCode(downloadTask);
                if (foreignKey != null) {
                    allOfflineTasks.put(foreignKey, downloadTask);
                }
            }
        }
    }

    /**
     * 删除离线缓存
     *
     * @param offlineType 离线类型
     * @param catelogId 分类ID
     */
    private void deleteOfflineMusicsInCache(OfflineType offlineType, String catelogId) {
        synchronized (offlineLock) {
            // The caller holds no lock; this method takes offlineLock so the removal cannot
            // interleave with a rebuild swap.
            if (offlineType == OfflineType.Album) {
                deleteAlbumOfflineInfo(catelogId);
            } else if (offlineType == OfflineType.Playlist) {
                deletePlaylistOfflineInfo(catelogId);
            } else if (offlineType == OfflineType.Music) {
                // For Music, every cached single track is cleared, whatever catelogId is.
                mMusicOfflineList.clear();
            }
        }
    }

    /**
     * 删除播放列表离线
     *
     * @param catelogId 分类ID
     */
    private void deletePlaylistOfflineInfo(String catelogId) {
        // Removes only the first matching entry. The concurrent queue's iterator tolerates the
        // removal, and the loop breaks at once anyway.
        for (MusicOfflineInfo offlineInfo : mPlaylistOfflineList) {
            if (catelogId.equals(offlineInfo.getId())) {
                mPlaylistOfflineList.remove(offlineInfo);
                break;
            }
        }
    }

    /**
     * 删除专辑离线
     *
     * @param catelogId 分类ID
     */
    private void deleteAlbumOfflineInfo(String catelogId) {
        for (MusicOfflineInfo offlineInfo : mAlbumOfflineList) {
            if (catelogId.equals(offlineInfo.getId())) {
                mAlbumOfflineList.remove(offlineInfo);
                break;
            }
        }
    }

    /**
     * 删除离线缓存
     *
     * @param offlineType 离线类型
     * @param catelogId 分类ID
     * @param foreignKey 云协议码
     */
    private void deleteOfflineMusicInCache(OfflineType offlineType,
                                           String catelogId, String foreignKey) {
        synchronized (offlineLock) {
            if (offlineType == OfflineType.Album) {
                // Every album entry with this id is visited, and the first task with the matching
                // key is removed from each.
                for (MusicOfflineInfo offlineInfo : mAlbumOfflineList) {
                    if (catelogId.equals(offlineInfo.getId())) {
                        if (offlineInfo.getFinishTask() != null) {
                            // The inner loop breaks right after remove, so the iterator is never
                            // advanced after the list has changed.
                            for (DownloadTask downloadTask : offlineInfo.getFinishTask()) {
                                String tmpForeignKey = ForeignKeyGenerator
                                        .getProvisionCode(downloadTask);
                                if (foreignKey.equals(tmpForeignKey)) {
                                    offlineInfo.getFinishTask().remove(downloadTask);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (offlineType == OfflineType.Playlist) {
                for (MusicOfflineInfo offlineInfo : mPlaylistOfflineList) {
                    if (catelogId.equals(offlineInfo.getId())) {
                        if (offlineInfo.getFinishTask() != null) {
                            for (DownloadTask downloadTask : offlineInfo.getFinishTask()) {
                                String tmpForeignKey = ForeignKeyGenerator
                                        .getProvisionCode(downloadTask);
                                if (foreignKey.equals(tmpForeignKey)) {
                                    offlineInfo.getFinishTask().remove(downloadTask);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (offlineType == OfflineType.Music) {
                // For Music the catelogId is not consulted: the first cached single track with
                // this key is removed.
                for (DownloadTask downloadTask : mMusicOfflineList) {
                    String tmpForeignKey = ForeignKeyGenerator.getProvisionCode(downloadTask);
                    if (foreignKey.equals(tmpForeignKey)) {
                        mMusicOfflineList.remove(downloadTask);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 检查云协议码是否存在下载任务
     *
     * @param foreignKey 云协议码
     * @return true: 存在
     */
    private boolean isDownloadTaskExist(String foreignKey) {
        boolean isExist = false;
        // A null or empty key is reported as not existing.
        if (!StringUtil.isNullOrEmpty(foreignKey)) {
            synchronized (offlineLock) {
                // Albums are checked first, then playlists, then single tracks. Only finished
                // tasks held in the cache count as references.
                if (isTaskExistInMusicList(foreignKey, mAlbumOfflineList)) {
                    isExist = true;
                } else if (isTaskExistInMusicList(foreignKey, mPlaylistOfflineList)) {
                    isExist = true;
                } else {
                    for (DownloadTask downloadTask : mMusicOfflineList) {
                        if (foreignKey.equals(ForeignKeyGenerator.getProvisionCode(downloadTask))) {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * 云协议码是否存在
     *
     * @param foreignKey 云协议码
     * @param musicList 音乐列表
     * @return true: 存在
     */
    private boolean isTaskExistInMusicList(String foreignKey, Queue<MusicOfflineInfo> musicList) {
        for (MusicOfflineInfo offlineInfo : musicList) {
            // Null entries and entries without a finish list are skipped.
            if (offlineInfo != null && offlineInfo.getFinishTask() != null) {
                for (DownloadTask downloadTask : offlineInfo.getFinishTask()) {
                    if (foreignKey.equals(ForeignKeyGenerator.getProvisionCode(downloadTask))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 更新缓存
     *
     */
    private void syncUpdateCacheOfflines() {
        // Groups database rows by "type|catelogid" so that all rows of one collection fold into a
        // single MusicOfflineInfo. The key list keeps first-seen order, which the HashMap would
        // lose.
        Map<String, MusicOfflineInfo> offlineInfoMap = new HashMap<String, MusicOfflineInfo>();
        List<String> offlineInfoKeyList = new ArrayList<String>();
        List<OfflineDbItem> offlineList = OfflineDbMgr.getInstance().queryAll();
        // Built once so each row's key lookup is a map hit instead of a scan of the finished
        // tasks.
        Map<String, DownloadTask> finishOfflineTaskMap = getFinishOfflineTaskMap();
        for (OfflineDbItem offlineDbItem : offlineList) {
            OfflineType offlineType = OfflineType
                    .getOfflineType(offlineDbItem.getOfflineTypeInt());
            // Rows with an unknown type, no foreign key or no catelogid are left out of the cache.
            if (offlineType != null &&
                    offlineDbItem.getForeignKey() != null &&
                    offlineDbItem.getCatelogid() != null) {
                Logger.d(TAG, "syncUpdateCacheOfflines, offlineDbItem, name: "
                        + offlineDbItem.getName()
                        + ", offlineTime: " + offlineDbItem.getOfflineTime());
                // For example, two rows of the same album produce the same key and share one info
                // object.
                String offlineKey = offlineDbItem.getOfflineType() + "|"
                        + offlineDbItem.getCatelogid();
                MusicOfflineInfo offlineInfo = offlineInfoMap.get(offlineKey);
                // Only the first row of a group provides the metadata; later rows just contribute
                // tasks. A row whose info cannot be built is skipped without being grouped.
                if (offlineInfo == null) {
                    offlineInfo = genOfflineInfoByDbItem(offlineDbItem);
                    if (offlineInfo == null) {
                        continue;
                    }
                    offlineInfoMap.put(offlineKey, offlineInfo);
                    offlineInfoKeyList.add(offlineKey);
                }

                // Only finished tracks are attached; tracks still downloading appear in
                // mUnfinishOfflineList instead.
                if (finishOfflineTaskMap.containsKey(offlineDbItem.getForeignKey())) {
                    offlineInfo.addFinishTask(finishOfflineTaskMap
                            .get(offlineDbItem.getForeignKey()));
                }
            }
        }

        List<MusicOfflineInfo> albumOfflineList = new ArrayList<MusicOfflineInfo>();
        List<MusicOfflineInfo> playlistOfflineList = new ArrayList<MusicOfflineInfo>();
        List<DownloadTask> musicOfflineList = new ArrayList<DownloadTask>();

        // Walking the key list instead of the map keeps the order in which the database returned
        // the groups.
        for (String key : offlineInfoKeyList) {
            MusicOfflineInfo musicOfflineInfo = offlineInfoMap.get(key);
            if (musicOfflineInfo != null &&
                    musicOfflineInfo.getOfflineType() != null) {
                // Each group's tasks are sorted before the group is published.
                musicOfflineInfo.sortFinishTask();
                switch (musicOfflineInfo.getOfflineType()) {
                    case Album: {
                        albumOfflineList.add(musicOfflineInfo);
                        break;
                    }
                    case Playlist: {
                        playlistOfflineList.add(musicOfflineInfo);
                        break;
                    }
                    case Music:
                        // Every Music group, whatever its catelogid, is merged into the one flat
                        // single-track list.
                        musicOfflineList.addAll(musicOfflineInfo.getFinishTask());
                        break;
                    default:
                        break;
                }
            }
        }

        // The unfinished cache is refreshed and swapped under its own lock acquisition. A reader
        // can therefore briefly see the new unfinished list alongside the old finished lists.
        updateUnFinishOfflineCache();

        // The lists are built outside the lock; only the clear-and-fill runs under it, so getters
        // are blocked just for the swap.
        synchronized (offlineLock) {
            mAlbumOfflineList.clear();
            mAlbumOfflineList.addAll(albumOfflineList);
            mPlaylistOfflineList.clear();
            mPlaylistOfflineList.addAll(playlistOfflineList);
            mMusicOfflineList.clear();
            mMusicOfflineList.addAll(musicOfflineList);
        }

        // Listeners are notified after the new contents are in place.
        callbackOfflineCacheUpdate();
    }

    /**
     * 更新未完成下载任务缓存
     *
     */
    private void updateUnFinishOfflineCache() {
        // Recorded only so the elapsed time can be logged at the end.
        long currentTime = System.currentTimeMillis();
        Logger.d(TAG, "updateUnFinishOfflineCache");
        List<DownloadTask> unfinishOfflineDownloadList = mDownloadLogic
                .queryUnfinishedOfflineDownloadTask();
        if (unfinishOfflineDownloadList != null) {
            // Sorts ascending by task id; a pair that includes a null task compares as equal.
            Collections.sort(unfinishOfflineDownloadList, new Comparator<DownloadTask>() {

                @Override
                public int compare(DownloadTask task1, DownloadTask task2) {
                    int result = 0;
                    if (task1 != null && task2 != null) {
                        result = task1.getTaskId() - task2.getTaskId();
                    }
                    return result;
                }
            });
        }
        // The cache is emptied even when the query returns null, leaving an empty list.
        synchronized (offlineLock) {
            mUnfinishOfflineList.clear();
            if (unfinishOfflineDownloadList != null) {
                mUnfinishOfflineList.addAll(unfinishOfflineDownloadList);
            }
        }
        Logger.d(TAG, "updateUnFinishOfflineCache, cost: "
                + (System.currentTimeMillis() - currentTime));
    }

    /**
     * 读取已完成的离线任务，按云协议码存放到map
     *
     * @return map
     */
    private Map<String, DownloadTask> getFinishOfflineTaskMap() {
        // Tasks with a null or empty key are skipped; for duplicate keys the task listed later
        // wins.
        Map<String, DownloadTask> finishOfflineTaskMap = new HashMap<String, DownloadTask>();
        List<DownloadTask> finishOfflineTaskList = mDownloadLogic
                .queryFinishedOfflineDownloadTasks();
        if (finishOfflineTaskList != null) {
            for (DownloadTask downloadTask : finishOfflineTaskList) {
                String foreignKey = ForeignKeyGenerator.getProvisionCode(downloadTask);
                if (!StringUtil.isNullOrEmpty(foreignKey)) {
                    finishOfflineTaskMap.put(foreignKey, downloadTask);
                }
            }
        }
        return finishOfflineTaskMap;
    }

    /**
     * 从数据库项生成离线信息
     *
     * @param offlineDbItem 数据库项
     * @return 离线信息
     */
    private MusicOfflineInfo genOfflineInfoByDbItem(OfflineDbItem offlineDbItem) {
        MusicOfflineInfo offlineInfo = null;
        // Returns null for a type value that has no OfflineType; the Music branch is the only one
        // that sets the id explicitly after building.
        OfflineType offlineType = OfflineType.getOfflineType(offlineDbItem
                .getOfflineTypeInt());
        if (offlineType == null) {
            return offlineInfo;
        }
        switch (offlineType) {
            case Album: {
                // The picture info is parsed back from the JSON string that genDbItemByOfflineInfo
                // wrote.
                offlineInfo = MusicOfflineInfo.genAlbumOfflineInfo(null, offlineDbItem.getName(),
                        offlineDbItem.getCatelogid(), offlineDbItem.getSingerName(),
                        JsonUtil.strToPictureInfo(offlineDbItem.getPictureInfo()));
                break;
            }
            case Playlist: {
                offlineInfo = MusicOfflineInfo.genPlaylistOfflineInfo(null, offlineDbItem.getName(),
                        offlineDbItem.getCatelogid(),
                        JsonUtil.strToPictureInfo(offlineDbItem.getPictureInfo()));
                break;
            }
            case Music: {
                offlineInfo = MusicOfflineInfo.genMusicOfflineInfo(null);
                // The Music info has no name or picture; only its id is set from the row's
                // catelogid.
                offlineInfo.setId(offlineDbItem.getCatelogid());
                break;
            }
            default:
                break;
        }
        if (offlineInfo == null) {
            return offlineInfo;
        }
        // The three extension fields round-trip unchanged between the rows and the cache.
        offlineInfo.setExt1(offlineDbItem.getExt1());
        offlineInfo.setExt2(offlineDbItem.getExt2());
        offlineInfo.setExt3(offlineDbItem.getExt3());
        return offlineInfo;
    }

    /**
     * 由离线信息生成数据库项
     *
     * @param offlineInfo 离线信息
     * @return 数据库项
     */
    private OfflineDbItem genDbItemByOfflineInfo(MusicOfflineInfo offlineInfo) {
        // Returns null when the info or its type is null.
        OfflineDbItem offlineDbItem = null;
        if (offlineInfo != null &&
                offlineInfo.getOfflineType() != null) {
            offlineDbItem = new OfflineDbItem();
            offlineDbItem.setCatelogid(offlineInfo.getId());
            offlineDbItem.setOfflineType(offlineInfo.getOfflineType().getValue());
            offlineDbItem.setName(offlineInfo.getName());
            offlineDbItem.setSingerName(offlineInfo.getSingerName());
            // The creation time is stored as a decimal string of epoch milliseconds.
            offlineDbItem.setOfflineTime(String.valueOf(offlineInfo.getCreateTime()));
            offlineDbItem.setPictureInfo(JsonUtil.pictureInfoToStr(offlineInfo.getPictureInfo()));
            offlineDbItem.setExt1(offlineInfo.getExt1());
            offlineDbItem.setExt2(offlineInfo.getExt2());
            offlineDbItem.setExt3(offlineInfo.getExt3());
        }
        return offlineDbItem;
    }

    /**
     * 缓存更新回调
     *
     */
    private void callbackOfflineCacheUpdate() {
        Logger.d(TAG, "callbackOfflineCacheUpdate");
        // Listeners run on the thread that performed the operation, usually one of the worker
        // threads started above.
        for (OfflineMusicCallback callback : callbackList) {
            callback.callbackOfflineCacheUpdate();
        }
    }

    /**
     * 添加离线回调
     *
     */
    private void callbackOfflineAdd() {
        Logger.d(TAG, "callbackOfflineAdd");
        for (OfflineMusicCallback callback : callbackList) {
            callback.callbackOfflineAdd();
        }
    }

    /**
     * 删除离线回调
     *
     */
    private void callbackOfflineDelete() {
        Logger.d(TAG, "callbackOfflineDelete");
        for (OfflineMusicCallback callback : callbackList) {
            callback.callbackOfflineDelete();
        }
    }

    /**
     * 离线状态改变回调
     *
     */
    private void callbackOfflineStateChanged() {
        Logger.d(TAG, "callbackOfflineStateChanged");
        for (OfflineMusicCallback callback : callbackList) {
            callback.callbackOfflineStateChanged();
        }
    }

    /**
     * The download logic reports list changes to this observer, and it decides whether the cache
     * must be rebuilt.
     */
    private class OfflineTaskObserver implements DownloadListObserver {

        @Override
        public void onChange(final List<DownloadTask> downloadingList) {
            Logger.d(TAG, "OfflineTaskObserver, onChange");
            // A null list counts as zero downloading tasks.
            int downloadingSize = downloadingList == null ? 0 : downloadingList.size();
            // Equal sizes are taken as a progress or state change only, so listeners are notified
            // without a rebuild. For example, if the cache holds 3 unfinished tasks and the new
            // list has 2, one task finished or was removed, so the full rebuild below moves it
            // into the finished caches.
            if (downloadingSize == mUnfinishOfflineList.size()) {
                callbackOfflineStateChanged();
            } else {
                // The rebuild queries the database and both task lists, so it runs on a new thread
                // instead of the notifying one.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        syncUpdateCacheOfflines();
                    }
                }).start();
            }
        }
    }
}
