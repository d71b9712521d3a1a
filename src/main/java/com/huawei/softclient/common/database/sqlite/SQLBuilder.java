/*
 * Builds SQL text and bind-argument arrays from mapped entity objects. An IORMapper supplies table
 * names, column fields and primary keys, and an ITypeValueConvertor turns field values into bind
 * values. Non-null fields of an example object become column = ? conditions joined by AND.
 * Non-null fields of a value object become the inserted or SET columns. The static reflection
 * helpers getValue and setValue are shared with SqliteDbDelegator.
 */
package com.huawei.softclient.common.database.sqlite;

import com.huawei.softclient.common.database.DBAccessException;
import com.huawei.softclient.common.database.IORMapper;
import com.huawei.softclient.common.database.IUniqueIDGenerator;
import com.huawei.softclient.common.database.SQLObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 根据对象关系映射构造SQL语句
 */
public class SQLBuilder
{
    private IORMapper orMapper;
    
    public SQLBuilder(IORMapper orMapper)
    {
        this.orMapper = orMapper;
    }
    
    /**
     * 构造建表SQL
     */
    public String buildCreateTableSql(Class<?> clazz, String table)
    {
        // Overload that uses DefaultTypeValueConvertor for column types.
        return buildCreateTableSql(clazz, table, new DefaultTypeValueConvertor());
    }
    
    /**
     * Emits one column per mapped field in mapper order. For example, a Long key field mapped to
     * id plus a String field mapped to name gives CREATE TABLE IF NOT EXISTS t (id INTEGER PRIMARY
     * KEY AUTOINCREMENT, name TEXT).
     */
    public String buildCreateTableSql(Class<?> clazz, String table,
            ITypeValueConvertor convertor)
    {
        Field pk = orMapper.getPrimaryKeyField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(resolveTable(clazz, table)).append(" (");
        boolean first = true;
        for (Field field : orMapper.getColumnFields(clazz))
        {
            if (!first)
            {
                sql.append(", ");
            }
            first = false;
            String type = convertor.getColumnType(field.getType());
            sql.append(orMapper.getColumnName(field)).append(' ').append(type);
            if (field.equals(pk))
            {
                sql.append(" PRIMARY KEY");
                // SQLite only allows AUTOINCREMENT on an INTEGER PRIMARY KEY, so a String key just
                // gets TEXT PRIMARY KEY.
                if ("INTEGER".equals(type))
                {
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        sql.append(')');
        return sql.toString();
    }
    
    /**
     * 构造删除SQL，where对象中非空属性作为条件
     */
    public SQLObject buildDeleteSql(Object whereObject, Class<?> clazz,
            ITypeValueConvertor convertor, String table)
    {
        List<Object> args = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder("DELETE FROM ");
        sql.append(resolveTable(clazz, table));
        // With a null or all-null where object, no WHERE is added and the statement removes every
        // row of the table.
        String where = buildWhere(whereObject, convertor, args);
        if (where.length() > 0)
        {
            sql.append(" WHERE ").append(where);
        }
        return new SQLObject(sql.toString(), args.toArray());
    }
    
    /**
     * 构造插入SQL，空的字符串主键由ID生成器生成并写回对象
     */
    public SQLObject[] buildInsertSql(Object[] entities,
            ITypeValueConvertor convertor, Map<Class<?>, String> table2ClazzMap,
            IUniqueIDGenerator generator)
    {
        // Builds one statement per entity, in input order. Each entity's table comes from the map
        // for its class, or from the mapper when the map has no entry.
        SQLObject[] result = new SQLObject[entities.length];
        for (int i = 0; i < entities.length; i++)
        {
            Object entity = entities[i];
            Class<?> clazz = entity.getClass();
            // This has to run before field values are read, so that a newly generated String key
            // is included among the inserted columns.
            fillGeneratedKey(entity, generator);
            StringBuilder cols = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Object> args = new ArrayList<Object>();
            for (Field field : orMapper.getColumnFields(clazz))
            {
                Object value = getValue(field, entity);
                // Null fields are left out so that SQLite applies the column default or assigns
                // the row id. Primitive fields are never null and are always inserted.
                if (value == null)
                {
                    continue;
                }
                if (args.size() > 0)
                {
                    cols.append(", ");
                    marks.append(", ");
                }
                cols.append(orMapper.getColumnName(field));
                marks.append('?');
                args.add(convertor.toBindValue(value));
            }
            String table = table2ClazzMap == null ? null : table2ClazzMap.get(clazz);
            String sql = "INSERT INTO " + resolveTable(clazz, table)
                    + (args.isEmpty() ? " DEFAULT VALUES" : " (" + cols
                            + ") VALUES (" + marks + ")");
            result[i] = new SQLObject(sql, args.toArray());
        }
        return result;
    }
    
    /**
     * 构造更新SQL：setObject中非空属性(及notNullBindRetainFields中列出的属性)为新值，whereObject中非空属性为条件
     */
    public SQLObject buildUpdateSql(Object setObject, Object whereObject,
            ITypeValueConvertor convertor, String[] notNullBindRetainFields,
            String table)
    {
        Class<?> clazz = setObject.getClass();
        // The retained names are Java field names, not column names. Those fields are set even
        // when null, so the column is written as NULL.
        List<String> retain = notNullBindRetainFields == null ? new ArrayList<String>()
                : Arrays.asList(notNullBindRetainFields);
        List<Object> args = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder("UPDATE ");
        sql.append(resolveTable(clazz, table)).append(" SET ");
        boolean first = true;
        for (Field field : orMapper.getColumnFields(clazz))
        {
            Object value = getValue(field, setObject);
            // Null fields are skipped unless retained, so an update only changes what the caller
            // filled in. Primitive fields are never null and so are always written.
            if (value == null && !retain.contains(field.getName()))
            {
                continue;
            }
            if (!first)
            {
                sql.append(", ");
            }
            first = false;
            sql.append(orMapper.getColumnName(field)).append(" = ?");
            args.add(convertor.toBindValue(value));
        }
        // If no column ends up in SET, the builder throws DBAccessException instead of producing
        // invalid SQL.
        if (first)
        {
            throw new DBAccessException("no value to update");
        }
        // The WHERE arguments are appended after the SET arguments, matching the order of the ?
        // placeholders in the final text.
        String where = buildWhere(whereObject, convertor, args);
        if (where.length() > 0)
        {
            sql.append(" WHERE ").append(where);
        }
        return new SQLObject(sql.toString(), args.toArray());
    }
    
    /**
     * Produces one UPDATE per where object, all with the same SET values; the result array matches
     * whereObjects in length and order.
     */
    public SQLObject[] buildUpdateSqls(Object setObject, Object[] whereObjects,
            ITypeValueConvertor convertor, String[] notNullBindRetainFields,
            String table)
    {
        SQLObject[] result = new SQLObject[whereObjects.length];
        for (int i = 0; i < whereObjects.length; i++)
        {
            result[i] = buildUpdateSql(setObject,
                    whereObjects[i],
                    convertor,
                    notNullBindRetainFields,
                    table);
        }
        return result;
    }
    
    /**
     * 构造条件：对象中每个非空映射属性为"列 = ?"，以AND连接；对象为空时无条件
     */
    public String buildWhere(Object example, ITypeValueConvertor convertor,
            List<Object> args)
    {
        // The args list is shared with the caller, so any values it already holds stay in front
        // and the new placeholders must come later in the SQL.
        StringBuilder where = new StringBuilder();
        if (example == null)
        {
            return "";
        }
        for (Field field : orMapper.getColumnFields(example.getClass()))
        {
            // Primitive fields are skipped because they are never null, so their default values
            // would otherwise always become conditions.
            if (field.getType().isPrimitive())
            {
                continue;
            }
            Object value = getValue(field, example);
            if (value == null)
            {
                continue;
            }
            // For example, non-null name "a" and age 3 give name = ? AND age = ?, with "a" and 3L
            // added to args.
            if (where.length() > 0)
            {
                where.append(" AND ");
            }
            where.append(orMapper.getColumnName(field)).append(" = ?");
            args.add(convertor.toBindValue(value));
        }
        return where.toString();
    }
    
    String resolveTable(Class<?> clazz, String table)
    {
        // An explicit table name wins; a null name falls back to the mapper's table for the class.
        return table == null ? orMapper.getTableName(clazz) : table;
    }
    
    /**
     * Fills the key only when the key field is a String, it is still null and a generator is set;
     * other key types are left for SQLite to assign.
     */
    private void fillGeneratedKey(Object entity, IUniqueIDGenerator generator)
    {
        Field pk = orMapper.getPrimaryKeyField(entity.getClass());
        if (pk != null && pk.getType() == String.class
                && getValue(pk, entity) == null && generator != null)
        {
            setValue(pk, entity, generator.generateUID());
        }
    }
    
    static Object getValue(Field field, Object target)
    {
        try
        {
            return field.get(target);
        }
        catch (IllegalAccessException e)
        {
            // Reflection failures are rethrown as the unchecked DBAccessException, so callers do
            // not have to handle IllegalAccessException.
            throw new DBAccessException(e.getMessage(), e);
        }
    }
    
    static void setValue(Field field, Object target, Object value)
    {
        try
        {
            // Field.set would throw IllegalArgumentException on null for a primitive field, so a
            // null such as a NULL column leaves the primitive at its current value.
            if (value == null && field.getType().isPrimitive())
            {
                return;
            }
            field.set(target, value);
        }
        catch (IllegalAccessException e)
        {
            throw new DBAccessException(e.getMessage(), e);
        }
    }
}
