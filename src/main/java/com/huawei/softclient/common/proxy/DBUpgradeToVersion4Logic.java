/*
 * Schema step that adds a completeTime TEXT column to DownloadItem, applied only when the stored
 * version is 3 or lower and the target is 4 or higher.
 */
package com.huawei.softclient.common.proxy;

import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;

/**
 * 
 * 第4个版本的数据库升级逻辑
 */
public class DBUpgradeToVersion4Logic implements DBUpgradeLogic {
    
    @Override
    public void upgrade(SqliteDatabaseFacade dbFacade, int from, int to) {
        // A stored version of 0, returned before any version is recorded, also passes this check.
        if (from <= 3 && to >= 4) {
            SQLObject sql1 = new SQLObject(
                    "ALTER TABLE DownloadItem add COLUMN " + "completeTime TEXT ", null);
            SQLObject[] upgradeSQL = new SQLObject[] {
                sql1
            };
            dbFacade.execSQL(upgradeSQL);
        }
    }
}
