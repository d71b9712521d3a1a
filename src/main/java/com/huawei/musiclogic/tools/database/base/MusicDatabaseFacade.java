/*
 * Opens the music_client.db SQLite database through SqliteDatabaseFacade and registers
 * OfflineDbItem for object mapping. A new database gets its offline item table from UpgradeDbTo1
 * in onCreate. onUpgrade walks the nested MusicDBVersion enum and runs each step whose version
 * lies above the old version and at or below the new one. Subclasses pass their own version
 * through the three-argument constructor and may replace onUpgrade and getDBUpgradeCallback.
 */
package com.huawei.musiclogic.tools.database.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.base.upgrade.UpgradeDbTo1;
import com.huawei.softclient.common.database.sqlite.ISQLiteDBAutoUpgradeAdapter;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

/**
 * 本类负责多媒体数据库的初始化工作
 */
public class MusicDatabaseFacade extends SqliteDatabaseFacade implements
        ISQLiteDBAutoUpgradeAdapter {

    private static final String TAG = "MusicDatabaseFacade";

    private static final String DB_NAME = "music_client.db";

    private static final int DB_VERSION_CODE_1 = 1;

    /**
     * 本数据库的升级枚举
     */
    enum MusicDBVersion {
        /**
         * Version 1 is reached through onCreate, so its upgrade step has nothing to do. Later
         * steps must be declared after it in ascending order, because values() runs them in
         * declaration order.
         */
        DB_VERSION_1(DB_VERSION_CODE_1) {
            @Override
            protected void doUpgradeDB(SQLiteDatabase db) {
            }
        };

        /** DB升级的版本号 */
        private int versionCode;

        MusicDBVersion(int versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * 升级多媒体DB
         * 
         * @param oldVersion
         *            升级前版本号
         * @param newVersion
         *            升级后版本号
         * @param db
         *            SQLiteDatabase
         */
        public static void upgradeMusicDB(int oldVersion, int newVersion, SQLiteDatabase db) {
            Logger.d(TAG, "upgradeMusicDB");
            // Offers every step in declaration order; each step decides for itself whether it
            // applies.
            for (MusicDBVersion version : values()) {
                if (version != null) {
                    version.upgradeDB(oldVersion, newVersion, db);
                }
            }
        }

        /**
         * 根据版本号升级DB
         * 
         * @param oldVersion
         *            升级前版本号
         * @param newVersion
         *            升级后版本号
         * @param db
         *            SQLiteDatabase
         */
        private void upgradeDB(int oldVersion, int newVersion, SQLiteDatabase db) {
            Logger.d(TAG, "enum:" + name());
            // A step applies when oldVersion < versionCode <= newVersion. For example, going from
            // 0 to 1 runs DB_VERSION_1, while going from 1 to 1 runs nothing.
            if (versionCode > oldVersion && versionCode <= newVersion) {
                Logger.d(TAG, "need execute upgrade logic");
                doUpgradeDB(db);
            }
        }

        /**
         * 根据版本号升级DB
         * 
         * @param db
         *            SQLiteDatabase
         */
        protected abstract void doUpgradeDB(SQLiteDatabase db);
    }

    /**
     * 构造函数
     * 
     * @param context
     *            上下文对象
     * @param factory
     *            CursorFactory
     * @param version
     *            数据库的版本
     */
    public MusicDatabaseFacade(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, version);
    }

    /**
     * 构造函数
     * 
     * @param context
     *            上下文对象
     * @param factory
     *            CursorFactory
     */
    public MusicDatabaseFacade(Context context, SQLiteDatabase.CursorFactory factory) {
        // Used for the default version type, which opens the database at version 1.
        super(context, DB_NAME, factory, DB_VERSION_CODE_1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        UpgradeDbTo1 upgradeDbTo1 = new UpgradeDbTo1();
        // Creates the offline item table directly, since a new database never passes through
        // onUpgrade's steps.
        upgradeDbTo1.doUpgrade(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d(TAG, "onUpgrade, oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        MusicDBVersion.upgradeMusicDB(oldVersion, newVersion, db);
    }

    @Override
    protected Class<?>[] supportedORMappingClasses() {

        return new Class[] { OfflineDbItem.class };
    }

    /**
     * The base facade offers no upgrade callback, so MusicDatabaseMgr.getDBUpgradeCallback returns
     * null for it.
     */
    public IDBUpgradeCallback getDBUpgradeCallback() {
        return null;
    }
}
