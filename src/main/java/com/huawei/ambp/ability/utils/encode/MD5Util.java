/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the hex text; null input gives null, as does
 * any failure, which is logged.
 */
package com.huawei.ambp.ability.utils.encode;

import com.huawei.ambp.ability.log.Logger;

import java.security.MessageDigest;

/**
 * MD5 digest as 32 lower-case hex characters.
 */
public final class MD5Util
{
    private static final String TAG = "MD5Util";

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Util()
    {
    }

    public static String enCodeMD5(String source)
    {
        if (source == null)
        {
            return null;
        }
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++)
            {
                // Each byte gives two hex digits, high nibble first; the mask undoes sign
                // extension, so byte 0x9c becomes "9c".
                sb.append(HEX[(digest[i] >> 4) & 0x0f]).append(HEX[digest[i] & 0x0f]);
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            Logger.e(TAG, "enCodeMD5", e);
            return null;
        }
    }
}
