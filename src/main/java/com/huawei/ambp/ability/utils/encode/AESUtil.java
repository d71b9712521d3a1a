package com.huawei.ambp.ability.utils.encode;

import com.huawei.tools.AES;

/**
 * AES key helpers.
 */
public final class AESUtil
{
    private AESUtil()
    {
    }

    /**
     * Pads (or cuts) the text to a 16-character AES key, as AES.get16String does.
     */
    public static String doPKCS5Padding(String source)
    {
        return AES.get16String(source);
    }
}
