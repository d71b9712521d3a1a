/*
 * Handles music-cache download records, whose foreign key packs provision code, URL type and
 * quality type into one comma-separated string. buildForeignKeyCondition turns a partly filled
 * task into an SQL match on that key, using LIKE with '%' for each unset part.
 * setTaskPropertiesByForeignKey splits a stored key back into the three task fields. The type
 * filter accepts two download types. Clearing finished entries deletes their files, then their
 * rows, then runs a batch that deletes and retypes further rows.
 */
package com.huawei.musiclogic.service.download.db;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicCacheDBMgr extends DefaultDownloadDBMgr {
    private static final String TAG = "MusicCacheDBMgr";

    public MusicCacheDBMgr(DownloadManager downloadManager, DownloadTask.DownloadType downloadType) {
        super(downloadManager, downloadType);
    }

    /**
     * Returns null when none of the three parts is set. Each unset part becomes '%' and switches
     * the operator from = to like. For example, code P1, no URL type and a quality whose get() is
     * 2 give T1.foreignKey like 'P1,%,2', while all three set give an exact = match.
     */
    @Override
    protected String buildForeignKeyCondition(DownloadTask downloadTask) {
        Logger.d(TAG, "buildForeignKeyCondition begin");
        String whereArgs;
        boolean hasNullProperty = false;
        String provisionCode = downloadTask.getProvisionCode();
        DownloadTask.UrlType urlType = downloadTask.getUrlType();
        DownloadTask.QualityType qualityType = downloadTask.getQualityType();
        if (StringUtil.isNullOrEmpty(provisionCode) && (null == urlType) && (null == qualityType)) {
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

        if (null == urlType) {
            inSb.append('%').append(",");
            hasNullProperty = true;
        } else {
            inSb.append(downloadTask.getUrlType().get()).append(",");
        }

        if (null == qualityType) {
            inSb.append('%');
            hasNullProperty = true;
        } else {
            inSb.append(downloadTask.getQualityType().get());
        }

        whereArgs = sb.append(hasNullProperty ? " like " : " = ")
                .append("'").append(inSb).append("'").toString();
        Logger.d(TAG, "buildForeignKeyCondition whereArgs=" + whereArgs);
        return whereArgs;
    }

    /**
     * Appends a parenthesised OR of two placeholders and adds their two values to argValues in the
     * same order. Returns true because a clause now exists, so the next step knows to prefix and.
     */
    @Override
    protected boolean appendDownloadTypeCondition(DownloadTask taskCondition, DownloadItem condition, StringBuilder whereArgs, List<String> argValues, boolean hasWhere) {
        if (hasWhere) {
            whereArgs.append(" and ");
        }
        // matches the music cache type and download type 6
        whereArgs.append(" (T1.downloadType = ? or T1.downloadType = ?) ");
        argValues.add(String.valueOf(DownloadTask.DownloadType.MusicCache.index()));
        argValues.add(String.valueOf(DOWNLOAD_TYPE_AUDITION_WITH_OFFLINE));
        return true;
    }

    /**
     * Expects exactly the three-part layout: a key such as P1,1,2 gives provision code P1,
     * UrlType.get(1) and QualityType.get(2). Fewer parts throw ArrayIndexOutOfBoundsException, and
     * a non-numeric part throws NumberFormatException.
     */
    @Override
    protected void setTaskPropertiesByForeignKey(DownloadTask downloadTask, String foreignKey) {
        String[] keys = foreignKey.split(String.valueOf(","));
        downloadTask.setProvisionCode(keys[0]);
        downloadTask.setUrlType(DownloadTask.UrlType.get(Integer.parseInt(keys[1 ])));
        downloadTask.setQualityType(DownloadTask.QualityType.get(Integer.parseInt(keys[2 ])));
    }

    @Override
    public String getForeignKey(DownloadTask downloadTask) {
        return ForeignKeyGenerator.genCacheForeignKey(downloadTask);
    }

    /**
     * Filters to complete music-cache tasks of the given URL type; the five-argument
     * queryDownloadTasks overload adds the results into downloadTaskList.
     */
    @Override
    public List<DownloadTask> queryFinishedDownloadTasks(DownloadTask.UrlType urlType) {
        Logger.d(TAG, "queryFinishedDownloadTasks begin");
        List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
        DownloadTask conditon = new DownloadTask();
        conditon.setDownloadType(DownloadTask.DownloadType.MusicCache);
        conditon.setStatus(DownloadTask.Status.Complete);
        conditon.setUrlType(urlType);
        queryDownloadTasks(conditon, null, downloadTaskList, null, null);
        Logger.d(TAG, "queryFinishedDownloadTasks end");
        return downloadTaskList;
    }

    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap(DownloadTask downloadTask) {
        return null;
    }

    @Override
    public void clearFinishedDownloadTask() {
        Logger.d(TAG, "clearFinishedDownloadTask begin");
        DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();
        MusicDatabaseFacade databaseFacade = MusicDatabaseMgr.getInstance()
                .getMusicDatabaseFacade((Context) SDKInit.getInstance().getContext());
        DownloadItem condition = new DownloadItem();
        condition.setDownloadType(DownloadTask.DownloadType.MusicCache.index());
        condition.setState(4);
        List<DownloadItem> resultList = proxy.list(condition);
        // File paths are read from the listed rows before the SQL delete below removes them, using
        // the same type and state filter as the condition.
        if ((null != resultList) && (resultList.size() > 0)) {
            for (int i = 0; i < resultList.size(); i++) {
                String downldPath = resultList.get(i).getDownloadPath();
                if (null != downldPath) {
                    File downFile = new File(downldPath);
                    // A failed delete is only logged; the row is deleted anyway.
                    boolean isSuccess = downFile.delete();
                    Logger.d(TAG, "clearFinishedDownloadTask, delete file: " + downldPath + ", isSuccess" + isSuccess);
                }
            }
            String sql = "delete from DownloadItem where downloadType = " + DownloadTask.DownloadType.MusicCache.index()
                    + " and state=4";
            databaseFacade.execSQL(sql);
        }

        // The delete and the update are passed together to execSQL as one SQLObject array, and
        // this happens even when no finished items were found.
        SQLObject[] sqls = new SQLObject[2];
        String delSql = "delete from DownloadItem where downloadType=6";
        SQLObject delSqlObj = new SQLObject(delSql, null);
        sqls[0] = delSqlObj;
        String updateSql = "update DownloadItem set downloadType = "
                + DownloadTask.DownloadType.OfflineStreaming.index() + " where downloadType=7";
        SQLObject updateSqlObj = new SQLObject(updateSql, null);
        sqls[1] = updateSqlObj;
        databaseFacade.execSQL(sqls);
        Logger.d(TAG, "clearFinishedDownloadTask end");
    }
}
