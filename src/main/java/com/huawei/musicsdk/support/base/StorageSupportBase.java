/*
 * Declares the storage contract: text values and byte blobs are read and written by key, either in
 * a default place or in a named file inside one of three areas chosen by the TYPE_ constants, with
 * encrypting and decrypting variants of the text calls.
 */
package com.huawei.musicsdk.support.base;

public abstract class StorageSupportBase
{

    // placeholder key
    protected static final byte[] AES_KEY = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Values for the int type argument taken by the longer overloads and by the blob calls.
     */
    public static final int TYPE_PUBLIC_STORAGE = 0;

    public static final int TYPE_USER_STORAGE = 1;

    public static final int TYPE_HTTPCACHE_STORAGE = 2;

    public abstract String get(String key);

    public abstract String get(int type, String filename, String key);

    public abstract void save(String key, String value);

    public abstract void save(int type, String filename, String key, String value);

    public abstract String getWithDecrypt(String key);

    public abstract String getWithDecrypt(int type, String filename, String key);

    public abstract void saveWithEncrypt(String key, String value);

    public abstract void saveWithEncrypt(int type, String filename, String key, String value);

    public abstract void setBlobRootPath(String filePath);

    public abstract void saveBlob(int type, String filename, String key, byte[] value);

    public abstract byte[] getBlob(int type, String filename, String key);

}
