/*
 * Manages stored lyric downloads in the shared DownloadItem table, keyed only by the task's
 * provision code. Query filtering works by filling the download type and provision code into the
 * DownloadItem condition object instead of adding SQL text. Removal goes item by item through the
 * download manager's item proxy, deleting each item's file on disk before its row. Clearing
 * removes every lyric row whatever its state.
 */
package com.huawei.musiclogic.service.download.db;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;

import java.io.File;
import java.util.List;

public class LyricDownloadDBMgr extends DefaultDownloadDBMgr {
    private static final String TAG = "LyricDownloadDBMgr";

    LyricDownloadDBMgr(DownloadManager downloadManager, DownloadTask.DownloadType downloadType) {
        super(downloadManager, downloadType);
    }

    /**
     * Puts the lyric type index and the provision code into the condition object instead of the
     * SQL builder; returning hasWhere unchanged tells the caller that nothing was appended to
     * whereArgs or argValues.
     */
    @Override
    protected boolean appendDownloadTypeCondition(DownloadTask taskCondition, DownloadItem condition, StringBuilder whereArgs, List<String> argValues, boolean hasWhere) {
        condition.setDownloadType(taskCondition.getDownloadType().index());
        condition.setForeignKey(taskCondition.getProvisionCode());
        return hasWhere;
    }

    /**
     * The provision code alone is the foreign key, which is why removeDownloadTask can match rows
     * by setting it directly as the condition's foreign key.
     */
    @Override
    public String getForeignKey(DownloadTask downloadTask) {
        return ForeignKeyGenerator.getProvisionCode(downloadTask);
    }

    @Override
    public void removeDownloadTask(DownloadTask downloadTask, DownloadStateChangeListener listener) {
        Logger.d(TAG, "removeDownloadTask begin");
        DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();
        MusicDatabaseMgr.getInstance().getMusicDatabaseFacade((Context) SDKInit.getInstance().getContext());
        DownloadItem condition = new DownloadItem();
        condition.setDownloadType(DownloadTask.DownloadType.Lyric.index());
        condition.setForeignKey(downloadTask.getProvisionCode());
        // Lists lyric rows whose foreign key equals this task's provision code; a null or empty
        // list means there is nothing to remove.
        List<DownloadItem> resultList = proxy.list(condition);
        if ((null != resultList) && (resultList.size() > 0)) {
            for (DownloadItem item : resultList) {
                if (null != item) {
                    String downldPath = item.getDownloadPath();
                    if (null != downldPath) {
                        File downFile = new File(downldPath);
                        // A failed file delete is only logged; the row is still removed below, so
                        // a leftover file is no longer tracked.
                        boolean isSuccess = downFile.delete();
                        Logger.d(TAG, "removeDownloadTask, delete file: " + downldPath + ", isSuccess" + isSuccess);
                    }
                    // Runs for each non-null item even when it has no download path, so rows
                    // without a file are still dropped.
                    proxy.delete(item);
                }
            }
        }
        Logger.d(TAG, "removeDownloadTask end");
    }

    /**
     * The condition sets no state, so every lyric item is cleared, finished or not.
     */
    @Override
    public void clearFinishedDownloadTask() {
        Logger.d(TAG, "clearFinishedDownloadTask begin");
        DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();
        MusicDatabaseFacade databaseFacade = MusicDatabaseMgr.getInstance()
                .getMusicDatabaseFacade((Context) SDKInit.getInstance().getContext());
        DownloadItem condition = new DownloadItem();
        condition.setDownloadType(DownloadTask.DownloadType.Lyric.index());
        List<DownloadItem> resultList = proxy.list(condition);
        if ((null != resultList) && (resultList.size() > 0)) {
            for (DownloadItem item : resultList) {
                if (null != item) {
                    String downldPath = item.getDownloadPath();
                    if (null != downldPath) {
                        File downFile = new File(downldPath);
                        boolean isSuccess = downFile.delete();
                        Logger.d(TAG, "clearFinishedDownloadTask, delete file: " + downldPath + ", isSuccess" + isSuccess);
                    }
                    proxy.delete(item);
                }
            }
            String sql = "delete from DownloadItem where downloadType = " + DownloadTask.DownloadType.Lyric.index();
            databaseFacade.execSQL(sql);
        }
        // Runs whether or not the list was empty, so lyric rows are removed by type even when the
        // proxy listed none.
        String sql = "delete from DownloadItem where downloadType=" + DownloadTask.DownloadType.Lyric.index();
        databaseFacade.execSQL(sql);
        Logger.d(TAG, "clearFinishedDownloadTask end");
    }
}
