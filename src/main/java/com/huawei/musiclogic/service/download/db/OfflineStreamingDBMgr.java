/*
 * Keeps offline/streaming download tasks for the logged-in account and answers most queries from
 * an in-memory cache that is filled from the database on first use. Each public query or add
 * checks login first, then calls initMemCache. On first use, initMemCache creates the present-id
 * map and loads the whole task map through the parent class into the cache; later calls read only
 * the cache. The protected overrides build SQL filter fragments and turn stored
 * "provision,quality" foreign keys back into task fields. Clearing finished tasks works on files
 * and database rows directly, then prunes the cache.
 */
package com.huawei.musiclogic.service.download.db;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.download.memcache.IDownloadMemCacheMgr;
import com.huawei.musiclogic.service.download.memcache.OfflineMemCacheMgr;
import com.huawei.musiclogic.service.download.memcache.OtherQueryConditions;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline or streaming downloaded task db manager.
 */
public class OfflineStreamingDBMgr extends DefaultDownloadDBMgr {
    private static final String TAG = "OfflineStreamingDBMgr";

    /**
     * Null until initMemCache runs, then an empty HashMap; setTaskPropertiesByOldForeignKey reads
     * it without a null check.
     */
    private Map<String, String> mPresentIdAndMusicIdMap;

    /**
     * Cache mgr.
     */
    private IDownloadMemCacheMgr mMemCacheMgr = new OfflineMemCacheMgr();

    public OfflineStreamingDBMgr(DownloadManager manager, DownloadTask.DownloadType downloadType) {
        super(manager, downloadType);
    }

    /**
     * Returns null when the condition has neither a provision code nor a quality type. Otherwise a
     * missing part becomes the % wildcard and the comparison switches to like. For example,
     * provision abc with no quality gives T1.foreignKey like 'abc,%'; no provision with a quality
     * gives like '%,<quality get() value>'; both set gives an exact = match.
     */
    @Override
    protected String buildForeignKeyCondition(DownloadTask condition) {
        Logger.d(TAG, "buildForeignKeyCondition begin");
        String foreignKey = null;

        String provisionCode = condition.getProvisionCode();
        DownloadTask.QualityType qualityType = condition.getQualityType();
        if (!StringUtil.isNullOrEmpty(provisionCode) || qualityType != null) {
            boolean isLike = false;
            StringBuilder foreignKeyCondition = new StringBuilder("T1.foreignKey");
            StringBuilder whereArgs = new StringBuilder();

            if (StringUtil.isNullOrEmpty(provisionCode)) {
                whereArgs.append('%').append(",");
                isLike = true;
            } else {
                // escape quotes, the value is embedded in a SQL literal
                whereArgs.append(provisionCode.replace("'", "''")).append(",");
            }

            if (qualityType == null) {
                whereArgs.append('%');
                isLike = true;
            } else {
                whereArgs.append(condition.getQualityType().get());
            }

            // One wildcard part is enough to make isLike true, so an exact = is used only when
            // both parts are present.
            foreignKeyCondition.append(isLike ? " like " : " = ").append("'").append(whereArgs).append("'");

            foreignKey = foreignKeyCondition.toString();
            Logger.d(TAG, "buildForeignKeyCondition end whereArgs=" + foreignKeyCondition);
        } else {
            Logger.d(TAG, "no foreignKey items");
        }

        return foreignKey;
    }

    @Override
    public void clearCache() {
        Logger.d(TAG, "clear begin");
        // Only the in-memory cache is cleared here; database rows and files are left untouched.
        mMemCacheMgr.clearCache();
        Logger.d(TAG, "clear end");
    }

    /**
     * Matches either the OfflineStreaming index or DOWNLOAD_TYPE_OFFLINE_WITH_AUDITION, then adds
     * the user ids from the account logic as an or-group. Values are added to params in the same
     * order as their placeholders. With both ids present, this adds four params: two types and two
     * user ids. The method always returns true.
     */
    @Override
    protected boolean appendDownloadTypeCondition(DownloadTask taskCondition, DownloadItem condition,
            StringBuilder sb, List<String> params, boolean hasAnd) {
        if (hasAnd) {
            sb.append(" and ");
        }
        sb.append(" (T1.downloadType = ? or T1.downloadType = ?) ");
        params.add(String.valueOf(DownloadTask.DownloadType.OfflineStreaming.index()));
        params.add(String.valueOf(DOWNLOAD_TYPE_OFFLINE_WITH_AUDITION));

        StringBuilder userIdConditionSb = new StringBuilder();
        IAccountLogic accountLogic =
                (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        // Might be both userId and internalUserId
        String encryptedPhoneNumber = accountLogic.getEncryptedPhoneNumber();
        // Only a null id skips its clause. An empty string is still bound as a userId value.
        if (encryptedPhoneNumber != null) {
            userIdConditionSb.append("T1.userId = ?");
            params.add(encryptedPhoneNumber);
        }

        String internalUserId = accountLogic.getInteralUserId();
        if (internalUserId != null) {
            // The or separator goes in only when the phone-number clause was already written, so a
            // single id produces just T1.userId = ?.
            userIdConditionSb.append(userIdConditionSb.length() == 0 ? "" : " or ");
            userIdConditionSb.append("T1.userId = ?");
            params.add(internalUserId);
        }

        // If both ids are null, no user filter is added, and rows of these types for every user
        // match.
        if (userIdConditionSb.length() != 0) {
            sb.append(" and ");
            sb.append(" (").append(userIdConditionSb).append(") ");
        }
        return true;
    }

    @Override
    public List<DownloadTask> queryUnfinishedDownloadTasks() {
        Logger.d(TAG, "queryUnfinishedDownloadTasks begin");
        List<DownloadTask> taskList = null;
        // Returns null rather than an empty list when not logged in, so callers must handle null.
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else {
            initMemCache();
            taskList = mMemCacheMgr.queryUnfinishedDownloadTasks();
        }

        return taskList;
    }

    /**
     * The first comma segment is looked up in mPresentIdAndMusicIdMap. Because
     * initOldOfflineMusicIdAndPresentIdMap creates that map empty, the provision code ends up
     * null. URL type and quality are fixed to full and normal.
     */
    @Override
    protected void setTaskPropertiesByOldForeignKey(DownloadTask task, String foreignKey) {
        String[] fk = foreignKey.split(",");
        task.setProvisionCode(mPresentIdAndMusicIdMap.get(fk[0]));
        task.setUrlType(DownloadTask.UrlType.full);
        task.setQualityType(DownloadTask.QualityType.normal);

    }

    @Override
    protected void setTaskPropertiesByForeignKey(DownloadTask task, String foreignKey) {
        // Expects the form provision,quality, so "abc,2" gives provision abc and
        // QualityType.get(2). A key without a second segment throws
        // ArrayIndexOutOfBoundsException, and a non-numeric second segment throws
        // NumberFormatException.
        String[] fk = foreignKey.split(",");
        task.setProvisionCode(fk[0]);
        task.setUrlType(DownloadTask.UrlType.full);
        task.setQualityType(DownloadTask.QualityType.get(Integer.parseInt(fk[1])));
    }

    @Override
    public String getForeignKey(DownloadTask task) {
        return ForeignKeyGenerator.genOfflineForeignKey(task);
    }

    @Override
    public List<DownloadTask> queryFinishedDownloadTasks(DownloadTask.UrlType urlType) {
        Logger.d(TAG, "queryFinishedDownloadTasks begin");
        List<DownloadTask> finishedTaskLst = null;
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else {
            initMemCache();
            finishedTaskLst = mMemCacheMgr.queryFinishedDownloadTasks();
        }

        return finishedTaskLst;
    }

    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap() {
        Logger.d(TAG, "queryDownloadTaskMap begin");
        Map<String, List<DownloadTask>> offlineMap = null;
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else if (mMemCacheMgr.isInited()) {
            Logger.d(TAG, "queryDownloadTaskMap hit cache");
            offlineMap = mMemCacheMgr.getAllCaches();
        } else {
            // On the first load, the full map from the parent query seeds the cache, and the same
            // map is returned.
            offlineMap = super.queryDownloadTaskMap();
            mMemCacheMgr.initCache(offlineMap);
            Logger.d(TAG, "queryPurchaseDownloadTaskMap end");
        }

        return offlineMap;
    }

    /**
     * Init memory cache.
     */
    private void initMemCache() {
        Logger.d(TAG, "initMemCache");
        // The present-id map is created before queryDownloadTaskMap loads from the database, so it
        // exists while stored foreign keys are decoded.
        if (mMemCacheMgr.isInited()) {
            Logger.d(TAG, "initMemCache cache is already inited");
        } else {
            initOldOfflineMusicIdAndPresentIdMap();
            queryDownloadTaskMap();
        }
    }

    @Override
    public void addDownloadTask(DownloadTask task) {
        Logger.d(TAG, "addDownloadTask begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else {
            initMemCache();
            // The task is written to the in-memory cache only; this method does no database
            // insert.
            mMemCacheMgr.addToCache(task);
            Logger.d(TAG, "addDownloadTask end");
        }
    }

    @Override
    public List<DownloadTask> queryDownloadTasks(DownloadTask condition) {
        Logger.d(TAG, "queryDownloadTasks begin");
        List<DownloadTask> foundTasks = null;
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else {
            initMemCache();
            // A null OtherQueryConditions passes no limit, unlike isDownloadTaskAdded.
            foundTasks = mMemCacheMgr.queryDownloadTasks(condition, null);
        }
        return foundTasks;
    }


    /**
     * Init an empty PresentId to MusicId map for old offline foreign keys.
     */
    private void initOldOfflineMusicIdAndPresentIdMap() {
        mPresentIdAndMusicIdMap = new HashMap<>();
    }

    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap(DownloadTask condition) {
        Logger.d(TAG, "queryDownloadTaskMap begin");
        Map<String, List<DownloadTask>> foundTasks = null;
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else {
            initMemCache();
            foundTasks = mMemCacheMgr.queryDownloadTaskMap(condition, null);
        }
        return foundTasks;
    }

    @Override
    public void removeDownloadTask(DownloadTask condition, DownloadStateChangeListener listener) {
        Logger.d(TAG, "removeDownloadTask begin");
        if (!mAccountLogic.isLogin()) {
            Logger.e(TAG, "not login");
        } else {
            DownloadItem itemCondition = new DownloadItem();
            // Only the task id is copied, so the download manager cancels by id alone.
            itemCondition.setId(condition.getTaskId());

            getDownloadManager().cancelItem(itemCondition, listener);

            // The cache is touched only if it is already loaded, so removing a task never triggers
            // a full database load.
            if (mMemCacheMgr.isInited()) {
                mMemCacheMgr.removeFromCache(condition);
            }
            Logger.d(TAG, "removeDownloadTask end");
        }
    }

    @Override
    public void clearFinishedDownloadTask() {
        Logger.d(TAG, "clearFinishedDownloadTask begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else {
            IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
                    LogicCenter.LogicType.AccountLogic);
            // Only the internal user id is used here, not the encrypted phone number that
            // appendDownloadTypeCondition also matches. Rows stored under the phone number are
            // therefore not cleared.
            String userId = accountLogic.getInteralUserId();
            if (StringUtil.isNullOrEmpty(userId)) {
                Logger.e(TAG, "clearFinishedDownloadTask user id cannot be null");
                return;
            }

            DownloadItemProxy downloadItemProxy = getDownloadManager().getDownloadItemProxy();

            MusicDatabaseFacade database =
                    MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(
                            (Context) SDKInit.getInstance().getContext());

            // delete files
            DownloadItem condition = new DownloadItem();
            // The file listing and the delete that follows both use state 4, so only the rows
            // whose files were just deleted are removed.
            condition.setState(4);
            condition.setDownloadType(DownloadTask.DownloadType.OfflineStreaming.index());
            condition.setUserId(userId);
            List<DownloadItem> finishedItemLst = downloadItemProxy.list(condition);
            if (finishedItemLst != null && finishedItemLst.size() > 0) {
                for (int i = 0; i < finishedItemLst.size(); i++) {
                    String path = finishedItemLst.get(i).getDownloadPath();
                    if (path != null) {
                        File f = new File(path);
                        // A failed file deletion is only logged, and the database row is still
                        // deleted afterwards.
                        boolean isSuccess = f.delete();
                        Logger.d(TAG, "clearFinishedDownloadTask, delete file: " + path + ", isSuccess" + isSuccess);
                    }
                }

                // delete download db item
                String deleteItemsSql =
                        "delete from DownloadItem where downloadType=? and state=? and userId=?";

                SQLObject sql =
                        new SQLObject(deleteItemsSql, new String[] {
                                String.valueOf(DownloadTask.DownloadType.OfflineStreaming.index()),
                                String.valueOf(4), userId });
                database.execSQL(new SQLObject[] {sql });
            }

            // A two-statement batch: delete this user's DOWNLOAD_TYPE_OFFLINE_WITH_AUDITION rows,
            // and retype this user's DOWNLOAD_TYPE_AUDITION_WITH_OFFLINE rows to the MusicCache
            // index.
            SQLObject[] doubleSQL = new SQLObject[2];

            String deleteItemsSql = "delete from DownloadItem where downloadType=? and userId=?";

            SQLObject sql =
                    new SQLObject(deleteItemsSql, new String[] {
                            String.valueOf(DOWNLOAD_TYPE_OFFLINE_WITH_AUDITION), userId });

            doubleSQL[0] = sql;

            // move remaining items to the music cache type
            String updateDownloadType =
                    "update DownloadItem set downloadType = ? where downloadType=? and userId=?";
            SQLObject sqldown =
                    new SQLObject(updateDownloadType, new String[] {
                            String.valueOf(DownloadTask.DownloadType.MusicCache.index()),
                            String.valueOf(DOWNLOAD_TYPE_AUDITION_WITH_OFFLINE), userId });
            doubleSQL[1] = sqldown;

            // Type 7 rows are read back as OfflineStreaming tasks, so their ids are kept to drop
            // them from the cache too.
            DownloadItem oldCondition = new DownloadItem();
            oldCondition.setDownloadType(DOWNLOAD_TYPE_OFFLINE_WITH_AUDITION);
            oldCondition.setUserId(userId);
            // This listing must run before execSQL, because the batch deletes these rows and their
            // ids could not be read afterwards.
            List<DownloadItem> oldItemLst = downloadItemProxy.list(oldCondition);

            database.execSQL(doubleSQL);

            // The cache gets a condition that carries only the Complete status, followed by one
            // id-only condition for each old row listed above. None of this happens if the cache
            // was never loaded.
            DownloadTask offlineCondition = new DownloadTask();
            offlineCondition.setStatus(DownloadTask.Status.Complete);
            if (mMemCacheMgr.isInited()) {
                mMemCacheMgr.removeFromCache(offlineCondition);
                for (int i = 0; oldItemLst != null && i < oldItemLst.size(); i++) {
                    DownloadTask oldTask = new DownloadTask();
                    oldTask.setTaskId(oldItemLst.get(i).getId());
                    mMemCacheMgr.removeFromCache(oldTask);
                }
            }

            Logger.d(TAG, "clearFinishedDownloadTask end");
        }
    }

    @Override
    public boolean isDownloadTaskAdded(DownloadTask condition) {
        boolean isExist = false;
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else {
            initMemCache();

            OtherQueryConditions otherConditions = new OtherQueryConditions();
            // A limit of 1 is enough, because only the presence of any match decides the result.
            otherConditions.limit = 1L;
            List<DownloadTask> foundTasks = mMemCacheMgr.queryDownloadTasks(condition, otherConditions);
            if (foundTasks != null && !foundTasks.isEmpty()) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * Unlike removeDownloadTask, this method has no login check, does not cancel in the download
     * manager and does not check isInited.
     */
    @Override
    public void removeDownloadTaskFromCache(DownloadTask condition) {
        mMemCacheMgr.removeFromCache(condition);
    }
}
