package com.huawei.softclient.common.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.database.AnnotationORMapper;
import com.huawei.softclient.common.database.DBAccessException;
import com.huawei.softclient.common.database.IORMapper;
import com.huawei.softclient.common.database.IUniqueIDGenerator;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.UUIDGenerator;

import java.util.Map;

/**
 * SQLite数据库辅助类
 * 此类缺省支持Object关系映射,注解映射方式<br>
 * <b>如果不使用注解进行映射,可使用{@link #setOrMapper(IORMapper)}方法设置映射器</b>
 * 
 */
public abstract class SqliteDatabaseFacade extends SQLiteOpenHelper
{
    /**
     * 日志标识
     */
    private static final String TAG = "SqliteDatabaseFacade";
    
    /**
     * 对象关系映射对象
     */
    private IORMapper orMapper;
    
    /**
     * 类型值转换器
     */
    private ITypeValueConvertor typeValueConvertor;
    
    /**
     * 唯一ID生成器
     */
    private IUniqueIDGenerator mIDGenerator;
    
    /**
     * <p>
     * 构造函数
     * 
     * @param context 上下文
     * @param name 数据库名
     * @param factory 游标工厂
     * @param version 数据库版本
     */
    public SqliteDatabaseFacade(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version)
    {
        // Nothing is opened here. SQLiteOpenHelper opens or creates the file on the first
        // getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade
        // run.
        super(context, name, factory, version);
    }
    
    /**
     * 构造一个建表SQL
     * <p>
     * 
     * @param mappingClazz 映射类<br>
     * @param tableName 表名<br>
     * @return sql 对象<br>
     */
    public SQLObject buildCreateSql(Class<?> mappingClazz, String tableName)
    {
        // This only builds the statement for mappingClazz under tableName; nothing runs against
        // the database. The builder is made per call with the current mapper.
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        String sql = sqlBuild.buildCreateTableSql(mappingClazz, tableName);
        // Nothing is passed as the second argument, unlike the builder methods that produce their
        // own SQLObject.
        SQLObject sqlObj = new SQLObject(sql, null);
        return sqlObj;
    }
    
    /**
     * 删除构造
     * <p>
     * 
     * @param whereObject whereObject<br>
     * @param mappingClazz 映射类<br>
     * @return sql 对象<br>
     */
    public SQLObject buildDeleteSql(Object whereObject, Class<?> mappingClazz)
    {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        // null is passed as the table. The overload below differs only in naming the table
        // explicitly. The convertor is the same instance the delegators use.
        return sqlBuild.buildDeleteSql(whereObject,
                mappingClazz,
                getTypeValueConvertor(),
                null);
    }
    
    /**
     * 删除构造
     * <p>
     * 
     * @param whereObject whereObject<br>
     * @param mappingClazz 映射类<br>
     * @param table 表名<br>
     * @return sql 对象<br>
     */
    public SQLObject buildDeleteSql(Object whereObject, Class<?> mappingClazz,
            String table)
    {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildDeleteSql(whereObject,
                mappingClazz,
                getTypeValueConvertor(),
                table);
    }
    
    /**
     * 构造插入操作所有的SQL对象
     * <p>
     * 
     * @param entities 实体对象
     * @return 返回插入操作所有的SQL对象
     */
    public SQLObject[] buildInsertSql(Object[] entities)
    {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        // The ID generator is passed only on the insert builders, and the map of class to table is
        // left null here. The overload below supplies that map.
        return sqlBuild.buildInsertSql(entities,
                getTypeValueConvertor(),
                null,
                getUIDGenerator());
    }
    
    /**
     * 构造插入操作所有的SQL对象
     * <p>
     * 
     * @param entities 实体对象
     * @param table2ClazzMap 映射类与表映射对象
     * @return 返回插入操作所有的SQL对象
     */
    public SQLObject[] buildInsertSql(Object[] entities,
            Map<Class<?>, String> table2ClazzMap)
    {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildInsertSql(entities,
                getTypeValueConvertor(),
                table2ClazzMap,
                getUIDGenerator());
    }
    
    /**
     * 更新构造
     * <p>
     * 
     * @param setObject setObject
     * @param whereObject whereObject
     * @return SQL 对象
     */
    public SQLObject buildUpdateSql(Object setObject, Object whereObject)
    {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        // The two trailing nulls are notNullBindRetainTypesArray and tableName. The overloads
        // below fill in one or both.
        return sqlBuild.buildUpdateSql(setObject,
                whereObject,
                getTypeValueConvertor(),
                null,
                null);
    }
    
    /**
     * 更新构造
     * <p>
     * 
     * @param setObject setObject
     * @param whereObject whereObject
     * @param tableName tableName
     * @return SQL 对象
     */
    public SQLObject buildUpdateSql(Object setObject, Object whereObject,
            String tableName)
    {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSql(setObject,
                whereObject,
                getTypeValueConvertor(),
                null,
                tableName);
    }
    
    /**
     * 更新构造
     * <p>
     * 
     * @param setObject setObject
     * @param whereObject whereObject
     * @param notNullBindRetainTypesArray notNullBindRetainTypesArray
     * @return SQL 对象
     * 
     */
    public SQLObject buildUpdateSql(Object setObject, Object whereObject,
            String[] notNullBindRetainTypesArray)
    {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        // The table stays null while the retain-types array is passed.
        return sqlBuild.buildUpdateSql(setObject,
                whereObject,
                getTypeValueConvertor(),
                notNullBindRetainTypesArray,
                null);
    }
    
    /**
     * 更新构造
     * <p>
     * 
     * @param setObject setObject
     * @param whereObject whereObject
     * @param notNullBindRetainTypesArray notNullBindRetainTypesArray
     * @param tableName tableName
     * @return SQL 对象
     */
    public SQLObject buildUpdateSql(Object setObject, Object whereObject,
            String[] notNullBindRetainTypesArray, String tableName)
    {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSql(setObject,
                whereObject,
                getTypeValueConvertor(),
                notNullBindRetainTypesArray,
                tableName);
    }
    
    /**
     * 更新构造
     * <p>
     * 
     * @param setObject setObject
     * @param whereObjects whereObjects
     * @return 更新构造
     */
    public SQLObject[] buildUpdateSqls(Object setObject, Object[] whereObjects)
    {
        // This follows the buildUpdateSql argument pattern, but with an array of where objects and
        // both optional arguments left null.
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSqls(setObject,
                whereObjects,
                getTypeValueConvertor(),
                null,
                null);
    }
    
    /**
     * 更新构造
     * <p>
     * 
     * @param setObject setObject
     * @param whereObjects whereObjects
     * @param tableName tableName
     * @return 更新构造
     */
    public SQLObject[] buildUpdateSqls(Object setObject, Object[] whereObjects,
            String tableName)
    {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSqls(setObject,
                whereObjects,
                getTypeValueConvertor(),
                null,
                tableName);
    }
    
    /**
     * 更新构造
     * <p>
     * 
     * @param setObject setObject
     * @param whereObjects whereObjects
     * @param notNullBindRetainTypesArray notNullBindRetainTypesArray
     * @return 更新构造
     */
    public SQLObject[] buildUpdateSqls(Object setObject, Object[] whereObjects,
            String[] notNullBindRetainTypesArray)
    {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSqls(setObject,
                whereObjects,
                getTypeValueConvertor(),
                notNullBindRetainTypesArray,
                null);
    }
    
    /**
     * 更新构造
     * <p>
     * 
     * @param setObject setObject
     * @param whereObjects whereObjects
     * @param notNullBindRetainTypesArray notNullBindRetainTypesArray
     * @param tableName tableName
     * @return 更新构造
     */
    public SQLObject[] buildUpdateSqls(Object setObject, Object[] whereObjects,
            String[] notNullBindRetainTypesArray, String tableName)
    {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSqls(setObject,
                whereObjects,
                getTypeValueConvertor(),
                notNullBindRetainTypesArray,
                tableName);
    }
    
    /**
     * 关闭数据库
     */
    public void closeDatabase()
    {
        // close() from SQLiteOpenHelper closes the cached database. Later calls through
        // prepare*DbDelegator open it again.
        this.close();
    }
    
    /**
     * 删除数据<br>
     * <p>
     * 
     * @param example <br>
     * @param clazz 实体Class<br>
     * @return 删除记录数，失败返回-1<br>
     */
    public int delete(Object example, Class<?> clazz)
    {
        // -1 marks failure, which keeps a successful delete of zero rows (0) distinguishable.
        // Every exception is logged and swallowed here, including DBAccessException from
        // prepareWritableDbDelegator.
        int result = -1;
        try
        {
            // A fresh delegator per call picks up whatever mapper, convertor and ID generator are
            // set right now, so setter changes apply from the next call on.
            SqliteDbDelegator dbDelegator = createDbDelegator();
            // The database must be set before the delegator call below.
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.delete(example, clazz);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 删除数据<br>
     * <p>
     * 
     * @param example <br>
     * @param clazz 实体Class<br>
     * @param queryAidObject 查询辅助参数<br>
     * @return 删除记录数<br>
     */
    public int delete(Object example, Class<?> clazz,
            QueryAidParameter queryAidObject)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.delete(example, clazz, queryAidObject);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 删除数据<br>
     * <p>
     * 
     * @param example <br>
     * @param clazz 实体Class<br>
     * @param queryAidObject 查询辅助参数<br>
     * @param table 表名<br>
     * @return 删除记录数<br>
     */
    public int delete(Object example, Class<?> clazz,
            QueryAidParameter queryAidObject, String table)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.delete(example, clazz, queryAidObject, table);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 删除数据<br>
     * <p>
     * 
     * @param example <br>
     * @param clazz 实体Class<br>
     * @param table 表名<br>
     * @return 删除的记录数<br>
     */
    public int delete(Object example, Class<?> clazz, String table)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.delete(example, clazz, table);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 删除数据<br>
     * <p>
     * 
     * @param table 表名<br>
     * @param whereClause 删除条件<br>
     * @param whereArgs 条件值<br>
     * @return 删除记录数<br>
     */
    public int delete(String table, String whereClause, String[] whereArgs)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.delete(table, whereClause, whereArgs);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 删除数据
     * <p>
     * 
     * @param mappingClazz <br>
     * @param pkValue <br>
     * @return 删除记录数<br>
     */
    public int deleteByPk(Class<?> mappingClazz, Object pkValue)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.deleteByPk(mappingClazz, pkValue);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 删除数据
     * <p>
     * 
     * @param mappingClazz <br>
     * @param pkValue <br>
     * @param table <br>
     * @return 删除记录数<br>
     */
    public int deleteByPk(Class<?> mappingClazz, Object pkValue, String table)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.deleteByPk(mappingClazz, pkValue, table);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 删除数据
     * <p>
     * 
     * @param mappingClazz mappingClazz
     * @param pkValues pkValues
     * @return 删除记录数
     */
    public int deleteByPks(Class<?> mappingClazz, Object[] pkValues)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.deleteByPks(mappingClazz, pkValues);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 删除数据
     * <p>
     * 
     * @param mappingClazz mappingClazz
     * @param pkValues pkValues
     * @param table table
     * @return 删除记录数
     */
    public int deleteByPks(Class<?> mappingClazz, Object[] pkValues, String table)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.deleteByPks(mappingClazz, pkValues, table);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 执行指定的SQL<br>
     * <p>
     * 
     * @param sqlObjects sql对象
     */
    public void execSQL(SQLObject[] sqlObjects)
    {
        // Failures here are likewise only logged. Use the overload taking a database to have them
        // thrown.
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            dbDelegator.execSQL(sqlObjects);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
        }
    }
    
    /**
     * 执行SQL<br>
     * <p>
     * 在指定的数据库上执行
     * 
     * @param sqlObjects sql对象
     * @param sqliteDatabase 数据库对象
     */
    public void execSQL(SQLObject[] sqlObjects, SQLiteDatabase sqliteDatabase)
    {
        // This overload has no try/catch and takes its database from the caller. That lets it run
        // inside onCreate or onUpgrade, where getWritableDatabase must not be called. Any failure
        // reaches the caller instead of being logged.
        SqliteDbDelegator dbDelegator = createDbDelegator();
        dbDelegator.setDatabase(sqliteDatabase);
        dbDelegator.execSQL(sqlObjects);
    }
    
    /**
     * 执行指定的SQL<br>
     * <p>
     * 
     * @param sql sql
     */
    public void execSQL(String sql)
    {
        // A failed statement is only logged, and the caller gets no result.
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            dbDelegator.execSQL(sql);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
        }
    }
    
    /**
     * 插入数据到数据库<br>
     * <p>
     * 
     * @param object <br>
     * @return ID 失败返回-1<br>
     */
    public long insert(Object object)
    {
        long result = -1L;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.insert(object);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1L;
        }
        return result;
    }
    
    /**
     * 插入数据到数据库<br>
     * <p>
     * 
     * @param object <br>
     * @param table 表名称<br>
     * @return ID 插入数据ID 失败返回-1<br>
     */
    public long insert(Object object, String table)
    {
        long result = -1L;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.insert(object, table);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1L;
        }
        return result;
    }
    
    /**
     * 批量插入数据到数据库
     * <p>
     * 
     * @param object 实体对象
     * @return 插入结果，失败返回null
     */
    public long[] insert(Object[] object)
    {
        // The array insert signals failure with null rather than -1, so callers must null-check
        // before reading ids.
        long[] longResult = null;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            longResult = dbDelegator.insert(object);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            longResult = null;
        }
        return longResult;
    }
    
    /**
     * 批量插入数据到数据库
     * <p>
     * 
     * @param object 实体对象
     * @param table2ClazzMap 映射类与表映射对象
     * @return 插入结果，失败返回null
     */
    public long[] insert(Object[] object, Map<Class<?>, String> table2ClazzMap)
    {
        long[] longResult = null;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            longResult = dbDelegator.insert(object, table2ClazzMap);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            longResult = null;
        }
        return longResult;
    }
    
    /**
     * 插入数据到数据库
     * <p>
     * 
     * @param tableName 表名
     * @param contValues 插入的值
     * @return 插入数据ID 失败返回-1
     */
    public long insert(String tableName, ContentValues contValues)
    {
        long result = -1L;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.insert(tableName, contValues);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1L;
        }
        return result;
    }
    
    /**
     * 插入并返回主健的值<br>
     * <p>
     * 
     * @param tableName 表名<br>
     * @param contValues 插入数据的值<br>
     * @param keyClazz 主键的类型<br>
     * @param primeryKey 主键名<br>
     * @return pkValue 主键的值，失败返回null<br>
     */
    public Object insertAndGetPrimeryKeyValue(String tableName,
            ContentValues contValues, Class<?> keyClazz, String primeryKey)
    {
        // null marks failure, so check it before casting the result to keyClazz.
        Object pkValue = null;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            pkValue = dbDelegator.insertAndGetPrimeryKeyValue(tableName,
                    contValues,
                    keyClazz,
                    primeryKey);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            pkValue = null;
        }
        return pkValue;
    }
    
    /**
     * 插入数据
     * 
     * @param objs 插入对象数组
     * @param refClasses 关联的对象
     */
    public void insertCascade(Object[] objs, Class<?>[] refClasses)
    {
        // Nothing is returned, so a failed cascade insert shows only in the log.
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            dbDelegator.insertCascade(objs, refClasses);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
        }
    }
    
    /**
     * 插入数据
     * 
     * @param objs 插入对象数组
     * @param refClasses 关联的对象
     * @param table2ClazzMap 映射关系
     */
    public void insertCascade(Object[] objs, Class<?>[] refClasses,
            Map<Class<?>, String> table2ClazzMap)
    {
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            dbDelegator.insertCascade(objs, refClasses, table2ClazzMap);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
        }
    }
    
    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.i("db", "create database");
        // The database handed in by SQLiteOpenHelper is used, not prepareWritableDbDelegator.
        // Calling getWritableDatabase from inside this callback is a recursive open, which the
        // platform rejects.
        SqliteDbDelegator dbDelegator = createDbDelegator();
        dbDelegator.setDatabase(db);
        Class<?>[] autoUpgradeTableClasses = supportedORMappingClasses();
        // A null or empty list from supportedORMappingClasses leaves the new database with no
        // tables.
        if (autoUpgradeTableClasses == null
                || autoUpgradeTableClasses.length == 0)
        {
            // 无需建表
            return;
        }
        
        // 建表
        dbDelegator.createTables(autoUpgradeTableClasses);
    }
    
    /**
     * 升级数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.i(TAG,
                "update database from version:" + oldVersion + "to version:"
                        + newVersion);
        // Opting in works by implementing ISQLiteDBAutoUpgradeAdapter on the subclass. The cast
        // then calls this object's own upgradeTables (the method below, unless overridden), and
        // the drop-and-create path is skipped entirely.
        if (this instanceof ISQLiteDBAutoUpgradeAdapter)
        {
            // 提供了自动升级处理器
            ISQLiteDBAutoUpgradeAdapter upgrade = (ISQLiteDBAutoUpgradeAdapter)this;
            upgrade.upgradeTables(db);
        }
        else
        {
            // 使用缺省的方式(先删除表，再创建)进行升级
            SqliteDbDelegator dbDelegator = createDbDelegator();
            dbDelegator.setDatabase(db);
            Class<?>[] autoUpgradeTableClasses = supportedORMappingClasses();
            // The default upgrade drops every mapped table and then creates it again, so all
            // stored rows are lost. This happens whatever oldVersion and newVersion are; the two
            // numbers are only logged. Dropping comes first so the tables are rebuilt from the
            // current mapping.
            if (autoUpgradeTableClasses == null
                    || autoUpgradeTableClasses.length == 0)
            {
                // 无需建表
                return;
            }
            
            // 删除表
            dbDelegator.dropTables(autoUpgradeTableClasses);
            // 建表
            dbDelegator.createTables(autoUpgradeTableClasses);
        }
    }
    
    /**
     * 升级表
     * <p>
     * 
     * @param db db<br>
     */
    public void upgradeTables(SQLiteDatabase db)
    {
        // This works only on the database passed in, normally the one onUpgrade received.
        // onUpgrade reaches this method when the subclass implements ISQLiteDBAutoUpgradeAdapter.
        Logger.i(TAG, "upgradeTables");
        // The class list goes to the delegator exactly as returned. The null or empty check that
        // onCreate makes is not made here.
        Class<?>[] classes = supportedORMappingClasses();
        SqliteDbDelegator dbDelegator = createDbDelegator();
        dbDelegator.setDatabase(db);
        dbDelegator.upgradeTables(classes);
    }
    
    /**
     * 查询数据<br>
     * <p>
     * 
     * @param <T>
     * @param distinctFlag 是否去重<br>
     * @param example <br>
     * @param clazz 实体Class<br>
     * @param includeFieldArray 查询的属性列表<br>
     * @param queryAidObject 查询辅助参数<br>
     * @return 返回实体对象数组<br>
     */
    public <T> T[] query(boolean distinctFlag, T example, Class<T> clazz,
            String[] includeFieldArray, QueryAidParameter queryAidObject)
    {
        // Reads are not wrapped. A null database raises DBAccessException, and any delegator
        // exception reaches the caller. The write methods, by contrast, log and return -1 or null.
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(distinctFlag,
                example,
                clazz,
                includeFieldArray,
                queryAidObject);
    }
    
    /**
     * 查询数据<br>
     * <p>
     * 
     * @param <T>
     * @param distinctFlag 是否去重<br>
     * @param example <br>
     * @param clazz 实体Class<br>
     * @param includeFieldArray 查询的属性列表<br>
     * @param queryAidObject 查询辅助参数<br>
     * @param table 表名<br>
     * @return 返回实体对象数组<br>
     */
    public <T> T[] query(boolean distinctFlag, T example, Class<T> clazz,
            String[] includeFieldArray, QueryAidParameter queryAidObject,
            String table)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(distinctFlag,
                example,
                clazz,
                includeFieldArray,
                queryAidObject,
                table);
    }
    
    /**
     * 查询数据<br>
     * <p>
     * 
     * @param <T>
     * @param example <br>
     * @param clazz 实体Class<br>
     * @return 返回实体对象数组<br>
     */
    public <T> T[] query(T example, Class<T> clazz)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(example, clazz);
    }
    
    /**
     * 查询数据<br>
     * <p>
     * 
     * @param <T>
     * @param example <br>
     * @param clazz 实体Class<br>
     * @param table 表名<br>
     * @param sQLiteDatabase 数据库对象<br>
     * @return 返回实体对象数组<br>
     */
    public <T> T[] query(T example, Class<T> clazz, String table,
            SQLiteDatabase sQLiteDatabase)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        // The database comes from the caller, so this read also works inside onCreate or
        // onUpgrade. As with the other reads, exceptions are not caught.
        dbDelegator.setDatabase(sQLiteDatabase);
        return dbDelegator.query(example, clazz, table);
    }
    
    /**
     * 查询数据<br>
     * <p>
     * 
     * @param <T>
     * @param example <br>
     * @param clazz 实体Class<br>
     * @param table 表名<br>
     * @return 返回实体对象数组<br>
     */
    public <T> T[] query(T example, Class<T> clazz, String table)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(example, clazz, table);
    }
    
    /**
     * 查询数据<br>
     * <p>
     * 
     * @param <T>
     * @param example <br>
     * @param clazz 实体Class<br>
     * @param includeFieldArray 查询的属性列表<br>
     * @return 返回实体对象数组<br>
     */
    public <T> T[] query(T example, Class<T> clazz, String[] includeFieldArray)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(example,
                clazz,
                includeFieldArray);
    }
    
    /**
     * 查询数据<br>
     * <p>
     * 
     * @param <T>
     * @param example <br>
     * @param clazz 实体Class<br>
     * @param includeFieldArray 查询的属性列表<br>
     * @param table 表名<br>
     * @return 返回实体对象数组<br>
     */
    public <T> T[] query(T example, Class<T> clazz, String[] includeFieldArray,
            String table)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(example,
                clazz,
                includeFieldArray,
                table);
    }
    
    /**
     * 查询级联对象<br>
     * 
     * @param <T>
     * @param clazz <br>
     * @param whereObject <br>
     * @param childrenPaths 关联属性<br>
     * @return 返回实体对象数组<br>
     */
    public <T> T[] queryByConditionCascade(Class<T> clazz, T whereObject,
            String[] childrenPaths)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByConditionCascade(clazz,
                whereObject,
                childrenPaths);
    }
    
    /**
     * 查询级联对象<br>
     * 
     * @param <T>
     * @param clazz <br>
     * @param whereObject <br>
     * @param childrenPaths 关联属性<br>
     * @param table2ClazzMap 映射类与表映射对象
     * @return 返回实体对象数组<br>
     */
    public <T> T[] queryByConditionCascade(Class<T> clazz, T whereObject,
            String[] childrenPaths, Map<Class<?>, String> table2ClazzMap)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByConditionCascade(clazz,
                whereObject,
                childrenPaths,
                table2ClazzMap);
    }
    
    /**
     * 查询级联对象<br>
     * 
     * @param <T>
     * @param clazz <br>
     * @param whereObject <br>
     * @param childrenPaths 关联属性<br>
     * @param table2ClazzMap 映射类与表映射对象
     * @param sQLiteDatabase 数据库对象
     * @return 返回实体对象数组<br>
     */
    public <T> T[] queryByConditionCascade(Class<T> clazz, T whereObject,
            String[] childrenPaths, Map<Class<?>, String> table2ClazzMap,
            SQLiteDatabase sQLiteDatabase)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        // This is the same as the overload above, except that the caller supplies the database.
        // That makes it usable inside the open callbacks.
        dbDelegator.setDatabase(sQLiteDatabase);
        return dbDelegator.queryByConditionCascade(clazz,
                whereObject,
                childrenPaths,
                table2ClazzMap);
    }
    
    /**
     * 查询数据<br>
     * <p>
     * 
     * @param <T>
     * @param clazz <br>
     * @param pkValue <br>
     * @return 返回实体对象<br>
     */
    public <T> T queryByPk(Class<T> clazz, Object pkValue)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPk(clazz, pkValue);
    }
    
    /**
     * 查询数据<br>
     * <p>
     * 
     * @param <T>
     * @param clazz <br>
     * @param pkValue <br>
     * @param table 表名<br>
     * @return 返回实体对象<br>
     */
    public <T> T queryByPk(Class<T> clazz, Object pkValue, String table)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPk(clazz, pkValue, table);
    }
    
    /**
     * 批量查询
     * <p>
     * 
     * @param <T>
     * @param mappingClazz mappingClazz
     * @param pkValues 主键数组
     * @return 实体对象数组
     */
    public <T> T[] queryByPks(Class<T> mappingClazz, Object[] pkValues)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPks(mappingClazz, pkValues);
    }
    
    /**
     * 批量查询
     * <p>
     * 
     * @param <T>
     * @param mappingClazz mappingClazz
     * @param pkValues 主键数组
     * @param table 表名
     * @return 实体对象数组
     */
    public <T> T[] queryByPks(Class<T> mappingClazz, Object[] pkValues,
            String table)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPks(mappingClazz, pkValues, table);
    }
    
    /**
     * 查询级联对象.
     * 
     * @param <T>
     * @param mappingClazz mappingClazz
     * @param pkValues 主键数组
     * @param childrenPaths 配置关联的属性链路径
     * @return 实体对象数组
     */
    public <T> T[] queryByPksCascade(Class<T> mappingClazz, Object[] pkValues,
            String[] childrenPaths)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPksCascade(mappingClazz,
                pkValues,
                childrenPaths);
    }
    
    /**
     * 查询级联对象.
     * 
     * @param <T>
     * @param mappingClazz mappingClazz
     * @param pkValues 主键数组
     * @param childrenPaths 配置关联的属性链路径
     * @param table2ClazzMap 实体类和表名对应关系
     * @return 实体对象数组
     */
    public <T> T[] queryByPksCascade(Class<T> mappingClazz, Object[] pkValues,
            String[] childrenPaths, Map<Class<?>, String> table2ClazzMap)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPksCascade(mappingClazz,
                pkValues,
                childrenPaths,
                table2ClazzMap);
    }
    
    /**
     * 原生查询<br>
     * <p>
     * 
     * @param <T>
     * @param clazz <br>
     * @param sql <br>
     * @param selectionArgs <br>
     * @return 返回实体对象数组<br>
     */
    public <T> T[] rawQuery(Class<T> clazz, String sql, String[] selectionArgs)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        // The rules match query: the database is readable and nothing is caught.
        return dbDelegator.rawQuery(clazz, sql, selectionArgs);
    }
    
    /**
     * 原生查询<br>
     * <p>
     * 
     * @param sql <br>
     * @param selectionArgs <br>
     * @return cursor<br>
     */
    public Cursor rawQuery(String sql, String[] selectionArgs)
    {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        // Nothing here closes the returned cursor, so closing it is the caller's job. Exceptions
        // propagate as for the other reads.
        return dbDelegator.rawQuery(sql, selectionArgs);
    }
    
    /**
     * 设置类型自定义值转换器
     * <p>
     * 
     * @param tvConvert tvConvert<br>
     */
    public void setTypeValueConvertor(ITypeValueConvertor tvConvert)
    {
        // null is accepted; the next call that needs a convertor creates the default again.
        // Delegators already running keep the old instance.
        typeValueConvertor = tvConvert;
    }
    
    /**
     * 修改数据<br>
     * <p>
     * 
     * @param example <br>
     * @param newValues <br>
     * @return 修改记录数<br>
     */
    public int update(Object example, Object newValues)
    {
        // As with delete, -1 means the call failed, while 0 means nothing matched.
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.update(example, newValues);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 修改数据<br>
     * <p>
     * 
     * @param example <br>
     * @param newValues <br>
     * @param table 表名<br>
     * @return 修改记录数<br>
     */
    public int update(Object example, Object newValues, String table)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.update(example, newValues, table);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 修改数据<br>
     * <p>
     * 
     * @param example <br>
     * @param newValues <br>
     * @param notIgnoreNullFields 不忽略为null字段<br>
     * @return 修改记录数<br>
     */
    public int update(Object example, Object newValues,
            String[] notIgnoreNullFields)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            // Per the parameter doc, the fields listed are written even when null, and other null
            // fields in newValues are ignored.
            result = dbDelegator.update(example,
                    newValues,
                    notIgnoreNullFields);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 修改数据<br>
     * <p>
     * 
     * @param example <br>
     * @param newValues <br>
     * @param notIgnoreNullFields <br>
     * @param table 表名<br>
     * @return 修改记录数<br>
     */
    public int update(Object example, Object newValues,
            String[] notIgnoreNullFields, String table)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.update(example,
                    newValues,
                    notIgnoreNullFields,
                    table);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 修改数据<br>
     * <p>
     * 
     * @param table 表名<br>
     * @param values <br>
     * @param whereClause <br>
     * @param whereArgs <br>
     * @return 修改的记录数<br>
     */
    public int update(String table, ContentValues values, String whereClause,
            String[] whereArgs)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.update(table, values, whereClause, whereArgs);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 修改数据
     * <p>
     * 
     * @param newValues <br>
     * @return 修改记录数<br>
     */
    public int updateByPk(Object newValues)
    {
        // The primary key comes from newValues itself, so this method takes no separate where
        // object.
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.updateByPk(newValues);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 修改数据
     * <p>
     * 
     * @param newValues <br>
     * @param table 表名<br>
     * @return 修改记录数<br>
     */
    public int updateByPk(Object newValues, String table)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.updateByPk(newValues, table);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 批量修改
     * <p>
     * 
     * @param newValues newValues
     * @return 影响记录数
     */
    public int updateByPks(Object[] newValues)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.updateByPks(newValues);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 批量修改
     * <p>
     * 
     * @param newValues newValues
     * @param table table
     * @return 影响记录数
     */
    public int updateByPks(Object[] newValues, String table)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.updateByPks(newValues, table);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 批量修改
     * <p>
     * 
     * @param newValues newValues
     * @param notIgnoreNullFields notIgnoreNullFields
     * @return 影响的数据条数
     */
    public int updateByPks(Object[] newValues, String[] notIgnoreNullFields)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.updateByPks(newValues, notIgnoreNullFields);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 批量修改
     * <p>
     * 
     * @param newValues newValues
     * @param notIgnoreNullFields notIgnoreNullFields
     * @param table table
     * @return 影响的数据条数
     */
    public int updateByPks(Object[] newValues, String[] notIgnoreNullFields,
            String table)
    {
        int result = -1;
        try
        {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            prepareWritableDbDelegator(dbDelegator);
            result = dbDelegator.updateByPks(newValues,
                    notIgnoreNullFields,
                    table);
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage(), e);
            result = -1;
        }
        return result;
    }
    
    /**
     * 设置对象映射器<br>
     * <p>
     * 
     * @param orMapper <br>
     */
    protected void setOrMapper(IORMapper orMapper)
    {
        // Builder methods and delegators read the field per call, so this takes effect from the
        // next call. null falls back to AnnotationORMapper.
        this.orMapper = orMapper;
    }
    
    /**
     * 设置唯一ID生成器
     * <p>
     * 
     * @param gen gen<br>
     */
    protected void setUIDGenerator(IUniqueIDGenerator gen)
    {
        // null falls back to UUIDGenerator on next use.
        mIDGenerator = gen;
    }
    
    /**
     * 支持应用对象关系映射处理的类型
     * <p>
     * 
     * @return 应用对象关系映射处理的类型<br>
     */
    protected abstract Class<?>[] supportedORMappingClasses();
    
    /**
     * 创建数据库代理
     * <p>
     * 
     * @return 数据库代理
     */
    private SqliteDbDelegator createDbDelegator()
    {
        // All three getters create their defaults lazily, so even a delegator built inside
        // onCreate has a mapper, a convertor and a generator.
        SqliteDbDelegator sqliteDBDelegator = new SqliteDbDelegator();
        sqliteDBDelegator.setOrMapper(getOrMapper());
        sqliteDBDelegator.setTypeValueConvertor(getTypeValueConvertor());
        sqliteDBDelegator.setUIDGenerator(getUIDGenerator());
        return sqliteDBDelegator;
    }
    
    /**
     * 获取映射对象
     * <p>
     * 
     * @return 映射对象，未设置时使用注解映射器<br>
     */
    private IORMapper getOrMapper()
    {
        // The default AnnotationORMapper is created on first use and kept. All later builders and
        // delegators share it until setOrMapper replaces it.
        if (orMapper == null)
        {
            orMapper = new AnnotationORMapper();
        }
        return orMapper;
    }
    
    /**
     * 获取类型值转换器
     * <p>
     * 
     * @return 类型值转换器<br>
     */
    private ITypeValueConvertor getTypeValueConvertor()
    {
        // DefaultTypeValueConvertor is created once and then shared by every builder and
        // delegator.
        if (typeValueConvertor == null)
        {
            typeValueConvertor = new DefaultTypeValueConvertor();
        }
        
        return typeValueConvertor;
    }
    
    /**
     * 获取唯一ID生成器
     * <p>
     * 
     * @return 唯一ID生成器，未设置时使用UUID生成器<br>
     */
    private IUniqueIDGenerator getUIDGenerator()
    {
        // The UUIDGenerator default is created once and kept. Only the insert paths use the
        // generator.
        if (mIDGenerator == null)
        {
            mIDGenerator = new UUIDGenerator();
        }
        return mIDGenerator;
    }
    
    /**
     * 准备读数据库代理
     * <p>
     * 
     * @param dbDelegator 数据库代理
     */
    private void prepareReadableDbDelegator(SqliteDbDelegator dbDelegator)
    {
        // On the first call this may create or open the file and run onCreate or onUpgrade before
        // returning.
        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        // A null database becomes DBAccessException. Write methods catch it and return their
        // failure value; read methods let it through.
        if (sqliteDB == null)
        {
            throw new DBAccessException("访问数据库时发生错误");
        }
        dbDelegator.setDatabase(sqliteDB);
    }
    
    /**
     * 准备写数据库代理
     * <p>
     * 
     * @param dbDelegator 数据库代理
     */
    private void prepareWritableDbDelegator(SqliteDbDelegator dbDelegator)
    {
        SQLiteDatabase sqliteDB = this.getWritableDatabase();
        // This is the same null rule as the readable path. Every write method calls this inside
        // its try, so the exception ends up as -1, null or a log line.
        if (sqliteDB == null)
        {
            throw new DBAccessException("访问数据库时发生错误");
        }
        dbDelegator.setDatabase(sqliteDB);
    }
}
