/*
 * Static helpers that read and rewrite tables of the music database during a schema upgrade, all
 * working on the SQLiteDatabase passed in. Each call fetches the facade from the MusicDatabaseMgr
 * singleton using the manager's own Context and hands the given db to every facade call. Reads
 * turn the facade's record arrays into lists and return null when no array comes back or an
 * exception is caught and logged; writes likewise log failures instead of throwing.
 * queryOfflineDownTable is the one read that joins two tables, stamping present IDs from
 * offline_presentinfo_tab onto offline download rows.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.version15;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.indosat.upgrade.data.MusicPlayInfoBean;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.OfflinePresentInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.PresentInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.ProductInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作工具类
 */
public class DatabaseTools4V15 {

    private static final String TAG = "DatabaseTools4V16";

    //下载管理表
    public static List<DownloadItem> queryDownloadItemTable(SQLiteDatabase db) {
        // The result is a fixed-size list backed by the facade's array, so add or remove on it
        // throws UnsupportedOperationException; null is returned when the facade yields no array
        // or any exception is caught and logged, so callers must null-check before iterating.
        List<DownloadItem> resultList = null;

        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            DownloadItem[] recordArray =
                    dbFacade.query(null, DownloadItem.class, "DownloadItem", db);

            if (null != recordArray) {
                resultList = Arrays.asList(recordArray);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryDownloadItemTable, exception occurs", e);
        }
        return resultList;
    }

    public static void updateDownloadItemTable(List<DownloadItem> recordList, SQLiteDatabase db) {
        if (null == recordList) {
            return;
        }
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            // All rows are deleted before inserting, so the table ends up holding only recordList.
            // An empty list clears the table, while a null list returns earlier and leaves it
            // untouched. If building or executing the inserts throws, the exception is only logged
            // and the delete is rolled back with it.
            db.beginTransaction();
            try {
                db.delete("DownloadItem", null, null);
                // If the facade returns no statements, setTransactionSuccessful still runs, so the
                // delete is committed and the table is left empty.
                SQLObject[] recordSQLs = dbFacade.buildInsertSql(recordList.toArray(new DownloadItem[recordList.size()]));
                if (null != recordSQLs) {
                    dbFacade.execSQL(recordSQLs, db);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Logger.w(TAG, "updateDownloadItemTable, exception occurs", e);
        }
    }

    //下载表
    public static List<DownloadInfo> queryDownloadInfoTable(SQLiteDatabase db) {
        // Like the other reads, this gives a fixed-size list over the facade's array, or null.
        List<DownloadInfo> resultList = null;

        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            DownloadInfo[] recordArray =
                    dbFacade.query(null, DownloadInfo.class, "download_info", db);

            if (null != recordArray) {
                resultList = Arrays.asList(recordArray);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryDownloadInfoTable, exception occurs", e);
        }
        return resultList;
    }

    //下载音乐表
    public static List<MusicInfo> queryDownloadMusicInfoTable(SQLiteDatabase db) {
        // If the facade returns an empty array the result is an empty list, not null; null covers
        // only a missing array or a logged exception.
        List<MusicInfo> resultList = null;

        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            MusicInfo[] recordArray =
                    dbFacade.query(null, MusicInfo.class, "download_musicinfo", db);

            if (null != recordArray) {
                resultList = Arrays.asList(recordArray);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryDownloadMusicInfoTable, exception occurs", e);
        }
        return resultList;
    }

    //离线下载表
    public static List<OfflineDownLoadBean> queryOfflineDownTable(SQLiteDatabase db) {
        List<OfflineDownLoadBean> resultList = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            //按foreignkey为离线下载记录补充权益ID
            OfflinePresentInfo[] offlinePresentInfos =
                    dbFacade.query(null, OfflinePresentInfo.class, OfflinePresentInfo.OFFLINE_PRESENTINFO_TABLE_NAME, db);
            // The present table is read first but used only when download rows exist; if that read
            // yields null, the download rows are returned without present IDs being copied.
            OfflineDownLoadBean[] recordArray =
                    dbFacade.query(null, OfflineDownLoadBean.class, "offline_streaming_down_tab", db);
            if (null != recordArray) {
                //判断是否需要转换offlinePresentInfo
                if (offlinePresentInfos == null) {
                    resultList = Arrays.asList(recordArray);
                } else {
                    // The nested scan costs downloads times presents comparisons, e.g. 200
                    // downloads and 50 presents give 10,000 equals calls. The inner loop does not
                    // stop at a match, so when several present rows share a foreign key the last
                    // one in array order wins; downloads with no match keep whatever presentid the
                    // facade loaded.
                    for (int i = 0; i < recordArray.length; i++) {
                        OfflineDownLoadBean offlineDownLoadBean = recordArray[i];
                        for (int j = 0; j < offlinePresentInfos.length; j++) {
                            OfflinePresentInfo offlinePresentInfo = offlinePresentInfos[j];
                            // getForeignkey() is called on the download row, so a row with a null
                            // foreign key throws NullPointerException; the outer catch logs it and
                            // the method returns null, discarding every row.
                            if (offlineDownLoadBean.getForeignkey().equals(offlinePresentInfo.getForeignkey())) {
                                offlineDownLoadBean.setPresentid(offlinePresentInfo.getPresentId());
                            }
                        }
                    }
                    // setPresentid changed the beans inside recordArray itself, so wrapping that
                    // same array returns the updated rows.
                    resultList = Arrays.asList(recordArray);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryOfflineDownTable, exception occurs", e);
        }
        return resultList;
    }

    //离线下载表，不关联权益信息
    public static List<OfflineDownLoadBean> queryOfflinePresentTable(SQLiteDatabase db) {
        // Reads the same offline_streaming_down_tab as queryOfflineDownTable but skips the present
        // join, so each bean keeps whatever presentid the facade loaded.
        List<OfflineDownLoadBean> resultList = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            OfflineDownLoadBean[] recordArray =
                    dbFacade.query(null, OfflineDownLoadBean.class, "offline_streaming_down_tab", db);
            if (null != recordArray) {
                resultList = Arrays.asList(recordArray);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryOfflineDownTable, exception occurs", e);
        }
        return resultList;
    }

    //离线数据
    public static void createOfflineDbItemTable(SQLiteDatabase db) {
        // Builds the CREATE statement from OfflineDbItem's column mapping under the table name
        // offlineCategoryTable and runs it on db; a null statement is skipped silently and any
        // failure is only logged.
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            SQLObject createOfflineDbItemSQL = dbFacade.buildCreateSql(OfflineDbItem.class, "offlineCategoryTable");
            //创表
            if (null != createOfflineDbItemSQL) {
                dbFacade.execSQL(new SQLObject[]{createOfflineDbItemSQL}, db);
            }
        } catch (Exception e) {
            Logger.w(TAG, "createOfflineDbItemTable, exception occurs", e);
        }
    }

    /**
     * Null or empty input returns before the facade is touched. Unlike updateDownloadItemTable,
     * the inserts run with no transaction and no prior delete, so the new rows add to whatever the
     * table already holds.
     */
    public static void insertOfflineDbItemData(List<OfflineDbItem> offlineDownloadList, SQLiteDatabase db) {
        try {
            if (offlineDownloadList == null || offlineDownloadList.isEmpty()) {
                return;
            }
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            SQLObject[] insertSQLs =
                    dbFacade.buildInsertSql(offlineDownloadList.toArray(new OfflineDbItem[offlineDownloadList.size()]));
            if (null != insertSQLs) {
                dbFacade.execSQL(insertSQLs, db);
            }
        } catch (Exception e) {
            Logger.w(TAG, "insertOfflineDbItemData, exception occurs", e);
        }
    }

    /**
     * Loads MusicPlayInfoBean rows together with their product info and each product's present
     * list by following the cascade path productinfo.presentlist; tableMap is passed unchanged to
     * the facade with it. A null return means no array came back or an exception was logged.
     */
    public static List<MusicPlayInfoBean> queryMusicPlayInfoBeanTable(SQLiteDatabase db,
                                                                      Map<Class<?>, String> tableMap) {
        List<MusicPlayInfoBean> resultList = null;
        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            //级联查询歌曲的产品及权益信息
            MusicPlayInfoBean[] recordArray =
                    dbFacade.queryByConditionCascade(MusicPlayInfoBean.class, null,
                            new String[]{"productinfo.presentlist"}, tableMap, db);
            if (null != recordArray) {
                resultList = Arrays.asList(recordArray);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryMusicDetialTable, exception occurs", e);
        }
        return resultList;
    }

    //最近播放-歌曲信息
    public static List<MusicInfo> queryCacheMusicInfoTable(SQLiteDatabase db) {
        // Recent-play songs are read with the same MusicInfo bean as download_musicinfo, so a
        // change to that bean's mapping affects both reads.
        List<MusicInfo> resultList = null;

        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            MusicInfo[] recordArray =
                    dbFacade.query(null, MusicInfo.class, "recent_music_info_table", db);

            if (null != recordArray) {
                resultList = Arrays.asList(recordArray);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryCacheMusicInfoTable, exception occurs", e);
        }
        return resultList;
    }

    //最近播放-歌曲权益信息
    public static List<PresentInfo> queryCachePresentInfoTable(SQLiteDatabase db) {
        // Reads PresentInfo from the cache table only; because the class is also mapped to
        // music_playlist_present, the table name passed here decides which table is read.
        List<PresentInfo> resultList = null;

        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            PresentInfo[] recordArray =
                    dbFacade.query(null, PresentInfo.class, PresentInfo.MUSIC_CACHE_TABLE_NAME, db);

            if (null != recordArray) {
                resultList = Arrays.asList(recordArray);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryCachePresentInfoTable, exception occurs", e);
        }
        return resultList;
    }

    //最近播放-产品订购表
    public static List<ProductInfo> queryCacheProductInfoTable(SQLiteDatabase db) {
        // Third of the recent-play reads, alongside the cache music and present queries; each
        // catches its own exceptions, so one failing leaves the others' results intact.
        List<ProductInfo> resultList = null;

        try {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            ProductInfo[] recordArray =
                    dbFacade.query(null, ProductInfo.class, "music_cache_product_table", db);

            if (null != recordArray) {
                resultList = Arrays.asList(recordArray);
            }
        } catch (Exception e) {
            Logger.w(TAG, "queryCacheProductInfoTable, exception occurs", e);
        }
        return resultList;
    }
}
