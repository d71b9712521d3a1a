/*
 * Static helpers that move whole tables between a caller-supplied SQLiteDatabase and the upgrade
 * data beans. Each method first gets the SqliteDatabaseFacade from the MusicDatabaseMgr singleton
 * and its context, then lets the facade map rows to objects or objects to SQL statements. Every
 * method catches Exception and only logs a warning, so nothing is passed up to the caller. The
 * query methods return null on failure or when the facade returns null. createOfflineDbItemTable
 * should run before insertOfflineDbItemData, because the insert does not create anything.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.version10;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicDetail;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DatabaseTools {
    private static final String TAG = "DatabaseTools";

    /**
     * Reads every row of the DownloadItem table; this is the same name updateDownloadItemTable
     * deletes from. The result is a fixed-size list backed by the facade's array, so calling add
     * or remove on it throws UnsupportedOperationException.
     */
    public static List<DownloadItem> queryDownloadItemTable(android.database.sqlite.SQLiteDatabase db){
        List<DownloadItem> list = null;
        try {
            // The context is fetched only because getMusicDatabaseFacade needs it. The facade
            // still runs its statements on the db argument, not on a database it opens itself.
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            DownloadItem[] dm = dbFacade.query(null, DownloadItem.class, "DownloadItem", db);
            if(null != dm) {
                list = Arrays.asList(dm);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryDownloadItemTable, exception occurs", e);
        }

        return list;
    }

    public static void updateDownloadItemTable(List<DownloadItem> list, SQLiteDatabase db){
        if(null != list) {
            try {
                Context context = MusicDatabaseMgr.getInstance().getContext();
                SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

                // Every existing row is deleted before the list is inserted. An empty list
                // therefore clears the table, while a null list leaves it untouched. An exception
                // after this delete is only logged, and the delete is rolled back with it.
                db.beginTransaction();
                try {
                    db.delete("DownloadItem",null,null);

                    // The list is copied into an array of exactly list.size(). If buildInsertSql
                    // returns null, the transaction is still marked successful after the delete,
                    // so the table ends up empty.
                    SQLObject[] sbs = dbFacade.buildInsertSql(list.toArray(new DownloadItem[list.size()]));
                    if (null != sbs) {
                        dbFacade.execSQL(sbs, db);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                Logger.w(TAG, "updateDownloadItemTable, exception occurs", e);
            }
        }
    }

    /**
     * Same pattern as queryDownloadItemTable, for download_info. A failed read and a null facade
     * result both return null.
     */
    public static List<DownloadInfo> queryDownloadInfoTable(android.database.sqlite.SQLiteDatabase db){
        List<DownloadInfo> list = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            DownloadInfo[] dm = dbFacade.query(null, DownloadInfo.class, "download_info", db);
            if(null != dm) {
                list = Arrays.asList(dm);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryDownloadInfoTable, exception occurs", e);
        }

        return list;
    }

    /**
     * The literal matches MusicInfo.DOWNLOAD_MUSICINFO_TABLE_NAME but does not reference it, so
     * the two must be kept equal by hand.
     */
    public static List<MusicInfo> queryDownloadMusicInfoTable(android.database.sqlite.SQLiteDatabase db){
        List<MusicInfo> list = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            MusicInfo[] dm = dbFacade.query(null, MusicInfo.class, "download_musicinfo", db);
            if(null != dm) {
                list = Arrays.asList(dm);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryDownloadMusicInfoTable, exception occurs", e);
        }

        return list;
    }

    /**
     * The literal repeats OfflineDownLoadBean.OFFLINE_STREAMING_DOWNLOAD_TABLE, and the rows are
     * mapped onto that bean.
     */
    public static List<OfflineDownLoadBean> queryOfflineDownTable(android.database.sqlite.SQLiteDatabase db){
        List<OfflineDownLoadBean> list = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            OfflineDownLoadBean[] dm = dbFacade.query(null, OfflineDownLoadBean.class, "offline_streaming_down_tab", db);
            if(null != dm) {
                list = Arrays.asList(dm);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryOfflineDownTable, exception occurs", e);
        }

        return list;
    }

    /**
     * Creates the table under the explicit name offlineCategoryTable, using OfflineDbItem as the
     * column layout. Any failure, including a table that already exists, is only logged.
     */
    public static void createOfflineDbItemTable(SQLiteDatabase db){
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

            SQLObject sbs = dbFacade.buildCreateSql(OfflineDbItem.class, "offlineCategoryTable");
            if (null != sbs) {
                dbFacade.execSQL(new SQLObject[] {sbs}, db);
            }
        } catch (Exception e) {
            Logger.w(TAG, "createOfflineDbItemTable, exception occurs", e);
        }
    }

    /**
     * Only appends rows: a null or empty list does nothing, and unlike updateDownloadItemTable
     * there is no delete and no explicit transaction here.
     */
    public static void insertOfflineDbItemData(List<OfflineDbItem> list, SQLiteDatabase db){
        try {
            if(null != list && !list.isEmpty()) {
                Context context = MusicDatabaseMgr.getInstance().getContext();
                SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

                SQLObject[] sbs = dbFacade.buildInsertSql(list.toArray(new OfflineDbItem[list.size()]));
                if (null != sbs) {
                    dbFacade.execSQL(sbs, db);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "insertOfflineDbItemData, exception occurs", e);
        }
    }

    /**
     * Loads MusicDetail rows through the facade's cascade query, following the
     * productinfo.presentlist path. The caller's class-to-table map is handed to the facade
     * unchanged.
     */
    public static List<MusicDetail> queryMusicDetialTable(android.database.sqlite.SQLiteDatabase db, Map<Class<?>, String> tablemap){
        List<MusicDetail> list = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            MusicDetail[] dm = dbFacade.queryByConditionCascade(MusicDetail.class, null, new String[]{"productinfo.presentlist"}, tablemap, db);
            if(null != dm) {
                list = Arrays.asList(dm);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryMusicDetialTable, exception occurs", e);
        }

        return list;
    }
}
