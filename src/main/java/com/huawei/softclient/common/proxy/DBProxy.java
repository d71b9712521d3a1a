/*
 * Base for table-backed caches: subclasses supply the table name, primary-key column, creation SQL
 * and query, and the SqliteDatabaseFacade taken from the global Context does the inserts, deletes
 * and raw SQL. createTableIfNotExists must run before other calls. It creates the table when no
 * creation time is recorded for it, then runs the upgrade steps and stores the new schema version.
 * Creation times are kept per table name in one SharedPreferences file, while the schema version
 * is one value shared by every subclass.
 */
package com.huawei.softclient.common.proxy;

import android.content.SharedPreferences;
import android.database.Cursor;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.global.Context;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;
import com.huawei.softclient.common.proxy.interfaces.IDAO;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 对于本地缓存中所有的操作，都需要使用该类来实现。功能包括：
 * <ul>
 * <li>增加</li>
 * <li>删除</li>
 * <li>查询</li>
 * <li>更新</li>
 * <li>判断表是否存在</li>
 * </ul>
 */

public abstract class DBProxy<T> implements IDAO<T> {
    /**
     * SharedPreferences file whose keys are table names and whose values are creation times in
     * milliseconds.
     */
    public static final String TIMESTAMPS_KEY = "LocalCacheTimeStamp";

    /**
     * Used both as the SharedPreferences file name and as the key inside it, so one schema version
     * is stored for the whole app.
     */
    public static final String DB_VERSION_KEY = "LocalCacheDbVersion";

    public static final String AND_OPERATOR = " and ";

    protected static final int TRUE_FLAG = 1;

    protected static final int FALSE_FLAG = 0;

    /**
     * Target schema version, passed as the upper bound to every upgrade step and stored once they
     * finish.
     */
    protected static int mDbVersion = 4;

    private static final String TAG = "DBProxy";

    protected SqliteDatabaseFacade mDBFacade;

    /**
     * 获取表名
     *
     * @return 表名
     */
    protected abstract String getTableName();

    /**
     * 获取主键名
     *
     * @return 主键名称
     */
    protected abstract String getPKName();

    /**
     * 获取创建表格SQL语句
     *
     * @return 创建表格SQL语句
     */
    protected abstract String getCreateTableSQL();

    /**
     * 构造器
     *
     * @param proxyName 未使用
     */
    public DBProxy(String proxyName) {
        // proxyName is not used; the facade is looked up once here, so it must already exist on
        // the global Context at construction.
        mDBFacade = Context.getInstance().getDatabaseFacade();
    }

    /**
     * 增加
     *
     * @param data 待插入的数据
     * @return long 如果数据为空则返回 -1, 否则返回插入结果
     */
    @Override
    public long add(T data) {
        // A null row is rejected before the log line, which would otherwise throw on toString.
        if (data == null) {
            Logger.w(TAG, "add data is null");
            return -1;
        }

        Logger.i(TAG, "add:" + data.toString());

        return mDBFacade.insert(data);
    }

    /**
     * 增加
     *
     * @param datas 待插入的数据数组
     * @return long[] 如果数据为空则返回 null, 否则返回插入结果
     */
    @Override
    public long[] add(T[] datas) {
        // Only a null array is rejected; null elements inside it reach the facade as they are.
        if (datas == null) {
            Logger.w(TAG, "add data is null");
            return null;
        }
        return mDBFacade.insert(datas);
    }

    /**
     * 创建表格
     *
     * @param upgradeCallback 升级回调，可以为null
     */
    public final void createTableIfNotExists(IDBUpgradeCallback upgradeCallback) {
        // A stored time of 0, the default when this table's key is absent, is read as never
        // created, so the create SQL runs once per table.
        if (0 == getTimeStamp()) {
            String sql = getCreateTableSQL();
            mDBFacade.execSQL(sql);
            updateTimeStamp();
        }
        // Every step is called on every run, in ascending order, and each checks the from/to range
        // itself: DBUpgradeToVersion4Logic with stored version 3 and target 4 adds its column,
        // while with stored 4 it does nothing.
        List<DBUpgradeLogic> logicList = new ArrayList<DBUpgradeLogic>();
        logicList.add(new DBUpgradeToVersion1Logic());
        logicList.add(new DBUpgradeToVersion2Logic());
        logicList.add(new DBUpgradeToVersion3Logic());
        logicList.add(new DBUpgradeToVersion4Logic());
        // Read once before the loop so every step and the callback see the pre-upgrade version;
        // because the key is shared, once one proxy records version 4, later proxies see from
        // equal to to.
        int lastDbVersion = getDbVersion();
        for (int i = 0; i < logicList.size(); i++) {
            logicList.get(i).upgrade(mDBFacade, lastDbVersion, mDbVersion);
        }
        // Written only after all steps return; if one throws, the old version stays and the steps
        // run again next time.
        updateDbVersion(mDbVersion);

        // The callback gets the version from before this run, so the caller can add its own
        // migration after the shared steps.
        if (null != upgradeCallback) {
            upgradeCallback.onDBUpgrade(mDBFacade, lastDbVersion, mDbVersion);
        }

    }

    /**
     * 删除
     *
     * @param primeryKey 主键
     * @return boolean true删除成功, false删除失败
     */
    public final boolean delete(String primeryKey) {
        // The key is bound as a parameter rather than placed in the SQL text.
        String whereSql = getPKName() + "=?";
        String[] whereArgs = new String[] {
            primeryKey
        };

        int deletedCount = mDBFacade.delete(getTableName(), whereSql, whereArgs);
        return deletedCount > 0 ? true : false;
    }

    /**
     * 删除所有
     *
     * @return int 删除成功的条数
     */
    @Override
    public int deleteAll() {
        String whereSql = "";
        String[] whereArgs = null;

        int deletedCount = mDBFacade.delete(getTableName(), whereSql, whereArgs);

        return deletedCount;
    }

    /**
     * 删除某个语言版本下所有数据
     *
     * @param language 当前使用的语言版本
     * @return 删除成功的条数
     */
    public int deleteAll(String language) {
        // Only works for tables that have a language column; the value is bound as a parameter.
        String whereSql = "language=?";
        String[] whereArgs = {
            language
        };

        int deletedCount = mDBFacade.delete(getTableName(), whereSql, whereArgs);
        return deletedCount;
    }

    /**
     * 获取时间戳
     *
     * @return long 时间戳，不存在时返回0
     */
    public long getTimeStamp() {
        // Looked up under this table's name, so each subclass has its own entry in the shared
        // file; mode 0 is the private mode.
        SharedPreferences sp = Context.getInstance().getApplication()
                .getSharedPreferences(TIMESTAMPS_KEY, 0);
        if (null != sp) {
            return sp.getLong(getTableName(), 0);
        }

        return 0;
    }

    /**
     * 获取本地存储的数据库版本号，不存在时返回0
     *
     * @return int型，最后升级成功的版本号
     */
    public int getDbVersion() {
        int dbVersion = 0;

        SharedPreferences sp = Context.getInstance().getApplication()
                .getSharedPreferences(DB_VERSION_KEY, 0);
        if (null != sp) {
            // 0 means no version was ever recorded, so every upgrade step then sees from = 0.
            dbVersion = sp.getInt(DB_VERSION_KEY, 0);
        }

        return dbVersion;
    }

    /**
     * 查询
     *
     * @param data 包含所有要检索的字段和数值
     * @return List<T> 从数据库中查询到的所有数据
     */
    @Override
    public List<T> list(T data) {
        // Delegates to the four-argument overload with no condition, ordering or arguments.
        return list(data, null, null, null);
    }

    @Override
    public List<T> list(T data, String whereSql, String[] whereArgs) {
        return list(data, whereSql, null, whereArgs);
    }

    /**
     * 查询方法
     *
     * @param data 需要查询的字段名和字段值
     * @param whereSql where语句的条件部分
     * @param orderSql order语句的排序部分
     * @param whereArgs where条件参数值数组
     * @return Cursor 查询到的数据游标
     */

    public abstract Cursor queryList(T data, String whereSql, String orderSql, String[] whereArgs);

    /**
     * 更新
     *
     * @param data 所有参数
     * @return boolean true更新成功, false更新失败
     */
    @Override
    public boolean update(T data) {
        // Delegates to the three-argument overload with no extra condition or arguments.
        return update(data, null, null);
    }

    /**
     * 更新时间戳
     */
    protected void updateTimeStamp() {
        SharedPreferences sharedPreferences = Context.getInstance().getApplication()
                .getSharedPreferences(TIMESTAMPS_KEY, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Any nonzero time marks the table as created for createTableIfNotExists.
        editor.putLong(getTableName(), new Date().getTime());
        // commit writes synchronously, so a getTimeStamp right after returns the new value.
        editor.commit();
    }

    /**
     * Overwrites the single app-wide version; called after the upgrade loop in
     * createTableIfNotExists.
     */
    protected void updateDbVersion(int versionCode) {
        SharedPreferences sp = Context.getInstance().getApplication()
                .getSharedPreferences(DB_VERSION_KEY, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(DB_VERSION_KEY, versionCode);
        editor.commit();
    }
}
