/*
 * Hook that lets a database facade migrate its existing tables in place instead of dropping them.
 */
package com.huawei.softclient.common.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库自动升级适配器，实现该接口的数据库门面在升级时不删除已有的表
 */
public interface ISQLiteDBAutoUpgradeAdapter
{
    void upgradeTables(SQLiteDatabase db);
}
