/*
 * Maps Java field types to SQLite column types and converts values in both directions. Values are
 * written as Long, Double, String or byte[] and read back from a Cursor into the field's declared
 * type. getColumnType, toBindValue and readValue have to agree: a Boolean is declared INTEGER,
 * bound as 1 or 0, and read back as true for any non-zero value. Dates follow the same pattern as
 * epoch milliseconds. Enums are stored as TEXT by constant name.
 */
package com.huawei.softclient.common.database.sqlite;

import android.database.Cursor;

import java.util.Date;

/**
 * 缺省的类型值转换器
 */
public class DefaultTypeValueConvertor implements ITypeValueConvertor
{
    /**
     * Checks run in order and the first match wins; enums, String and any other type fall through
     * to TEXT.
     */
    @Override
    public String getColumnType(Class<?> type)
    {
        if (type == Float.class || type == float.class || type == Double.class
                || type == double.class)
        {
            return "REAL";
        }
        if (type == byte[].class)
        {
            return "BLOB";
        }
        // Boolean and any Date subclass are stored as INTEGER to match toBindValue, which turns
        // them into Long values.
        if (type == Integer.class || type == int.class || type == Long.class
                || type == long.class || type == Short.class
                || type == short.class || type == Byte.class
                || type == byte.class || type == Boolean.class
                || type == boolean.class || Date.class.isAssignableFrom(type))
        {
            return "INTEGER";
        }
        return "TEXT";
    }
    
    @Override
    public Object toBindValue(Object value)
    {
        if (value == null)
        {
            return null;
        }
        // Boolean has to be tested before Number because Boolean is not a Number; true becomes 1L
        // and false becomes 0L.
        if (value instanceof Boolean)
        {
            return Long.valueOf(((Boolean)value).booleanValue() ? 1 : 0);
        }
        if (value instanceof Date)
        {
            return Long.valueOf(((Date)value).getTime());
        }
        // Float and Double are handled before the general Number case, so 1.5f binds as 1.5
        // instead of being cut to 1 by longValue.
        if (value instanceof Float || value instanceof Double)
        {
            return Double.valueOf(((Number)value).doubleValue());
        }
        // Integer, Long, Short and Byte all widen to a Long bind value.
        if (value instanceof Number)
        {
            return Long.valueOf(((Number)value).longValue());
        }
        if (value instanceof byte[])
        {
            return value;
        }
        // An enum binds as its constant name, so renaming a constant leaves stored rows that
        // readValue can no longer map back.
        if (value instanceof Enum<?>)
        {
            return ((Enum<?>)value).name();
        }
        // Any other object, String included, binds as its toString text.
        return value.toString();
    }
    
    @Override
    public Object readValue(Cursor cursor, int index, Class<?> type)
    {
        // A SQL NULL comes back as null even for primitive types; SQLBuilder.setValue then skips
        // the assignment, so the field keeps its default value.
        if (cursor.isNull(index))
        {
            return null;
        }
        if (type == String.class || type == CharSequence.class)
        {
            return cursor.getString(index);
        }
        if (type == Integer.class || type == int.class)
        {
            return Integer.valueOf(cursor.getInt(index));
        }
        if (type == Long.class || type == long.class)
        {
            return Long.valueOf(cursor.getLong(index));
        }
        if (type == Short.class || type == short.class)
        {
            return Short.valueOf(cursor.getShort(index));
        }
        if (type == Byte.class || type == byte.class)
        {
            // A byte is read as an int and cast, so the low eight bits are kept; for example, a
            // stored 300 comes back as 44.
            return Byte.valueOf((byte)cursor.getInt(index));
        }
        if (type == Boolean.class || type == boolean.class)
        {
            // Any non-zero integer reads as true, which matches the 1 and 0 that toBindValue
            // writes.
            return Boolean.valueOf(cursor.getInt(index) != 0);
        }
        if (type == Float.class || type == float.class)
        {
            return Float.valueOf(cursor.getFloat(index));
        }
        if (type == Double.class || type == double.class)
        {
            return Double.valueOf(cursor.getDouble(index));
        }
        if (type == byte[].class)
        {
            return cursor.getBlob(index);
        }
        if (Date.class.isAssignableFrom(type))
        {
            // The column holds epoch milliseconds, and a java.util.Date is rebuilt from them.
            return new Date(cursor.getLong(index));
        }
        if (type.isEnum())
        {
            // Enum.valueOf throws IllegalArgumentException when the stored text matches no
            // constant name.
            return toEnum(type, cursor.getString(index));
        }
        return cursor.getString(index);
    }
    
    /**
     * The raw Class cast lets Enum.valueOf accept a type that is only known at runtime to be an
     * enum.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(Class<?> type, String name)
    {
        return Enum.valueOf((Class)type, name);
    }
}
