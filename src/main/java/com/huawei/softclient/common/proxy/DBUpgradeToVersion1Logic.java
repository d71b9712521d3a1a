/*
 * Adds the extraData1 TEXT column to the DownloadItem table when a database upgrade crosses
 * version 1.
 */
package com.huawei.softclient.common.proxy;

import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;

/**
 * 
 * 第1个版本的数据库升级逻辑
 */
public class DBUpgradeToVersion1Logic implements DBUpgradeLogic {
    
    @Override
    public void upgrade(SqliteDatabaseFacade dbFacade, int from, int to) {
        // Runs only when the range from..to spans version 1; e.g. from 0 to 3 runs it, but from 1
        // to 3 skips it because the column is already there.
        if (from <= 0 && to >= 1) {
            SQLObject sql1 = new SQLObject(
                    "ALTER TABLE DownloadItem add COLUMN " + "extraData1 TEXT ", null);
            SQLObject[] upgradeSQL = new SQLObject[] {
                sql1
            };
            // execSQL takes an array, so more statements for this version would go into
            // upgradeSQL.
            dbFacade.execSQL(upgradeSQL);
        }
    }
}
