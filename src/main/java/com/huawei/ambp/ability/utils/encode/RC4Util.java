package com.huawei.ambp.ability.utils.encode;

/**
 * RC4 over the first len bytes of data, with a fresh key schedule on every call; the same call
 * decrypts.
 */
public final class RC4Util
{
    private RC4Util()
    {
    }

    public static byte[] encrypt(byte[] data, byte[] key, int len)
    {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++)
        {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++)
        {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
        }
        byte[] result = new byte[len];
        int x = 0;
        int y = 0;
        for (int k = 0; k < len; k++)
        {
            x = (x + 1) & 0xff;
            y = (y + s[x]) & 0xff;
            int tmp = s[x];
            s[x] = s[y];
            s[y] = tmp;
            result[k] = (byte) (data[k] ^ s[(s[x] + s[y]) & 0xff]);
        }
        return result;
    }
}
