/*
 * Opens the music database at schema version 10 and registers OfflineDbItem as its mapped class.
 * When onUpgrade is called, the old and new versions go to the nested MusicDBVersion enum. The
 * enum walks its constants in declaration order and runs the step of each one whose code lies in
 * the range above oldVersion up to and including newVersion. The facade supplies no
 * IDBUpgradeCallback, so migration here goes through onUpgrade.
 */
package com.huawei.musiclogic.tools.database.spinnr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.UpgradeDbTo10;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

/**
 * <MusicDatabaseFacadeInSpinnr 定制化的数据库类>
 */
public class MusicDatabaseFacadeInSpinnr extends MusicDatabaseFacade {
    private static final String TAG = "MusicDatabaseFacadeInSpinnr";

    private static final int DB_VERSION_CODE_10 = 10;

    public MusicDatabaseFacadeInSpinnr(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, factory, DB_VERSION_CODE_10);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d(TAG, "onUpgrade, oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        MusicDBVersion.upgradeMusicDB(oldVersion, newVersion, db);
    }

    enum MusicDBVersion {
        DB_VERSION_10(DB_VERSION_CODE_10) {
            @Override
            protected void doUpgradeDB(SQLiteDatabase db) {
                Logger.d(TAG, "DB_VERSION_10, doUpgradeDB");
                UpgradeDbTo10 upgradeDbTo10 = new UpgradeDbTo10();
                upgradeDbTo10.doUpgrade(db);
            }
        };

        private int versionCode;

        private MusicDBVersion(int versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * Steps run in values() order, which is declaration order, so constants must be declared
         * in ascending version order for older steps to run before newer ones.
         */
        public static void upgradeMusicDB(int oldVersion, int newVersion, SQLiteDatabase db) {
            Logger.d(TAG, "upgradeMusicDB");
            MusicDBVersion[] allVersions = MusicDBVersion.values();
            for (MusicDBVersion version : allVersions) {
                if (null != version) {
                    version.upgradeDB(oldVersion, newVersion, db);
                }
            }
        }

        private void upgradeDB(int oldVersion, int newVersion, SQLiteDatabase db) {
            Logger.d(TAG, "upgradeDB, enum:" + this.name());
            // The range excludes oldVersion and includes newVersion. Upgrading from 9 to 10 runs
            // the version-10 step, because 10 > 9 and 10 <= 10. A call with oldVersion 10 skips
            // it, so a step does not rerun on a database already at its version.
            if (this.versionCode > oldVersion && this.versionCode <= newVersion) {
                Logger.d(TAG, "need execute upgrade logic");
                doUpgradeDB(db);
            }
        }

        /**
         * Each constant supplies its own migration body here. upgradeDB decides whether that body
         * runs for a given range.
         */
        protected abstract void doUpgradeDB(SQLiteDatabase db);
    }

    @Override
    protected Class<?>[] supportedORMappingClasses() {
        return new Class[]{OfflineDbItem.class};
    }

    @Override
    public IDBUpgradeCallback getDBUpgradeCallback() {
        // Returning null means no facade-level upgrade callback is provided.
        return null;
    }
}
