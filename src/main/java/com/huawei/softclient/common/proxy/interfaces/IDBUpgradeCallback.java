/*
 * Receives the database facade together with the old and new versions once an upgrade has
 * finished.
 */
package com.huawei.softclient.common.proxy.interfaces;

import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

/**
 * 数据库升级完成后的回调
 */
public interface IDBUpgradeCallback {
    void onDBUpgrade(SqliteDatabaseFacade dbFacade, int fromVersion, int toVersion);
}
