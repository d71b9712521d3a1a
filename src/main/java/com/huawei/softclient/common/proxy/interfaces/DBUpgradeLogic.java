/*
 * Contract for one database upgrade step, given the facade and the old and new schema versions.
 */
package com.huawei.softclient.common.proxy.interfaces;

import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

/**
 * 数据库升级步骤
 */
public interface DBUpgradeLogic {
    void upgrade(SqliteDatabaseFacade dbFacade, int from, int to);
}
