/*
 * Runs object-relational create, read, update and delete operations on one SQLiteDatabase. An
 * IORMapper supplies tables, columns, keys and relations, an ITypeValueConvertor converts values,
 * and an optional ID generator fills empty String keys. The database, mapper and convertor must be
 * set through the setters before other methods run; the generator may stay null. Mapped inserts,
 * updates and deletes run as compiled SQLiteStatements. Mapped reads use rawQuery with string
 * arguments and copy each row into a new instance. Multi-row writes share one transaction, so an
 * exception rolls all of them back.
 */
package com.huawei.softclient.common.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.database.DBAccessException;
import com.huawei.softclient.common.database.IORMapper;
import com.huawei.softclient.common.database.IUniqueIDGenerator;
import com.huawei.softclient.common.database.SQLObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 在一个SQLiteDatabase上执行对象关系映射的增删改查
 */
public class SqliteDbDelegator
{
    private static final String TAG = "SqliteDbDelegator";
    
    private SQLiteDatabase database;
    
    private IORMapper orMapper;
    
    private ITypeValueConvertor typeValueConvertor;
    
    /**
     * When null, String primary keys are not generated and stay null on insert.
     */
    private IUniqueIDGenerator uidGenerator;
    
    public void setDatabase(SQLiteDatabase database)
    {
        this.database = database;
    }
    
    public void setOrMapper(IORMapper orMapper)
    {
        this.orMapper = orMapper;
    }
    
    public void setTypeValueConvertor(ITypeValueConvertor typeValueConvertor)
    {
        this.typeValueConvertor = typeValueConvertor;
    }
    
    public void setUIDGenerator(IUniqueIDGenerator uidGenerator)
    {
        this.uidGenerator = uidGenerator;
    }
    
    // ---------------------------------------------------------------- 表
    
    public void createTables(Class<?>[] classes)
    {
        // Runs one CREATE TABLE IF NOT EXISTS for every table name the mapper lists for each
        // class, so calling it again on existing tables does nothing.
        SQLBuilder builder = new SQLBuilder(orMapper);
        for (Class<?> clazz : classes)
        {
            for (String table : orMapper.getTableNames(clazz))
            {
                database.execSQL(builder.buildCreateTableSql(clazz, table, typeValueConvertor));
            }
        }
    }
    
    public void dropTables(Class<?>[] classes)
    {
        for (Class<?> clazz : classes)
        {
            for (String table : orMapper.getTableNames(clazz))
            {
                // Drops every listed table of each class, together with its data.
                database.execSQL("DROP TABLE IF EXISTS " + table);
            }
        }
    }
    
    /**
     * Migrates existing tables without losing data. Missing tables are created, and any mapped
     * column absent from a table is added. Existing columns are never removed or retyped.
     */
    public void upgradeTables(Class<?>[] classes)
    {
        SQLBuilder builder = new SQLBuilder(orMapper);
        for (Class<?> clazz : classes)
        {
            for (String table : orMapper.getTableNames(clazz))
            {
                Set<String> existing = new HashSet<String>();
                Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
                try
                {
                    int nameIndex = cursor.getColumnIndex("name");
                    while (cursor.moveToNext())
                    {
                        // Names are lowercased so the comparison below ignores case, matching
                        // SQLite's case-insensitive column names.
                        existing.add(cursor.getString(nameIndex).toLowerCase());
                    }
                }
                finally
                {
                    cursor.close();
                }
                // No columns means the table does not exist, so the full CREATE statement with its
                // primary key is used instead of ALTER.
                if (existing.isEmpty())
                {
                    database.execSQL(builder.buildCreateTableSql(clazz, table, typeValueConvertor));
                    continue;
                }
                for (Field field : orMapper.getColumnFields(clazz))
                {
                    String column = orMapper.getColumnName(field);
                    if (!existing.contains(column.toLowerCase()))
                    {
                        Logger.i(TAG, "add column " + column + " to " + table);
                        // The added column only gets a type: no key or default is set, and
                        // existing rows hold NULL in it.
                        database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " "
                                + typeValueConvertor.getColumnType(field.getType()));
                    }
                }
            }
        }
    }
    
    // ---------------------------------------------------------------- 删除
    
    public int delete(Object example, Class<?> clazz)
    {
        return delete(example, clazz, null, null);
    }
    
    public int delete(Object example, Class<?> clazz, QueryAidParameter queryAid)
    {
        return delete(example, clazz, queryAid, null);
    }
    
    public int delete(Object example, Class<?> clazz, String table)
    {
        return delete(example, clazz, null, table);
    }
    
    /**
     * Conditions come from the example's non-null fields plus the optional raw fragment; with
     * neither, every row in the table is deleted. Returns the number of rows removed.
     */
    public int delete(Object example, Class<?> clazz, QueryAidParameter queryAid, String table)
    {
        List<Object> args = new ArrayList<Object>();
        String where = buildWhere(example, queryAid, args);
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(resolveTable(clazz, table));
        if (where.length() > 0)
        {
            sql.append(" WHERE ").append(where);
        }
        return executeUpdateDelete(new SQLObject(sql.toString(), args.toArray()));
    }
    
    /**
     * Passes straight through to SQLiteDatabase.delete with the caller's own clause and arguments.
     */
    public int delete(String table, String whereClause, String[] whereArgs)
    {
        return database.delete(table, whereClause, whereArgs);
    }
    
    public int deleteByPk(Class<?> clazz, Object pkValue)
    {
        return deleteByPk(clazz, pkValue, null);
    }
    
    /**
     * Throws DBAccessException through pkColumn when the class has no mapped primary key. Returns
     * 0 when no row has that key.
     */
    public int deleteByPk(Class<?> clazz, Object pkValue, String table)
    {
        String sql = "DELETE FROM " + resolveTable(clazz, table) + " WHERE "
                + pkColumn(clazz) + " = ?";
        return executeUpdateDelete(new SQLObject(sql,
                new Object[] {typeValueConvertor.toBindValue(pkValue)}));
    }
    
    public int deleteByPks(Class<?> clazz, Object[] pkValues)
    {
        return deleteByPks(clazz, pkValues, null);
    }
    
    /**
     * Returns the total number of rows removed across all keys. Any exception ends the transaction
     * without marking it successful, which rolls back the deletes already done.
     */
    public int deleteByPks(Class<?> clazz, Object[] pkValues, String table)
    {
        int count = 0;
        database.beginTransaction();
        try
        {
            for (Object pkValue : pkValues)
            {
                count += deleteByPk(clazz, pkValue, table);
            }
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
        return count;
    }
    
    // ---------------------------------------------------------------- 执行
    
    public void execSQL(SQLObject[] sqlObjects)
    {
        database.beginTransaction();
        try
        {
            for (SQLObject sqlObject : sqlObjects)
            {
                // The one-argument execSQL is used when there are no bind arguments, so only
                // statements that have arguments go through the binding form.
                if (sqlObject.getBindArgs() == null)
                {
                    database.execSQL(sqlObject.getSql());
                }
                else
                {
                    database.execSQL(sqlObject.getSql(), sqlObject.getBindArgs());
                }
            }
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
    }
    
    public void execSQL(String sql)
    {
        database.execSQL(sql);
    }
    
    // ---------------------------------------------------------------- 插入
    
    public long insert(Object object)
    {
        return insert(object, (String)null);
    }
    
    /**
     * A one-entry class-to-table map carries the explicit table into SQLBuilder; a null table lets
     * the mapper's default apply.
     */
    public long insert(Object object, String table)
    {
        SQLBuilder builder = new SQLBuilder(orMapper);
        Map<Class<?>, String> map = null;
        if (table != null)
        {
            map = new java.util.HashMap<Class<?>, String>();
            map.put(object.getClass(), table);
        }
        SQLObject sqlObject = builder.buildInsertSql(new Object[] {object},
                typeValueConvertor,
                map,
                uidGenerator)[0];
        SQLiteStatement statement = database.compileStatement(sqlObject.getSql());
        long rowId;
        try
        {
            bind(statement, sqlObject.getBindArgs());
            // executeInsert returns the new row id, or -1 on failure.
            rowId = statement.executeInsert();
        }
        finally
        {
            statement.close();
        }
        // Writing back the row id lets callers, and insertWithChildren, read a SQLite-assigned
        // Integer or Long key from the object right after the insert.
        if (rowId != -1)
        {
            writeBackRowId(object, rowId);
        }
        return rowId;
    }
    
    public long[] insert(Object[] objects)
    {
        return insert(objects, (Map<Class<?>, String>)null);
    }
    
    /**
     * Returns the row ids in input order. The inserts share one transaction, so one failure rolls
     * back all of them.
     */
    public long[] insert(Object[] objects, Map<Class<?>, String> table2ClazzMap)
    {
        long[] result = new long[objects.length];
        database.beginTransaction();
        try
        {
            for (int i = 0; i < objects.length; i++)
            {
                String table = table2ClazzMap == null ? null
                        : table2ClazzMap.get(objects[i].getClass());
                result[i] = insert(objects[i], table);
            }
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
        return result;
    }
    
    public long insert(String table, ContentValues values)
    {
        return database.insert(table, null, values);
    }
    
    /**
     * insertOrThrow throws on failure instead of returning -1. The key column is then read back by
     * rowid, so defaults and generated keys are visible. Returns null if the row cannot be found
     * again.
     */
    public Object insertAndGetPrimeryKeyValue(String table, ContentValues values,
            Class<?> keyClazz, String pkName)
    {
        long rowId = database.insertOrThrow(table, null, values);
        Cursor cursor = database.rawQuery("SELECT " + pkName + " FROM " + table
                + " WHERE rowid = ?", new String[] {String.valueOf(rowId)});
        try
        {
            if (cursor.moveToFirst())
            {
                return typeValueConvertor.readValue(cursor, 0, keyClazz);
            }
        }
        finally
        {
            cursor.close();
        }
        return null;
    }
    
    public void insertCascade(Object[] objs, Class<?>[] refClasses)
    {
        insertCascade(objs, refClasses, null);
    }
    
    /**
     * Inserts each object and then, recursively, the children in its relation lists whose element
     * class is listed in refClasses. A null refClasses follows no relations.
     */
    public void insertCascade(Object[] objs, Class<?>[] refClasses,
            Map<Class<?>, String> table2ClazzMap)
    {
        database.beginTransaction();
        try
        {
            insertWithChildren(objs, refClasses == null ? new ArrayList<Class<?>>()
                    : Arrays.asList(refClasses), table2ClazzMap);
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
    }
    
    private void insertWithChildren(Object[] objs, List<Class<?>> refClasses,
            Map<Class<?>, String> table2ClazzMap)
    {
        for (Object obj : objs)
        {
            if (obj == null)
            {
                continue;
            }
            String table = table2ClazzMap == null ? null : table2ClazzMap.get(obj.getClass());
            // The parent is inserted before its key is read, so a row id written back by insert is
            // the value copied into the children.
            insert(obj, table);
            Field pk = orMapper.getPrimaryKeyField(obj.getClass());
            Object pkValue = pk == null ? null : SQLBuilder.getValue(pk, obj);
            for (Field relation : orMapper.getRelationFields(obj.getClass()))
            {
                Class<?> childClazz = elementType(relation);
                Object children = SQLBuilder.getValue(relation, obj);
                // Relations are followed only when the field is typed as a single-argument
                // generic, holds a value, and its element class is in refClasses.
                if (childClazz == null || children == null || !refClasses.contains(childClazz))
                {
                    continue;
                }
                Field target = orMapper.getField(childClazz,
                        orMapper.getRelationTargetField(relation));
                // A relation field is expected to hold a List; any other collection type fails
                // this cast.
                List<?> list = (List<?>)children;
                for (Object child : list)
                {
                    if (target != null)
                    {
                        // Each child's link field gets the parent key, converted to the field's
                        // type; for example, a Long key 7 becomes Integer 7 for an Integer field.
                        SQLBuilder.setValue(target, child, convert(pkValue, target.getType()));
                    }
                }
                // Recursion uses the same refClasses, so grandchildren of listed classes are
                // inserted too, each child before its own children.
                insertWithChildren(list.toArray(), refClasses, table2ClazzMap);
            }
        }
    }
    
    // ---------------------------------------------------------------- 查询
    
    public <T> T[] query(T example, Class<T> clazz)
    {
        return query(false, example, clazz, null, null, null);
    }
    
    public <T> T[] query(T example, Class<T> clazz, String table)
    {
        return query(false, example, clazz, null, null, table);
    }
    
    public <T> T[] query(T example, Class<T> clazz, String[] includeFields)
    {
        return query(false, example, clazz, includeFields, null, null);
    }
    
    public <T> T[] query(T example, Class<T> clazz, String[] includeFields, String table)
    {
        return query(false, example, clazz, includeFields, null, table);
    }
    
    public <T> T[] query(boolean distinct, T example, Class<T> clazz,
            String[] includeFields, QueryAidParameter queryAid)
    {
        return query(distinct, example, clazz, includeFields, queryAid, null);
    }
    
    /**
     * Selects either all columns or the named fields, mapping each name to its column when the
     * mapper knows it and using the text as-is otherwise. The WHERE clause comes from the example
     * and the fragment, and the ORDER BY is appended raw.
     */
    public <T> T[] query(boolean distinct, T example, Class<T> clazz,
            String[] includeFields, QueryAidParameter queryAid, String table)
    {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (distinct)
        {
            sql.append("DISTINCT ");
        }
        if (includeFields == null || includeFields.length == 0)
        {
            sql.append('*');
        }
        else
        {
            for (int i = 0; i < includeFields.length; i++)
            {
                Field field = orMapper.getField(clazz, includeFields[i]);
                if (i > 0)
                {
                    sql.append(", ");
                }
                sql.append(field == null ? includeFields[i] : orMapper.getColumnName(field));
            }
        }
        sql.append(" FROM ").append(resolveTable(clazz, table));
        List<Object> args = new ArrayList<Object>();
        String where = buildWhere(example, queryAid, args);
        if (where.length() > 0)
        {
            sql.append(" WHERE ").append(where);
        }
        if (queryAid != null)
        {
            if (queryAid.getOrderBy() != null)
            {
                sql.append(" ORDER BY ").append(queryAid.getOrderBy());
            }
        }
        // All arguments are sent as text; for example, a Boolean true example field has already
        // become 1L and is passed as "1".
        return rawQuery(clazz, sql.toString(), toStringArgs(args));
    }
    
    public <T> T queryByPk(Class<T> clazz, Object pkValue)
    {
        return queryByPk(clazz, pkValue, null);
    }
    
    /**
     * Returns the first match or null when none is found.
     */
    public <T> T queryByPk(Class<T> clazz, Object pkValue, String table)
    {
        T[] result = queryByPks(clazz, new Object[] {pkValue}, table);
        return result.length == 0 ? null : result[0];
    }
    
    public <T> T[] queryByPks(Class<T> clazz, Object[] pkValues)
    {
        return queryByPks(clazz, pkValues, null);
    }
    
    /**
     * Runs one query per key and concatenates the rows in key order. Missing keys add nothing, so
     * the result can be shorter than pkValues, and repeated keys repeat rows.
     */
    @SuppressWarnings("unchecked")
    public <T> T[] queryByPks(Class<T> clazz, Object[] pkValues, String table)
    {
        List<T> result = new ArrayList<T>();
        String sql = "SELECT * FROM " + resolveTable(clazz, table) + " WHERE "
                + pkColumn(clazz) + " = ?";
        for (Object pkValue : pkValues)
        {
            Object bind = typeValueConvertor.toBindValue(pkValue);
            T[] rows = rawQuery(clazz, sql, new String[] {bind == null ? null : bind.toString()});
            result.addAll(Arrays.asList(rows));
        }
        return result.toArray((T[])Array.newInstance(clazz, result.size()));
    }
    
    public <T> T[] queryByConditionCascade(Class<T> clazz, T whereObject,
            String[] childrenPaths)
    {
        return queryByConditionCascade(clazz, whereObject, childrenPaths, null);
    }
    
    /**
     * Loads parents using the table mapped for clazz, then fills their relation lists along
     * childrenPaths.
     */
    public <T> T[] queryByConditionCascade(Class<T> clazz, T whereObject,
            String[] childrenPaths, Map<Class<?>, String> table2ClazzMap)
    {
        String table = table2ClazzMap == null ? null : table2ClazzMap.get(clazz);
        T[] parents = query(false, whereObject, clazz, null, null, table);
        loadChildren(parents, childrenPaths, table2ClazzMap);
        return parents;
    }
    
    public <T> T[] queryByPksCascade(Class<T> clazz, Object[] pkValues, String[] childrenPaths)
    {
        return queryByPksCascade(clazz, pkValues, childrenPaths, null);
    }
    
    public <T> T[] queryByPksCascade(Class<T> clazz, Object[] pkValues,
            String[] childrenPaths, Map<Class<?>, String> table2ClazzMap)
    {
        String table = table2ClazzMap == null ? null : table2ClazzMap.get(clazz);
        T[] parents = queryByPks(clazz, pkValues, table);
        loadChildren(parents, childrenPaths, table2ClazzMap);
        return parents;
    }
    
    /**
     * Each path is a dot-separated chain of relation field names. For example, with orders.items
     * the orders list of every parent is loaded, and then items is loaded on each order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadChildren(Object[] parents, String[] childrenPaths,
            Map<Class<?>, String> table2ClazzMap)
    {
        if (childrenPaths == null || parents.length == 0)
        {
            return;
        }
        for (String path : childrenPaths)
        {
            if (path == null || path.length() == 0)
            {
                continue;
            }
            int dot = path.indexOf('.');
            String fieldName = dot < 0 ? path : path.substring(0, dot);
            String rest = dot < 0 ? null : path.substring(dot + 1);
            for (Object parent : parents)
            {
                Field relation = orMapper.getField(parent.getClass(), fieldName);
                Class<?> childClazz = relation == null ? null : elementType(relation);
                // Parents whose field is missing or not a single-argument generic type are
                // skipped.
                if (childClazz == null)
                {
                    continue;
                }
                Field pk = orMapper.getPrimaryKeyField(parent.getClass());
                Field target = orMapper.getField(childClazz,
                        orMapper.getRelationTargetField(relation));
                Object pkValue = pk == null ? null : SQLBuilder.getValue(pk, parent);
                // Children can only be matched when the parent has a non-null key and the child
                // class has the relation's target field.
                if (target == null || pkValue == null)
                {
                    continue;
                }
                String childTable = table2ClazzMap == null ? null : table2ClazzMap.get(childClazz);
                String sql = "SELECT * FROM " + resolveTable(childClazz, childTable) + " WHERE "
                        + orMapper.getColumnName(target) + " = ?";
                Object bind = typeValueConvertor.toBindValue(pkValue);
                // Selects the children whose link column equals the parent key; bind is non-null
                // here because pkValue is non-null.
                Object[] children = rawQuery((Class)childClazz, sql, new String[] {bind.toString()});
                // The relation field is replaced with a new ArrayList, even when empty, so earlier
                // contents are discarded.
                SQLBuilder.setValue(relation, parent, new ArrayList(Arrays.asList(children)));
                if (rest != null)
                {
                    // Only the rest of this path is followed on the new children, and they are
                    // loaded one parent at a time.
                    loadChildren(children, new String[] {rest}, table2ClazzMap);
                }
            }
        }
    }
    
    /**
     * Turns each cursor row into a new instance of clazz. Columns with no mapped field are
     * ignored, and fields without a selected column keep the values set by the constructor.
     */
    @SuppressWarnings("unchecked")
    public <T> T[] rawQuery(Class<T> clazz, String sql, String[] selectionArgs)
    {
        List<T> result = new ArrayList<T>();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        try
        {
            List<Field> fields = orMapper.getColumnFields(clazz);
            // The column-to-field mapping is worked out once from the cursor header, by
            // case-insensitive column name, instead of once per row.
            Field[] byIndex = new Field[cursor.getColumnCount()];
            for (int i = 0; i < byIndex.length; i++)
            {
                String name = cursor.getColumnName(i);
                for (Field field : fields)
                {
                    if (orMapper.getColumnName(field).equalsIgnoreCase(name))
                    {
                        byIndex[i] = field;
                        break;
                    }
                }
            }
            while (cursor.moveToNext())
            {
                T row = newInstance(clazz);
                for (int i = 0; i < byIndex.length; i++)
                {
                    if (byIndex[i] != null)
                    {
                        SQLBuilder.setValue(byIndex[i], row,
                                typeValueConvertor.readValue(cursor, i, byIndex[i].getType()));
                    }
                }
                result.add(row);
            }
        }
        finally
        {
            cursor.close();
        }
        return result.toArray((T[])Array.newInstance(clazz, result.size()));
    }
    
    /**
     * Returns the open Cursor; the caller must close it.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs)
    {
        return database.rawQuery(sql, selectionArgs);
    }
    
    // ---------------------------------------------------------------- 更新
    
    public int update(Object setObject, Object whereObject)
    {
        return update(setObject, whereObject, (String[])null, null);
    }
    
    public int update(Object setObject, Object whereObject, String table)
    {
        return update(setObject, whereObject, (String[])null, table);
    }
    
    public int update(Object setObject, Object whereObject, String[] notIgnoreNullFields)
    {
        return update(setObject, whereObject, notIgnoreNullFields, null);
    }
    
    /**
     * Sets the non-null fields of setObject (plus the listed field names, even when null) on the
     * rows matching whereObject. A null whereObject updates every row. Throws DBAccessException
     * when nothing is left to set.
     */
    public int update(Object setObject, Object whereObject, String[] notIgnoreNullFields,
            String table)
    {
        SQLBuilder builder = new SQLBuilder(orMapper);
        return executeUpdateDelete(builder.buildUpdateSql(setObject,
                whereObject,
                typeValueConvertor,
                notIgnoreNullFields,
                table));
    }
    
    /**
     * Passes straight through to SQLiteDatabase.update.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        return database.update(table, values, whereClause, whereArgs);
    }
    
    public int updateByPk(Object newValues)
    {
        return updateByPk(newValues, null);
    }
    
    public int updateByPk(Object newValues, String table)
    {
        return updateByPk(newValues, null, table);
    }
    
    public int updateByPks(Object[] newValues)
    {
        return updateByPks(newValues, (String[])null, null);
    }
    
    public int updateByPks(Object[] newValues, String table)
    {
        return updateByPks(newValues, (String[])null, table);
    }
    
    public int updateByPks(Object[] newValues, String[] notIgnoreNullFields)
    {
        return updateByPks(newValues, notIgnoreNullFields, null);
    }
    
    /**
     * Each object is updated by its own key. The counts are summed, and one failure rolls back
     * every update.
     */
    public int updateByPks(Object[] newValues, String[] notIgnoreNullFields, String table)
    {
        int count = 0;
        database.beginTransaction();
        try
        {
            for (Object value : newValues)
            {
                count += updateByPk(value, notIgnoreNullFields, table);
            }
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
        return count;
    }
    
    /**
     * Requires a mapped key with a non-null value, otherwise it throws DBAccessException.
     */
    private int updateByPk(Object newValues, String[] notIgnoreNullFields, String table)
    {
        Class<?> clazz = newValues.getClass();
        Field pk = orMapper.getPrimaryKeyField(clazz);
        if (pk == null)
        {
            throw new DBAccessException("no primary key in " + clazz.getName());
        }
        Object pkValue = SQLBuilder.getValue(pk, newValues);
        if (pkValue == null)
        {
            throw new DBAccessException("primary key value is null");
        }
        // A fresh instance with only the key copied in serves as the where object. Any
        // non-primitive field the no-arg constructor sets also becomes a condition.
        Object where = newInstance(clazz);
        SQLBuilder.setValue(pk, where, pkValue);
        return update(newValues, where, notIgnoreNullFields, table);
    }
    
    // ---------------------------------------------------------------- 内部
    
    private String buildWhere(Object example, QueryAidParameter queryAid, List<Object> args)
    {
        // Example conditions come first, then the raw fragment. For example, name = ? with args
        // ["a"] plus age > ? with ["3"] gives name = ? AND age > ? with args ["a", "3"].
        SQLBuilder builder = new SQLBuilder(orMapper);
        String where = builder.buildWhere(example, typeValueConvertor, args);
        if (queryAid != null && queryAid.getExtraWherePart() != null
                && queryAid.getExtraWherePart().length() > 0)
        {
            where = where.length() > 0 ? where + " AND " + queryAid.getExtraWherePart()
                    : queryAid.getExtraWherePart();
            if (queryAid.getExtraArgValues() != null)
            {
                args.addAll(Arrays.asList(queryAid.getExtraArgValues()));
            }
        }
        return where;
    }
    
    private String resolveTable(Class<?> clazz, String table)
    {
        return table == null ? orMapper.getTableName(clazz) : table;
    }
    
    /**
     * Returns the key column name and throws DBAccessException when the class has no mapped
     * primary key.
     */
    private String pkColumn(Class<?> clazz)
    {
        Field pk = orMapper.getPrimaryKeyField(clazz);
        if (pk == null)
        {
            throw new DBAccessException("no primary key in " + clazz.getName());
        }
        return orMapper.getColumnName(pk);
    }
    
    private int executeUpdateDelete(SQLObject sqlObject)
    {
        SQLiteStatement statement = database.compileStatement(sqlObject.getSql());
        try
        {
            bind(statement, sqlObject.getBindArgs());
            // Returns the number of rows changed; the statement is closed in every case.
            return statement.executeUpdateDelete();
        }
        finally
        {
            statement.close();
        }
    }
    
    /**
     * Binds each argument at its 1-based position, choosing the bind call from the converted
     * value's type; anything other than null, Double, Long or byte[] binds as text.
     */
    private void bind(SQLiteStatement statement, Object[] args)
    {
        if (args == null)
        {
            return;
        }
        for (int i = 0; i < args.length; i++)
        {
            Object arg = typeValueConvertor.toBindValue(args[i]);
            if (arg == null)
            {
                statement.bindNull(i + 1);
            }
            else if (arg instanceof Double)
            {
                statement.bindDouble(i + 1, ((Double)arg).doubleValue());
            }
            else if (arg instanceof Long)
            {
                statement.bindLong(i + 1, ((Long)arg).longValue());
            }
            else if (arg instanceof byte[])
            {
                statement.bindBlob(i + 1, (byte[])arg);
            }
            else
            {
                statement.bindString(i + 1, arg.toString());
            }
        }
    }
    
    private String[] toStringArgs(List<Object> args)
    {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++)
        {
            Object arg = args.get(i);
            result[i] = arg == null ? null : arg.toString();
        }
        return result;
    }
    
    /**
     * Only a null Integer or Long key is filled. For example, row id 42 becomes Integer 42. String
     * and primitive keys are left as they are.
     */
    private void writeBackRowId(Object object, long rowId)
    {
        Field pk = orMapper.getPrimaryKeyField(object.getClass());
        if (pk != null && SQLBuilder.getValue(pk, object) == null)
        {
            Class<?> type = pk.getType();
            if (type == Integer.class || type == Long.class)
            {
                SQLBuilder.setValue(pk, object, convert(Long.valueOf(rowId), type));
            }
        }
    }
    
    /**
     * Converts through text for String, int and long targets. For example, Long 5 to Integer goes
     * through "5". Other target types get the value unchanged.
     */
    private Object convert(Object value, Class<?> type)
    {
        if (value == null || type.isInstance(value))
        {
            return value;
        }
        if (type == String.class)
        {
            return value.toString();
        }
        if (type == Integer.class || type == int.class)
        {
            return Integer.valueOf(value.toString());
        }
        if (type == Long.class || type == long.class)
        {
            return Long.valueOf(value.toString());
        }
        return value;
    }
    
    /**
     * Returns the element class of a field such as List<Order>. Raw, wildcard or multi-argument
     * types give null, which makes callers skip the field.
     */
    private Class<?> elementType(Field field)
    {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType)
        {
            Type[] args = ((ParameterizedType)generic).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class<?>)
            {
                return (Class<?>)args[0];
            }
        }
        return null;
    }
    
    /**
     * Entities need a no-arg constructor of any visibility, since setAccessible lets a private one
     * be used. Any failure is rethrown as DBAccessException.
     */
    private <T> T newInstance(Class<T> clazz)
    {
        try
        {
            java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        }
        catch (Exception e)
        {
            throw new DBAccessException("cannot create " + clazz.getName(), e);
        }
    }
}
