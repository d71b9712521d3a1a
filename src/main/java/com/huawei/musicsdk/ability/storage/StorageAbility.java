/*
 * Thin singleton facade over the storage support object from SupportController, which is looked up
 * again on every call rather than held. Each method passes its arguments on unchanged and returns
 * the result as is, with no caching or checks of its own. Overloads taking a store type and tag
 * address one specific store, while key-only overloads pass just the key. Encryption and
 * decryption happen in the support layer and are chosen by calling the WithEncrypt or WithDecrypt
 * methods.
 */
package com.huawei.musicsdk.ability.storage;

import com.huawei.musicsdk.support.base.SupportController;

public class StorageAbility {

    private static final String TAG = "StorageAbility";
    private static StorageAbility mInstance = new StorageAbility();

    private StorageAbility() {
    }

    public static StorageAbility getInstance() {
        return mInstance;
    }

    public String get(int storeType, String storeTag, String key) {
        return SupportController.getStorageSupport().get(storeType, storeTag, key);
    }

    public String get(String key) {
        return SupportController.getStorageSupport().get(key);
    }

    public byte[] getBlob(int storeType, String storeTag, String key) {
        return SupportController.getStorageSupport().getBlob(storeType, storeTag, key);
    }

    public String getWithDecrypt(int storeType, String storeTag, String key) {
        return SupportController.getStorageSupport().getWithDecrypt(storeType, storeTag, key);
    }

    public String getWithDecrypt(String key) {
        return SupportController.getStorageSupport().getWithDecrypt(key);
    }

    public void save(int storeType, String storeTag, String key, String value) {
        SupportController.getStorageSupport().save(storeType, storeTag, key, value);
    }

    public void save(String key, String value) {
        SupportController.getStorageSupport().save(key, value);
    }

    public void saveBlob(int storeType, String storeTag, String key, byte[] blob) {
        SupportController.getStorageSupport().saveBlob(storeType, storeTag, key, blob);
    }

    public void saveWithEncrypt(int storeType, String storeTag, String key, String value) {
        SupportController.getStorageSupport().saveWithEncrypt(storeType, storeTag, key, value);
    }

    public void saveWithEncrypt(String key, String value) {
        SupportController.getStorageSupport().saveWithEncrypt(key, value);
    }

    public void setBlobRootPath(String path) {
        // DataStoreBase.setBlobRootPath reaches the support layer through this call.
        SupportController.getStorageSupport().setBlobRootPath(path);
    }
}
