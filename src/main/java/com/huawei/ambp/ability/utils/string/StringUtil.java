/*
 * Null-tolerant string helpers: emptiness and equality checks that accept null, number parsing
 * that returns fallback values instead of throwing, splitting into a list, and rewriting Base64
 * text into a form usable as a file name.
 */
package com.huawei.ambp.ability.utils.string;

import com.huawei.ability.utils.StringProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * Static string helpers.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    public static boolean isNullOrEmpty(String str)
    {
        return str == null || str.length() == 0;
    }

    public static int parseInt(String str, boolean defaultZero)
    {
        try
        {
            return Integer.parseInt(str.trim());
        }
        catch (Exception e)
        {
            // Null input, non-digits and overflow all land here. For example, " 42 " gives 42
            // after trim, while "4x" gives 0 or -1 depending on defaultZero.
            return defaultZero ? 0 : -1;
        }
    }

    public static int getIntValue(String str)
    {
        return StringProcess.getIntValue(str);
    }

    public static long getLongValue(String str)
    {
        long value = 0;
        try
        {
            // There is no trim here, so " 7" fails and yields 0, as do null and out-of-range
            // values.
            value = Long.parseLong(str);
        }
        catch (Exception e)
        {
            value = 0;
        }
        return value;
    }

    public static boolean equals(String str1, String str2)
    {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean equalsIgnoreCase(String str1, String str2)
    {
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    public static List<String> splitStringToList(String src, String regex)
    {
        List<String> list = new ArrayList<String>();
        if (isNullOrEmpty(src))
        {
            return list;
        }
        // regex is a regular expression and trailing empty pieces are dropped, so "a,b,," split on
        // "," gives [a, b].
        String[] parts = src.split(regex);
        for (int i = 0; i < parts.length; i++)
        {
            list.add(parts[i]);
        }
        return list;
    }

    public static String getLegalFileNameFromBase64Str(String base64Str)
    {
        if (isNullOrEmpty(base64Str))
        {
            return base64Str;
        }
        // The '/' would otherwise act as a path separator. For example, "ab+/c==" becomes "ab_-c".
        return base64Str.replace('+', '_').replace('/', '-').replace("=", "");
    }
}
