/*
 * Runs the version-10 migration as two stages: download tables first, then player info. Each stage
 * is in its own try block, so an exception from the download stage is logged and the player stage
 * still runs.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.version10.DownloadUpgradeOper;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.version10.PlayerUpgradeOper;

/**
 * <升级数据库到10.0版本的入口>
 */
public class UpgradeDbTo10 {
    private static final String TAG = "UpgradeDbTo10";

    public void doUpgrade(SQLiteDatabase db) {
        Logger.d(TAG, "doUpgrade");
        try {
            DownloadUpgradeOper downloadUpgradeOper = new DownloadUpgradeOper();
            downloadUpgradeOper.doUpgradeDownloadTables(db);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        // Exceptions from this stage are also logged rather than rethrown, so the caller does not
        // learn that a stage failed.
        try {
            PlayerUpgradeOper playerUpgradeOper = new PlayerUpgradeOper();
            playerUpgradeOper.doUpgradePlayerInfo(db);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }
}
