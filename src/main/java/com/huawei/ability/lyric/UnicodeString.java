/*
 * Turns UTF-16 bytes into a String using the caller's charset, first dropping a leading FF FE or
 * FE FF mark so it does not appear as a character.
 */
package com.huawei.ability.lyric;

import java.io.UnsupportedEncodingException;

/**
 * Decodes UTF-16 text, skipping a leading byte order mark.
 */
public class UnicodeString {

    public static String byteArrayToString(byte[] data, String encoding) throws UnsupportedEncodingException {
        int offset = 0;
        if (data.length >= 2 && (((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe)
                || ((data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff))) {
            offset = 2;
        }
        return new String(data, offset, data.length - offset, encoding);
    }
}
