/*
 * Upgrades this variant's database schema. The constructor gives version 15 to the base facade as
 * the target. onUpgrade passes the old and new versions to MusicDBVersion, which walks its
 * constants in declaration order and runs each step whose version lies above the old version and
 * at or below the new one. The facade registers one mapped class and supplies no upgrade callback.
 */
package com.huawei.musiclogic.tools.database.mtn;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.mtn.upgrade.UpgradeDbTo15;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

/**
 * musiclogic 模块
 *
 */
public class MusicDatabaseFacadeInMTN extends MusicDatabaseFacade {
    private static final String TAG = "MusicDatabaseFacadeInIndosat";

    /**
     * Target schema version, used both for the base constructor and as the code of the only
     * upgrade step; raising it without adding a matching constant leaves the new version with no
     * upgrade work.
     */
    private static final int DB_VERSION_CODE_15 = 15;

    public MusicDatabaseFacadeInMTN(final Context context, final SQLiteDatabase.CursorFactory factory) {
        super(context, factory, DB_VERSION_CODE_15);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        Logger.d(TAG, "onUpgrade, oldVersion: " + oldVersion + ", newVersion: " + newVersion);

        // All upgrade work happens in the enum, and nothing is caught here, so a step that throws
        // stops every later step.
        MusicDBVersion.upgradeMusicDB(oldVersion, newVersion, sqLiteDatabase);
    }

    /**
     * 定义数据库和MusicDatabaseFacade中对应的标识放在这里
     * 
     */
    enum MusicDBVersion {
        // 这个Version的名称规则为 DB_VERSION_xx 其中x为数据库的版本号
        DB_VERSION_15(DB_VERSION_CODE_15) {
            @Override
            protected void doUpgradeDB(final SQLiteDatabase sqLiteDatabase) {
                Logger.d(TAG, "DB_VERSION_15, doUpgradeDB");
                UpgradeDbTo15 upgradeDbTo15 = new UpgradeDbTo15();
                upgradeDbTo15.doUpgrade(sqLiteDatabase);
            }
        };

        private int versionCode;

        MusicDBVersion(final int versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * 升级数据库：依次执行旧版本与新版本之间每个版本的升级逻辑。
         * 
         * @param oldVersion
         * @param newVersion
         * @param sqLiteDatabase
         */
        public static void upgradeMusicDB(final int oldVersion, final int newVersion,
                final SQLiteDatabase sqLiteDatabase) {
            // Steps run in the order values() returns them, which is declaration order, so new
            // constants must be declared in ascending version order.
            Logger.d(TAG, "upgradeMusicDB");

            // 执行升级 按照版本号顺序执行
            for (MusicDBVersion version : MusicDBVersion.values()) {
                if (version != null) {
                    version.upgradeDB(oldVersion, newVersion, sqLiteDatabase);
                }
            }
        }

        /**
         * 判断是否需要执行该版本的升级 执行该版本的升级的逻辑
         * 
         * @param oldVersion
         * @param newVersion
         * @param sqLiteDatabase
         */
        private void upgradeDB(final int oldVersion, final int newVersion, final SQLiteDatabase sqLiteDatabase) {
            Logger.d(TAG, "upgradeDB, enum:" + name());

            // Range check: with oldVersion 14 and newVersion 15 the version 15 step runs (15 > 14
            // and 15 <= 15); with oldVersion 15 it is skipped, so the step is not rerun on a
            // database already at 15.
            if (versionCode > oldVersion && versionCode <= newVersion) {// 判断是否需要
                Logger.d(TAG, "need execute upgrade logic");
                doUpgradeDB(sqLiteDatabase); // 执行了
            }
        }

        /**
         * 执行该版本的升级的逻辑
         * 
         * @param sqLiteDatabase
         */
        protected abstract void doUpgradeDB(final SQLiteDatabase sqLiteDatabase);
    }

    @Override
    public IDBUpgradeCallback getDBUpgradeCallback() {
        // Returns null, so the base facade gets no upgrade callback from this class.
        return null;
    }

    @Override
    protected Class<?>[] supportedORMappingClasses() {
        // OfflineDbItem is the only class handed to the base for object-relational mapping.
        return new Class<?>[] {
            OfflineDbItem.class
        };
    }
}
