/*
 * Calls a method by name through reflection and returns its result. It returns null when the
 * target is null or when the lookup or the call fails.
 */
package com.huawei.ambp.ability.utils;

import com.huawei.ambp.ability.log.Logger;

import java.lang.reflect.Method;

/**
 * Static reflection helpers; a failing call is logged and gives null.
 */
public final class ReflectUtil
{
    private static final String TAG = "ReflectUtil";

    private ReflectUtil()
    {
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] paramTypes, Object[] args)
    {
        if (target == null)
        {
            return null;
        }
        try
        {
            // getMethod finds only public methods, including inherited ones, that match the exact
            // parameter types.
            Method method = target.getClass().getMethod(methodName, paramTypes);
            return method.invoke(target, args);
        }
        catch (Exception e)
        {
            Logger.w(TAG, "invokeMethod " + methodName + " failed", e);
            return null;
        }
    }
}
