/*
 * Database facade for one version type, opening music_client.db at version 16 instead of 1. It
 * keeps the base onCreate, so a newly created database gets only the base offline item table.
 * onUpgrade is replaced with this class's own MusicDBVersion enum, whose single step runs
 * UpgradeDbTo16. The nested enum hides the base enum of the same name, so the base version 1 step
 * is not run here.
 */
package com.huawei.musiclogic.tools.database.indosat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.indosat.upgrade.UpgradeDbTo16;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

/**
 * 多媒体数据库初始化
 */
public class MusicDatabaseFacadeInIndosat extends MusicDatabaseFacade {

    private static final String TAG = "MusicDatabaseFacadeInIndosat";

    private static final int DB_VERSION_CODE_16 = 16;

    /**
     * 本数据库的升级枚举
     */
    enum MusicDBVersion {
        /**
         * Applies whenever an upgrade crosses into version 16. For example, going from 1 to 16
         * runs it because 1 < 16 <= 16, while a database already at 16 skips it.
         */
        DB_VERSION_16(DB_VERSION_CODE_16) {
            @Override
            protected void doUpgradeDB(SQLiteDatabase db) {
                Logger.d(TAG, "DB_VERSION_16, doUpgradeDB");
                UpgradeDbTo16 upgradeDbTo16 = new UpgradeDbTo16();
                upgradeDbTo16.doUpgrade(db);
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
            // Steps run in declaration order, so any later step must be declared after this one.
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
            Logger.d(TAG, "upgradeDB, enum:" + name());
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
     */
    public MusicDatabaseFacadeInIndosat(Context context, SQLiteDatabase.CursorFactory factory) {
        // Goes through the three-argument base constructor so the database is opened at version 16
        // rather than the base default of 1.
        super(context, factory, DB_VERSION_CODE_16);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d(TAG, "onUpgrade, oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        // Resolves to this class's nested enum, not the base one, because the simple name binds to
        // the closest declaration.
        MusicDBVersion.upgradeMusicDB(oldVersion, newVersion, db);
    }

    @Override
    public IDBUpgradeCallback getDBUpgradeCallback() {
        // Same as the base: this version type supplies no upgrade callback.
        return null;
    }

    @Override
    protected Class<?>[] supportedORMappingClasses() {

        return new Class[] { OfflineDbItem.class };
    }
}
