/*
 * Creates the offline item table for a new database. MusicDatabaseFacade.onCreate calls doUpgrade,
 * which delegates to a DatabaseTools helper kept in another version's upgrade package.
 */
package com.huawei.musiclogic.tools.database.base.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.version10.DatabaseTools;

/**
 * 升级基本升级DB到1
 */
public class UpgradeDbTo1 {

    private static final String TAG = "UpgradeDbTo1";

    /**
     * 构造函数
     */
    public UpgradeDbTo1() {
        super();
    }

    /**
     * 开始升级
     *
     * @param db
     *            SQLiteDatabase
     */
    public void doUpgrade(SQLiteDatabase db) {
        Logger.d(TAG, "doUpgrade");
        DatabaseTools.createOfflineDbItemTable(db);
    }


}
