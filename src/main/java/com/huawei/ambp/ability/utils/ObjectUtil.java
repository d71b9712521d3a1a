/*
 * Null-tolerant helpers: getObject gives null for a null array or an out-of-range index, and
 * isEqual treats two nulls as equal.
 */
package com.huawei.ambp.ability.utils;

/**
 * Static object helpers.
 */
public final class ObjectUtil
{
    private ObjectUtil()
    {
    }

    public static Object getObject(int index, Object[] array)
    {
        if (array == null || index < 0 || index >= array.length)
        {
            return null;
        }
        return array[index];
    }

    public static boolean isEqual(Object obj1, Object obj2)
    {
        return obj1 == null ? obj2 == null : obj1.equals(obj2);
    }
}
