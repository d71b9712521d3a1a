/*
 * Static helpers that the version 16 upgrade uses to read and rewrite legacy tables on the
 * SQLiteDatabase passed in by the caller. Each helper gets the Context and SqliteDatabaseFacade
 * from the MusicDatabaseMgr singleton. The facade maps rows to bean classes or builds SQL from
 * them, and the helper runs that SQL on the given db. Every helper catches its own exceptions and
 * only logs them, so a caller sees a failed read as null and a failed write as nothing happening.
 * Only updateDownloadItemTable wraps its work in a transaction.
 */
package com.huawei.musiclogic.tools.database.indosat.upgrade.version16;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.indosat.upgrade.data.MusicPlayInfoBean;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DatabaseTools4V16 {
    private static final String TAG = "DatabaseTools4V16";

    /**
     * Reads every row of the DownloadItem table into DownloadItem beans, since no condition is
     * passed. Returns null when the facade returns null or anything throws. Otherwise the result
     * is an Arrays.asList view of fixed size, so callers must copy it before adding or removing
     * elements.
     */
    public static List<DownloadItem> queryDownloadItemTable(SQLiteDatabase db) {
        List<DownloadItem> downloadItemList = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            //查询数据
            DownloadItem[] downloadItems = dbFacade.query(null, DownloadItem.class, "DownloadItem", db);
            if (downloadItems != null) {
                downloadItemList = Arrays.asList(downloadItems);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryDownloadItemTable, exception occurs", e);
        }
        return downloadItemList;
    }

    /**
     * Replaces the whole DownloadItem table with the given list. A null list leaves the table
     * untouched. An empty list still clears it, because the delete runs before any insert. If the
     * insert fails, the exception is only logged and the delete is rolled back with it.
     */
    public static void updateDownloadItemTable(List<DownloadItem> downloadItems, SQLiteDatabase db) {
        if (downloadItems != null) {
            try {
                Context context = MusicDatabaseMgr.getInstance().getContext();
                SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

                db.beginTransaction();
                try {
                    //删除全部数据
                    db.delete("DownloadItem", null, null);

                    //更新数据
                    SQLObject[] insertSQLObjs = dbFacade.buildInsertSql(downloadItems.toArray(new DownloadItem[downloadItems.size()]));
                    // When the facade builds no insert statements, the transaction below still
                    // commits, so the table ends up emptied just as it does for an empty list.
                    if (insertSQLObjs != null) {
                        dbFacade.execSQL(insertSQLObjs, db);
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
     * Follows the same pattern as queryDownloadItemTable, here for the download_info table: every
     * row is read, null comes back on a null result or any exception, and any other result is a
     * fixed-size list.
     */
    public static List<DownloadInfo> queryDownloadInfoTable(SQLiteDatabase db) {
        List<DownloadInfo> downloadInfoList = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            //查询数据
            DownloadInfo[] downloadInfos = dbFacade.query(null, DownloadInfo.class, "download_info", db);
            if (downloadInfos != null) {
                downloadInfoList = Arrays.asList(downloadInfos);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryDownloadInfoTable, exception occurs", e);
        }
        return downloadInfoList;
    }

    /**
     * Reads all rows of download_musicinfo as MusicInfo beans, with the same null and fixed-size
     * rules as the other query helpers.
     */
    public static List<MusicInfo> queryDownloadMusicInfoTable(SQLiteDatabase db) {
        List<MusicInfo> downloadMusicInfoList = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            //查询数据
            MusicInfo[] downloadMusicInfos = dbFacade.query(null, MusicInfo.class, "download_musicinfo", db);
            if (downloadMusicInfos != null) {
                downloadMusicInfoList = Arrays.asList(downloadMusicInfos);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryDownloadMusicInfoTable, exception occurs", e);
        }
        return downloadMusicInfoList;
    }

    /**
     * Reads all rows of offline_streaming_down_tab as OfflineDownLoadBean objects. A null return
     * means either that the facade returned null or that the read threw, and callers cannot tell
     * these two cases apart.
     */
    public static List<OfflineDownLoadBean> queryOfflineDownTable(SQLiteDatabase db) {
        List<OfflineDownLoadBean> offlineDownloadBeanList = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            //查询数据
            OfflineDownLoadBean[] offlineDownloadBeans = dbFacade.query(null, OfflineDownLoadBean.class, "offline_streaming_down_tab", db);
            if (offlineDownloadBeans != null) {
                offlineDownloadBeanList = Arrays.asList(offlineDownloadBeans);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryOfflineDownTable, exception occurs", e);
        }
        return offlineDownloadBeanList;
    }

    /**
     * Builds the table definition for offlineCategoryTable from the OfflineDbItem class and runs
     * it. Nothing runs when the facade returns no statement, and a failure is only logged, so the
     * caller gets no signal either way.
     */
    public static void createOfflineDbItemTable(SQLiteDatabase db) {
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            SQLObject createOfflineSQL = dbFacade.buildCreateSql(OfflineDbItem.class, "offlineCategoryTable");
            if (createOfflineSQL != null) {
                dbFacade.execSQL(new SQLObject[]{createOfflineSQL}, db);
            }
        } catch (Exception e) {
            Logger.w(TAG, "createOfflineDbItemTable, exception occurs", e);
        }
    }

    public static void insertOfflineDbItemData(List<OfflineDbItem> offlineDownloadList, SQLiteDatabase db) {
        try {
            // A null or empty list returns early, before the facade is even fetched. Unlike
            // updateDownloadItemTable, no transaction is opened here and nothing is deleted first.
            if (offlineDownloadList != null && !offlineDownloadList.isEmpty()) {
                Context context = MusicDatabaseMgr.getInstance().getContext();
                SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
                SQLObject[] insertOfflineSQL = dbFacade.buildInsertSql(offlineDownloadList.toArray(new OfflineDbItem[offlineDownloadList.size()]));
                if (insertOfflineSQL != null) {
                    dbFacade.execSQL(insertOfflineSQL, db);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "insertOfflineDbItemData, exception occurs", e);
        }
    }

    /**
     * Reads the playlist rows as MusicPlayInfoBean with no condition, and lets the facade also
     * fill the nested productinfo and its presentlist along the cascade path. tablemap tells the
     * facade which table each bean class lives in, so the caller decides whether the product and
     * present tables take part. Returns null on a null result or any exception.
     */
    public static List<MusicPlayInfoBean> queryMusicPlayInfoBeanTable(SQLiteDatabase db, Map<Class<?>, String> tablemap) {
        List<MusicPlayInfoBean> result = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            //查询数据
            MusicPlayInfoBean[] musicPlayInfoBeans = dbFacade.queryByConditionCascade(MusicPlayInfoBean.class, null,
                    new String[]{"productinfo.presentlist"}, tablemap, db);
            if (musicPlayInfoBeans != null) {
                result = Arrays.asList(musicPlayInfoBeans);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryMusicDetialTable, exception occurs", e);
        }

        return result;
    }
}
