/*
 * Adds the userId TEXT column to the DownloadItem table when a database upgrade crosses version 3.
 */
package com.huawei.softclient.common.proxy;

import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;

/**
 * 
 * 第3个版本的数据库升级逻辑
 */
public class DBUpgradeToVersion3Logic implements DBUpgradeLogic {
    
    @Override
    public void upgrade(SqliteDatabaseFacade dbFacade, int from, int to) {
        // Runs only when the range from..to spans version 3; e.g. from 0 to 3 runs it, but from 3
        // to 4 skips it because the column is already there.
        if (from <= 2 && to >= 3) {
            SQLObject sql1 = new SQLObject(
                    "ALTER TABLE DownloadItem add COLUMN " + "userId TEXT ", null);
            SQLObject[] upgradeSQL = new SQLObject[] {
                sql1
            };
            // execSQL takes an array, so more statements for this version would go into
            // upgradeSQL.
            dbFacade.execSQL(upgradeSQL);
        }
    }
}
