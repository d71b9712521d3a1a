/*
 * Manages the user's music downloads through an in-memory cache that is filled once from the
 * database and then answers queries, adds and removes. Every public query or change first checks
 * that an account is logged in, and returns null, false or nothing otherwise. initMemCache loads
 * the cache lazily through queryDownloadTaskMap, which reads rows via the parent class and hands
 * them to the cache manager. Database queries are narrowed to rows whose userId matches the
 * current account's encrypted phone number or internal user id. Stored foreign keys are parsed in
 * either a two-part layout or an older three-part layout.
 */
package com.huawei.musiclogic.service.download.db;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.download.memcache.IDownloadMemCacheMgr;
import com.huawei.musiclogic.service.download.memcache.MusicDownloadMemCacheMgr;
import com.huawei.musiclogic.service.download.memcache.OtherQueryConditions;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.data.DownloadItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicDownloadDBMgr extends DefaultDownloadDBMgr {
    private static final String TAG = "MusicDownloadDBMgr";

    /**
     * setTaskPropertiesByOldForeignKey dereferences this map, so it is created as a new empty map
     * before each database load in queryDownloadTaskMap and initMemCache.
     */
    private Map<String, String> mPresentIdAndTransitionIdMap;

    /**
     * Built for this manager's download type in the constructor; it holds the tasks once initCache
     * has run and serves all later reads.
     */
    private IDownloadMemCacheMgr mMemCacheMgr;

    public MusicDownloadDBMgr(DownloadManager downloadManager, DownloadTask.DownloadType downloadType) {
        super(downloadManager, downloadType);
        mMemCacheMgr = new MusicDownloadMemCacheMgr(downloadType);
    }

    /**
     * Works like the cache variant but with a two-part key. Code P1 and a quality whose get() is 2
     * give T1.foreignKey = 'P1,2', and a missing code gives like '%,2'. Returns null if both parts
     * are unset.
     */
    @Override
    protected String buildForeignKeyCondition(DownloadTask downloadTask) {
        Logger.d(TAG, "buildForeignKeyCondition begin");
        boolean hasNullProperty = false;
        String provisionCode = downloadTask.getProvisionCode();
        DownloadTask.QualityType qualityType = downloadTask.getQualityType();
        String whereArgs;
        if (StringUtil.isNullOrEmpty(provisionCode) && (null == qualityType)) {
            Logger.d(TAG, "no foreignKey items");
            return null;
        }
        StringBuilder sb = new StringBuilder("T1.foreignKey");
        StringBuilder inSb = new StringBuilder();
        if (StringUtil.isNullOrEmpty(provisionCode)) {
            inSb.append('%').append(",");
            hasNullProperty = true;
        } else {
            // escape quotes so the value stays inside the SQL literal
            inSb.append(provisionCode.replace("'", "''")).append(",");
        }
        if (null == qualityType) {
            inSb.append('%');
            hasNullProperty = true;
        } else {
            inSb.append(downloadTask.getQualityType().get());
        }
        whereArgs = sb.append(hasNullProperty ? " like " : " = ")
                .append("'").append(inSb).append("'").toString();
        Logger.d(TAG, "buildForeignKeyCondition end whereArgs=" + whereArgs);
        return whereArgs;
    }

    @Override
    public List<DownloadTask> queryUnfinishedDownloadTasks() {
        Logger.d(TAG, "queryUnfinishedDownloadTasks begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return null;
        }
        initMemCache();
        return mMemCacheMgr.queryUnfinishedDownloadTasks();
    }

    /**
     * Old keys have three parts and the middle one is ignored. P1,x,2 gives provision code P1,
     * quality QualityType.get(2) and URL type download. It also sets the transaction id stored for
     * P1 in mPresentIdAndTransitionIdMap, or null if the map has no entry.
     */
    @Override
    protected void setTaskPropertiesByOldForeignKey(DownloadTask downloadTask, String foreignKey) {
        String[] keys = foreignKey.split(",");
        downloadTask.setProvisionCode(keys[0]);
        downloadTask.setUrlType(DownloadTask.UrlType.download);
        downloadTask.setQualityType(DownloadTask.QualityType.get(Integer.parseInt(keys[2])));
        downloadTask.setTransactionId(mPresentIdAndTransitionIdMap.get(keys[0]));
    }

    /**
     * Current keys have two parts: P1,2 gives code P1 and QualityType.get(2), and the URL type is
     * always download.
     */
    @Override
    protected void setTaskPropertiesByForeignKey(DownloadTask downloadTask, String foreignKey) {
        String[] keys = foreignKey.split(",");
        downloadTask.setProvisionCode(keys[0]);
        downloadTask.setUrlType(DownloadTask.UrlType.download);
        downloadTask.setQualityType(DownloadTask.QualityType.get(Integer.parseInt(keys[1])));
    }

    @Override
    public String getForeignKey(DownloadTask downloadTask) {
        return ForeignKeyGenerator.genDownloadForeignKey(downloadTask);
    }

    /**
     * This is the one path that fills the cache. On a miss it recreates the transaction-id map,
     * reads all tasks through the parent class and hands the result to initCache; later calls
     * return the cached map.
     */
    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap() {
        Logger.d(TAG, "queryDownloadTaskMap begin");
        Map<String, List<DownloadTask>> downloadTaskMap;
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return null;
        }
        if (mMemCacheMgr.isInited()) {
            Logger.d(TAG, "queryDownloadTaskMap hit cache");
            downloadTaskMap = mMemCacheMgr.getAllCaches();
        } else {
            initOldMusicDownloadPresentIdAndTransitionIdMap();
            downloadTaskMap = super.queryDownloadTaskMap();
            mMemCacheMgr.initCache(downloadTaskMap);
            Logger.d(TAG, "queryDownloadTaskMap end");
        }
        return downloadTaskMap;
    }

    @Override
    public List<DownloadTask> queryFinishedDownloadTasks(DownloadTask.UrlType urlType) {
        Logger.d(TAG, "queryFinishedDownloadTasks begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return null;
        }
        initMemCache();
        return mMemCacheMgr.queryFinishedDownloadTasks();
    }

    /**
     * Loading goes through queryDownloadTaskMap, so its login check and database read both apply;
     * when the cache is already inited, nothing is reread.
     */
    private void initMemCache() {
        if (mMemCacheMgr.isInited()) {
            Logger.d(TAG, "initMemCache cache is already inited");
        } else {
            Logger.d(TAG, "initMemCache");
            initOldMusicDownloadPresentIdAndTransitionIdMap();
            queryDownloadTaskMap();
        }
    }

    @Override
    public void addDownloadTask(DownloadTask downloadTask) {
        Logger.d(TAG, "addDownloadTask begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return;
        }
        initMemCache();
        // The task is only added to the cache here; this method does not touch the database row.
        mMemCacheMgr.addToCache(downloadTask);
        Logger.d(TAG, "addDownloadTask end");
    }

    @Override
    public List<DownloadTask> queryDownloadTasks(DownloadTask downloadTask) {
        Logger.d(TAG, "queryDownloadTasks begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return null;
        }
        initMemCache();
        return mMemCacheMgr.queryDownloadTasks(downloadTask, null);
    }

    private void initOldMusicDownloadPresentIdAndTransitionIdMap() {
        mPresentIdAndTransitionIdMap = new HashMap<String, String>();
    }

    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap(DownloadTask downloadTask) {
        Logger.d(TAG, "queryDownloadTaskMap begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return null;
        }
        initMemCache();
        return mMemCacheMgr.queryDownloadTaskMap(downloadTask, null);
    }

    /**
     * With both ids present, the clause becomes (T1.userId = ? or T1.userId = ?) with the phone
     * number added first. With neither, no user clause is added and hasWhere passes to the parent
     * unchanged.
     */
    @Override
    protected boolean appendDownloadTypeCondition(DownloadTask taskCondition, DownloadItem condition,
            StringBuilder whereArgs, List<String> argValues, boolean hasWhere) {
        IAccountLogic accountLogic =
                (IAccountLogic) (LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic));
        String encryptedPhoneNumber = accountLogic.getEncryptedPhoneNumber();
        String userId = accountLogic.getInteralUserId();
        StringBuilder userIdWhere = new StringBuilder();
        if (null != encryptedPhoneNumber) {
            userIdWhere.append("T1.userId").append(" = ?");
            argValues.add(encryptedPhoneNumber);
        }
        if (null != userId) {
            userIdWhere.append((0 == userIdWhere.length()) ? "" : " or ")
                    .append("T1.userId").append(" = ?");
            argValues.add(userId);
        }
        if (0 != userIdWhere.length()) {
            if (hasWhere) {
                whereArgs.append(" and ");
            }
            whereArgs.append(" (").append(userIdWhere).append(") ");
            hasWhere = true;
        }
        return super.appendDownloadTypeCondition(taskCondition, condition, whereArgs, argValues, hasWhere);
    }

    @Override
    public void removeDownloadTask(DownloadTask downloadTask, DownloadStateChangeListener listener) {
        Logger.d(TAG, "removeDownloadTask begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return;
        }

        DownloadItem condition = new DownloadItem();
        condition.setId(downloadTask.getTaskId());
        condition.setForeignKey(getForeignKey(downloadTask));
        // Cancellation is matched by task id and the generated foreign key. The cache entry is
        // only removed if the cache is loaded, because an unloaded cache is read fresh from the
        // database on its next load.
        getDownloadManager().cancelItem(condition, listener);
        if (mMemCacheMgr.isInited()) {
            mMemCacheMgr.removeFromCache(downloadTask);
        }
        Logger.d(TAG, "removeDownloadTask end");
    }

    @Override
    public void clearFinishedDownloadTask() {
    }


    @Override
    public boolean isDownloadTaskAdded(DownloadTask downloadTask) {
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return false;
        }
        initMemCache();
        OtherQueryConditions otherQueryConditions = new OtherQueryConditions();
        // A limit of one is enough because only whether any match exists is returned.
        otherQueryConditions.limit = 1L;
        List<DownloadTask> tasks = mMemCacheMgr.queryDownloadTasks(downloadTask, otherQueryConditions);
        return null != tasks && !tasks.isEmpty();
    }

    /**
     * No login check here, unlike the query methods.
     */
    @Override
    public void clearCache() {
        mMemCacheMgr.clearCache();
    }

    @Override
    public void removeDownloadTaskFromCache(DownloadTask task) {
        mMemCacheMgr.removeFromCache(task);
    }
}
