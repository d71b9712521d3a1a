/*
 * Computes the SHA-256 hash of a byte array; digest builds its hex text from digestByOriginal, two
 * characters per byte.
 */
package com.huawei.ability.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digest, as raw bytes or as 64 lower-case hex characters.
 */
public class Sha256
{
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public byte[] digestByOriginal(byte[] data)
    {
        try
        {
            return MessageDigest.getInstance("SHA-256").digest(data);
        }
        catch (NoSuchAlgorithmException e)
        {
            // Every Java platform must provide SHA-256, so this checked exception is rethrown as
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public String digest(byte[] data)
    {
        byte[] hash = digestByOriginal(data);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < hash.length; i++)
        {
            // The 0x0f mask is needed because bytes are signed: byte 0xff shifts to -1, and -1 &
            // 0x0f gives 15, which is 'f'.
            sb.append(HEX[(hash[i] >> 4) & 0x0f]).append(HEX[hash[i] & 0x0f]);
        }
        return sb.toString();
    }
}
