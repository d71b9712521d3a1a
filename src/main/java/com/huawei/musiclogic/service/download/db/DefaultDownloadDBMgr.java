/*
 * Maps DownloadTask objects onto DownloadItem rows held by a DownloadManager's item proxy, scoped
 * to the single download type given at construction. Lookups build a DownloadItem filter plus an
 * optional raw where clause with bound arguments. The shared queryDownloadTasks then reads cursor
 * columns by position back into DownloadTask objects, filling a map grouped by provision code, a
 * list, or both. Task statuses and integer item states are translated in both directions.
 * Protected hooks for foreign-key text and extra filters return null or do nothing here, so this
 * class filters by download type alone.
 */
package com.huawei.musiclogic.service.download.db;

import android.content.Context;
import android.database.Cursor;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default download db mgr.
 */

public class DefaultDownloadDBMgr implements IDownloadDBMgr {
    private static final String TAG = "AbstractDownloadTaskDBMgr";

    /**
     * Separator between the parts of a foreign key, the same comma that ForeignKeyGenerator joins
     * with.
     */
    protected static final String MUSIC_FOREIGN_KEY_LINKER = ",";

    /**
     * Looked up once in the constructor from LogicCenter; protected so subclasses can read it, and
     * not read elsewhere in this class.
     */
    protected IAccountLogic mAccountLogic;

    private DownloadManager mDownlaodManager;

    /**
     * Every query in this class overwrites the task condition's type with this value, so one
     * manager only sees rows of its own type.
     */
    private DownloadTask.DownloadType mDownloadType;

    /**
     * Item type code that getDownloadTypeFromDownloadItemType maps to MusicCache instead of going
     * through DownloadType.get.
     */
    public static final int DOWNLOAD_TYPE_AUDITION_WITH_OFFLINE = 6;

    /**
     * Item type code that getDownloadTypeFromDownloadItemType maps to OfflineStreaming instead of
     * going through DownloadType.get.
     */
    public static final int DOWNLOAD_TYPE_OFFLINE_WITH_AUDITION = 7;


    /**
     * Package-private; DownloadDbMgrFactory creates and caches one instance per download type.
     */
    DefaultDownloadDBMgr(DownloadManager downloadManager, DownloadTask.DownloadType downloadType) {
        mDownlaodManager = downloadManager;
        mDownloadType = downloadType;
        mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    /**
     * Hook for a raw SQL fragment that narrows rows by foreign key; a null result tells
     * isDownloadTaskAdded and queryDownloadTasks to add no such clause.
     */
    protected String buildForeignKeyCondition(DownloadTask downloadTask) {
        return null;
    }

    protected DownloadManager getDownloadManager() {
        return mDownlaodManager;
    }

    @Override
    public void addDownloadTask(DownloadTask downloadTask) {

    }

    /**
     * Cancels through the DownloadManager rather than deleting rows directly, matching on task id
     * and getForeignKey, which is null here unless a subclass overrides it; the listener is passed
     * straight through.
     */
    @Override
    public void removeDownloadTask(DownloadTask downloadTask,
                                   final DownloadStateChangeListener downloadStateChangeListener) {
        Logger.d(TAG, "removeDownloadTask begin");
        DownloadItem condition = new DownloadItem();
        condition.setId(downloadTask.getTaskId());
        condition.setForeignKey(getForeignKey(downloadTask));

        getDownloadManager().cancelItem(condition, downloadStateChangeListener);

        Logger.d(TAG, "removeDownloadTask end");
    }

    @Override
    public void removeDownloadTaskFromCache(DownloadTask downloadTask) {

    }

    @Override
    public void clearCache() {

    }

    /**
     * Returns true when the proxy finds an item matching the task id, the download type and any
     * foreign-key clause. The task's download type must be non-null, because
     * appendDownloadTypeCondition calls index() on it.
     */
    @Override
    public boolean isDownloadTaskAdded(DownloadTask downloadTask) {
        Logger.d(TAG, "isDownloadTaskAdded begin");
        boolean isAdded = false;
        DownloadItem condition = new DownloadItem();
        String foreignKeyCondition = buildForeignKeyCondition(downloadTask);
        condition.setId(downloadTask.getTaskId());
        StringBuilder whereConditions = new StringBuilder();
        boolean hasWhere = false;

        if (null != foreignKeyCondition) {
            whereConditions.append(foreignKeyCondition);
            hasWhere = true;
        }

        List<String> argValues = new ArrayList<String>();
        // The returned flag is ignored here; the base hook only sets the item's type and leaves
        // whereConditions and argValues untouched.
        appendDownloadTypeCondition(downloadTask, condition,
                whereConditions, argValues, hasWhere);

        DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();
        DownloadItem resultItem = proxy.get(condition,
                whereConditions.toString(),
                null,
                argValues.toArray(new String[argValues.size()]));
        if (null != resultItem) {
            isAdded = true;
        }
        Logger.d(TAG, "isDownloadTaskAdded return:"
                + (isAdded));
        return isAdded;
    }

    /**
     * Passes an empty condition, so the result is every row of this manager's type, grouped under
     * each task's provision code.
     */
    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap() {
        Logger.d(TAG, "queryDownloadTaskMap begin");
        Map<String, List<DownloadTask>> downloadTaskMap =
                new ConcurrentHashMap<String, List<DownloadTask>>();
        DownloadTask conditon = new DownloadTask();
        queryDownloadTasks(conditon, downloadTaskMap, null, null, null);
        Logger.d(TAG, "queryDownloadTaskMap end");
        return downloadTaskMap;
    }

    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap(DownloadTask condition) {

        return null;
    }

    /**
     * The caller's condition object is changed: queryDownloadTasks overwrites its download type
     * with this manager's type.
     */
    @Override
    public List<DownloadTask> queryDownloadTasks(DownloadTask condition) {
        Logger.d(TAG, "queryDownloadTasks begin");
        List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
        queryDownloadTasks(condition, null, downloadTasks, null, null);
        Logger.d(TAG, "queryDownloadTasks end");
        return downloadTasks;
    }

    /**
     * Needs a non-null local path, otherwise IllegalArgumentException is thrown before anything is
     * written. The single item carries both the foreign key from getForeignKey and the path, and a
     * failed update is neither logged nor reported.
     */
    @Override
    public void updateDownloadTask(DownloadTask downloadTask) {
        String foreignKey = getForeignKey(downloadTask);
        DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();

        DownloadItem condition = new DownloadItem();
        condition.setForeignKey(foreignKey);
        boolean hasCondition = false;
        if (downloadTask.getLocalPath() != null) {
            condition.setDownloadPath(downloadTask.getLocalPath());
            hasCondition = true;
        }

        if (!hasCondition) {
            throw new IllegalArgumentException("there no match condition");
        }

        boolean succeed = proxy.update(condition);
        if (succeed) {
            Logger.d(TAG, "updateDownloadTask success");
        }
    }

    /**
     * Match fields come from taskCondition: a non-empty foreign key, an id above 0 and a non-null
     * type; the only new value is newTask's local path. Both checks run after the items are built
     * but before proxy.update, so nothing is written when either throws. Example: id 0, null type
     * and a null foreign key (as getForeignKey gives in this class) throw "there is no update
     * condition".
     */
    @Override
    public void updateDownloadTask(DownloadTask taskCondition, DownloadTask newTask) {
        String foreignKey = getForeignKey(taskCondition);
        DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();
        boolean hasUpdateValue = false;
        boolean hasCondition = false;

        DownloadItem condition = new DownloadItem();
        DownloadItem newItem = new DownloadItem();
        if (!StringUtil.isNullOrEmpty(foreignKey)) {
            hasCondition = true;
            condition.setForeignKey(foreignKey);
        }

        // Ids of 0 or below count as unset and are not used as a match field.
        if (taskCondition.getTaskId() > 0) {
            hasCondition = true;
            condition.setId(taskCondition.getTaskId());
        }

        if (taskCondition.getDownloadType() != null) {
            hasCondition = true;
            condition.setDownloadType(taskCondition.getDownloadType().index());
        }

        if (newTask.getLocalPath() != null) {
            hasUpdateValue = true;
            newItem.setDownloadPath(newTask.getLocalPath());
        }

        if (!hasCondition) {
            throw new IllegalArgumentException("there is no update condition");
        }

        if (!hasUpdateValue) {
            throw new IllegalArgumentException("there is no update value");
        }

        boolean succeed = proxy.update(newItem, condition, null, null);
        if (succeed) {
            Logger.d(TAG, "updateDownloadTask success");
        }
    }

    @Override
    public List<DownloadTask> queryUnfinishedDownloadTasks() {
        Logger.d(TAG, "queryUnfinishedDownloadTasks begin");
        // Item state 4 is Complete (see downloadTaskStatus2DownloadItemState), so this keeps every
        // other state, including failed and queued rows. The variable holds clause text, not bound
        // arguments.
        String whereArgs = "T1.state <> 4";

        List<DownloadTask> resultTaskList = new ArrayList<DownloadTask>();

        // A null condition is allowed; queryDownloadTasks creates a fresh one and stamps this
        // manager's type on it.
        queryDownloadTasks(null, null, resultTaskList, whereArgs, null);
        Logger.d(TAG, "queryUnfinishedDownloadTasks end");
        return resultTaskList;
    }

    @Override
    public List<DownloadTask> queryFinishedDownloadTasks(final DownloadTask.UrlType urlType) {
        Logger.d(TAG, "queryFinishedDownloadTasks begin");
        DownloadTask condition = new DownloadTask();
        condition.setStatus(DownloadTask.Status.Complete);
        // urlType reaches the query only through buildForeignKeyCondition, so in this class it has
        // no effect on the result.
        condition.setUrlType(urlType);
        List<DownloadTask> resultTaskList = new ArrayList<DownloadTask>();
        queryDownloadTasks(condition, null, resultTaskList, null, null);
        Logger.d(TAG, "queryFinishedDownloadTasks end");
        return resultTaskList;
    }

    @Override
    public String getForeignKey(DownloadTask downloadTask) {
        return null;
    }

    /**
     * Lists complete items of this type, deletes each file whose path is non-null, then removes
     * the rows with raw SQL. Files go first, while their paths can still be read from the listed
     * items. A failed file delete is only logged and does not stop the loop, and no rows are
     * deleted when the list is empty or null.
     */
    @Override
    public void clearFinishedDownloadTask() {
        DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();
        MusicDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(
                (Context) SDKInit.getInstance().getContext());
        DownloadItem condition = new DownloadItem();
        // 4 is the Complete item state.
        condition.setState(4);
        condition.setDownloadType(getDownloadType().index());

        List<DownloadItem> resultList = proxy.list(condition);

        if (resultList != null && resultList.size() > 0) {
            String downldPath;
            for (int i = 0; i < resultList.size(); i++) {
                downldPath = resultList.get(i).getDownloadPath();
                if (downldPath != null) {
                    File downFile = new File(downldPath);
                    boolean isSuccess = downFile.delete();
                    Logger.d(TAG, "clearFinishedDownloadTask, delete file: "
                            + downldPath + ", isSuccess"
                            + isSuccess);
                }
            }
            // The type index is an int, so for a type whose index() is 3 the statement reads
            // "delete from DownloadItem where downloadType = 3 and state=4".
            String sql = "delete from DownloadItem where downloadType = "
                    + getDownloadType().index()
                    + " and state=4";
            dbFacade.execSQL(sql);
        }
    }

    @Override
    public DownloadTask.DownloadType getDownloadType() {
        return mDownloadType;
    }

    /**
     * Runs one proxy query and converts each row into a DownloadTask. Results go to taskRet,
     * taskList or both, and either may be null. whereConditions is raw clause text, and
     * whereConditionValues are its bound arguments in order. Errors while querying or reading are
     * logged rather than thrown, and the cursor is closed in every case.
     */
    public void queryDownloadTasks(DownloadTask taskCondition, Map<String,
            List<DownloadTask>> taskRet, List<DownloadTask> taskList, String whereConditions,
                                    String[] whereConditionValues) {
        Logger.d(TAG, "queryDownloadTasks begin");

        if (null == taskCondition) {
            taskCondition = new DownloadTask();
        }
        // Applied after a null condition is replaced, so the stored type filter is always this
        // manager's, whatever the caller set.
        taskCondition.setDownloadType(mDownloadType);
        DownloadItem condition = new DownloadItem();

        StringBuilder whereArgs = new StringBuilder("");
        boolean hasWhere = false;

        List<String> argValues = new ArrayList<String>();
        if (null != whereConditions) {
            whereArgs.append(whereConditions);
            hasWhere = true;
        }
        if (null != whereConditionValues && whereConditionValues.length > 0) {
            for (String argValue : whereConditionValues) {
                argValues.add(argValue);
            }
        }
        // hasWhere takes the hook's result, which decides whether " and " goes before the
        // foreign-key clause below.
        hasWhere = appendDownloadTypeCondition(taskCondition, condition, whereArgs,
                argValues, hasWhere);

        // Status is filtered only when set, and is translated into the integer state held on the
        // DownloadItem condition.
        if (taskCondition.getStatus() != null) {
            condition.setState(downloadTaskStatus2DownloadItemState(taskCondition.getStatus()));
        }
        String keyCondition = buildForeignKeyCondition(taskCondition);
        if (keyCondition != null) {
            if (hasWhere) {
                whereArgs.append(" and ");
            }
            whereArgs.append(keyCondition);
        }

        String[] argValuesArr = argValues.toArray(new String[argValues.size()]);
        Logger.d(TAG, "queryDownloadTasks, whereArgs: "
                + whereArgs.toString() + ", "
                + "argValuesArr: "
                + Arrays.toString(argValuesArr) + ", "
                + "condition: "
                + condition);
        Cursor cursor = null;
        try {
            cursor = getDownloadManager()
                    .getDownloadItemProxy()
                    .queryList(condition, whereArgs.toString(), null, argValuesArr);
            if (cursor != null && cursor.getCount() > 0) {
                Logger.d(TAG, "queryDownloadTasks result count:" + cursor.getCount());
                cursor.moveToFirst();
                do {
                    DownloadTask task = new DownloadTask();
                    // Columns are read by position: 0 id, 2 url, 3 total, 4 current, 5 state, 6
                    // path, 7 foreign key, 10 item type, 13 music JSON, 14 trade id and 16
                    // complete time. The proxy's column order must match, or fields are silently
                    // mixed up.
                    task.setTaskId(cursor.getInt(0));

                    task.setUrl(cursor.getString(2));
                    task.setTotal(cursor.getLong(3));
                    task.setCurrent(cursor.getLong(4));
                    task.setStatus(downloadItemState2DownloadTaskStatus(cursor.getInt(5)));
                    task.setLocalPath(cursor.getString(6));
                    String foreignKey = cursor.getString(7);
                    task.setDownloadType(getDownloadTypeFromDownloadItemType(cursor.getInt(10)));

                    // Music JSON is parsed only when non-empty, and the transaction id is derived
                    // from the parsed music, so both stay unset for rows without JSON.
                    if (!StringUtil.isNullOrEmpty(cursor.getString(13))) {
                        task.setMusic(JsonUtil.strToMusicContent(cursor.getString(13)));
                        task.setTransactionId(AppTool.getTransactionId(task.getMusic()));
                    }
                    task.setCompleteTime(cursor.getLong(16));
                    // Runs before the grouping below, which keys on getProvisionCode; no column is
                    // copied into the provision code directly here.
                    if (foreignKey != null) {
                        setTaskPropertiesByForeignKey(task, foreignKey);
                    }
                    task.setTradeId(cursor.getString(14));
                    if (taskRet != null) {
                        // Fetches or creates the group list (initial capacity 2); the put back
                        // matters only for a newly created list.
                        List<DownloadTask> tasks = taskRet.get(task.getProvisionCode());
                        if (tasks == null) {
                            tasks = new ArrayList<DownloadTask>(2);
                        }
                        tasks.add(task);
                        taskRet.put(task.getProvisionCode(), tasks);
                    }
                    if (taskList != null) {
                        taskList.add(task);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any exception ends the loop early, and tasks already added to taskRet or taskList
            // stay there.
            Logger.e(TAG, "list", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.d(TAG, "queryDownloadTasks end");
    }

    /**
     * Base hook: sets the item's type from the task's type (which must be non-null) and returns
     * true without touching whereArgs or argValues. Subclasses can append clauses and arguments
     * here.
     */
    protected boolean appendDownloadTypeCondition(DownloadTask taskCondition, DownloadItem condition, StringBuilder whereArgs, List<String> argValues, boolean hasWhere) {
        condition.setDownloadType(taskCondition.getDownloadType().index());
        return true;
    }

    /**
     * Downloading 1, Paused 2, Complete 4, Failed 5, Queuing 6; any other status maps to 0.
     */
    private int downloadTaskStatus2DownloadItemState(DownloadTask.Status status) {
        int downloadState = 0;
        switch (status) {
            case Downloading:
                downloadState = 1;
                break;
            case Failed:
                downloadState = 5;
                break;
            case Complete:
                downloadState = 4;
                break;
            case Paused:
                downloadState = 2;
                break;
            case Queuing:
                downloadState = 6;
                break;
            default:
                break;
        }
        return downloadState;
    }

    /**
     * Reverse of downloadTaskStatus2DownloadItemState, except that 3 and 5 both become Failed, so
     * 3 comes back as 5 on a round trip. Every unlisted value, such as 0 or 6, becomes Queuing.
     */
    private DownloadTask.Status downloadItemState2DownloadTaskStatus(int downloadItemState) {
        DownloadTask.Status status;
        switch (downloadItemState) {
            case 1:
                status = DownloadTask.Status.Downloading;
                break;
            case 3:
            case 5:
                status = DownloadTask.Status.Failed;
                break;
            case 4:
                status = DownloadTask.Status.Complete;
                break;
            case 2:
                status = DownloadTask.Status.Paused;
                break;
            default:
                status = DownloadTask.Status.Queuing;
                break;
        }
        return status;
    }

    protected void setTaskPropertiesByOldForeignKey(DownloadTask downloadTask, String foreignKey) {

    }

    /**
     * The argument is the item type code read from column 10.
     */
    private DownloadTask.DownloadType getDownloadTypeFromDownloadItemType(int downloadItemState) {
        DownloadTask.DownloadType downloadType;
        switch (downloadItemState) {
            case DefaultDownloadDBMgr.DOWNLOAD_TYPE_AUDITION_WITH_OFFLINE:
                downloadType = DownloadTask.DownloadType.MusicCache;
                break;
            case DOWNLOAD_TYPE_OFFLINE_WITH_AUDITION:
                downloadType = DownloadTask.DownloadType.OfflineStreaming;
                break;
            default:
                downloadType = DownloadTask.DownloadType.get(downloadItemState);
                break;
        }
        return downloadType;
    }

    /**
     * Hook for filling task fields from the stored foreign-key string of each row; this base
     * version leaves the task unchanged.
     */
    protected void setTaskPropertiesByForeignKey(DownloadTask downloadTask, String foreignKey) {

    }
}
