/*
 * Keeps key/value strings in Android shared preferences and byte blobs in files, both split by a
 * storage type and an optional file tag that falls back to "default". The single-key overloads go
 * to TYPE_PUBLIC_STORAGE with the default tag. The encrypted pair wraps the plain pair: saving
 * encrypts the UTF-8 bytes and Base64-encodes them before the plain save, and reading reverses
 * those steps. A value must therefore be read with the partner of the method that wrote it. A null
 * value removes the entry on every path.
 */
package com.huawei.musicsdk.support.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.ability.logger.Log;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.support.base.StorageSupportBase;
import com.huawei.tools.Base64;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Android side of the storage: strings in the SDK context's shared preferences (one file per type
 * and tag), blobs as files under the blob root path. Encrypted values are AES/ECB/PKCS5 with the
 * fixed AES_KEY (zero-padded to 16 bytes), stored as Base64, so the same text always gives the
 * same stored value.
 */
public class StorageSupport extends StorageSupportBase
{
    private static final String TAG = "StorageSupport";
    
    private static final String PREFS_PREFIX = "musicsdk_storage_";
    
    private static final String DEFAULT_TAG = "default";
    
    private String mBlobRootPath;
    
    private Context getContext()
    {
        // Looked up on each call rather than cached, so preferences and the default blob root use
        // whatever context SDKInit holds at that moment.
        return (Context)SDKInit.getInstance().getContext();
    }
    
    private SharedPreferences getPreferences(int type, String filename)
    {
        // Example: type 2 with a null filename gives "musicsdk_storage_2_default"; a tag literally
        // named "default" maps to the same file as null.
        String name = PREFS_PREFIX + type + "_" + (filename == null ? DEFAULT_TAG : filename);
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
    
    public String get(String key)
    {
        return get(TYPE_PUBLIC_STORAGE, null, key);
    }
    
    public String get(int type, String filename, String key)
    {
        return getPreferences(type, filename).getString(key, null);
    }
    
    public void save(String key, String value)
    {
        save(TYPE_PUBLIC_STORAGE, null, key, value);
    }
    
    public void save(int type, String filename, String key, String value)
    {
        SharedPreferences.Editor editor = getPreferences(type, filename).edit();
        if (value == null)
        {
            editor.remove(key);
        }
        else
        {
            editor.putString(key, value);
        }
        // commit writes synchronously before returning, unlike apply, which writes in the
        // background.
        editor.commit();
    }
    
    public String getWithDecrypt(String key)
    {
        return getWithDecrypt(TYPE_PUBLIC_STORAGE, null, key);
    }
    
    public String getWithDecrypt(int type, String filename, String key)
    {
        String value = get(type, filename, key);
        if (value == null)
        {
            return null;
        }
        try
        {
            // Base64 is decoded, then decrypted, then read as UTF-8; any exception in these steps,
            // such as from a value not written by saveWithEncrypt, is logged and becomes null.
            return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(value)), "UTF-8");
        }
        catch (Exception e)
        {
            Log.e(TAG, "getWithDecrypt, exception occurs, key = " + key, e);
            return null;
        }
    }
    
    public void saveWithEncrypt(String key, String value)
    {
        saveWithEncrypt(TYPE_PUBLIC_STORAGE, null, key, value);
    }
    
    public void saveWithEncrypt(int type, String filename, String key, String value)
    {
        if (value == null)
        {
            // Null skips encryption and removes the key, the same rule as save.
            save(type, filename, key, null);
            return;
        }
        try
        {
            save(type, filename, key, Base64.encode(crypt(Cipher.ENCRYPT_MODE, value.getBytes("UTF-8"))));
        }
        catch (Exception e)
        {
            // On failure nothing is written, so any older value under the key stays.
            Log.e(TAG, "saveWithEncrypt, exception occurs, key = " + key, e);
        }
    }
    
    private static byte[] crypt(int mode, byte[] data) throws Exception
    {
        // The key is always 16 bytes (AES-128); a longer AES_KEY is cut to its first 16 bytes.
        byte[] key = new byte[16];
        System.arraycopy(AES_KEY, 0, key, 0, Math.min(AES_KEY.length, key.length));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
    
    public void setBlobRootPath(String filePath)
    {
        mBlobRootPath = filePath;
    }
    
    private File getBlobFile(int type, String filename, String key)
    {
        String root = mBlobRootPath;
        if (root == null)
        {
            // Without setBlobRootPath, blobs live under the app's internal files directory.
            root = getContext().getFilesDir().getAbsolutePath();
        }
        // The layout is root/type/tag/key; type 3, a null tag and key "avatar" give
        // root/3/default/avatar.
        File dir = new File(new File(root, String.valueOf(type)), filename == null ? DEFAULT_TAG : filename);
        return new File(dir, key);
    }
    
    public void saveBlob(int type, String filename, String key, byte[] value)
    {
        File file = getBlobFile(type, filename, key);
        if (value == null)
        {
            file.delete();
            return;
        }
        FileUtil.byteToFile(value, file.getPath());
    }
    
    public byte[] getBlob(int type, String filename, String key)
    {
        File file = getBlobFile(type, filename, key);
        // A missing file returns null, matching a missing preference key.
        if (!file.exists())
        {
            return null;
        }
        return FileUtil.fileToByte(file.getPath());
    }
}
