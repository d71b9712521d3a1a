/*
 * Base for key-value stores that keep a memory cache in front of a persistent back end reached
 * through StorageAbility. Subclasses choose the storage type and the default tag; a storage call
 * uses an explicit tag when one is given, otherwise the subclass tag. String reads check memory
 * first and, on a miss, read storage and cache what comes back. Writes update memory and then
 * storage, except encrypted values, which are dropped from memory instead. Beans go through the
 * string path as JSON text, while blobs go straight to storage and are never cached.
 */
package com.huawei.musicsdk.ability.runtime;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.storage.StorageAbility;
import com.huawei.musicsdk.request.bean.BaseBean;

import java.util.Hashtable;

public abstract class DataStoreBase {
    private static final String TAG = "DataStoreBase";
    /**
     * Memory cache guarded by lock. Strings read encrypted but not decrypted sit under the key
     * plus KEY_ENCRYPT_PREFIX, so they never mix with plain values stored under the bare key.
     */
    private Hashtable dataHolder = new Hashtable();
    private final Object lock = new Object();

    /**
     * Default tag for storage calls; it is asked for on each storage access, so a subclass may
     * compute it from current data.
     */
    protected abstract String getStoreTag();
    protected abstract int getStoreType();

    public void clearMemCache() {
        synchronized (lock) {
            dataHolder.clear();
        }
    }

    /**
     * 从内存中按key取数据
     */
    public Object get(String key) {
        Object obj = null;
        if (!(StringProcess.isNullText(key))) {

            synchronized (lock) {
                obj = dataHolder.get(key);
            }
        }
        return obj;
    }

    public BaseBean getBean(String key, BaseBean baseBean) {
        BaseBean resultBean = null;
        // The caller's bean is filled in place and returned. Null comes back for a blank key, a
        // null bean, a missing value, or JSON that fails to parse.
        if ((!(StringProcess.isNullText(key))) && (baseBean != null)) {
            String value = getString(key);
            if (!(StringProcess.isNullText(value))) {
                try {
                    JSONObject packageJson = new JSONObject(value);
                    baseBean.parseJson(packageJson);
                    resultBean = baseBean;
                } catch (Exception e) {
                    Log.e(TAG, "getUserInfo, exception occurs, key = " + key +", baseBean = " + baseBean, e);
                }
            }
        }
        return resultBean;
    }

    public byte[] getBlob(String key, String storeTag) {
        byte[] blob = null;
        if (!StringProcess.isNullText(key)) {
            String tag = storeTag == null ? getStoreTag() : storeTag;
            blob = StorageAbility.getInstance().getBlob(getStoreType(), tag, key);
        }

        return blob;
    }

    public String getString(String key) {
        return getString(key, true, false, false);
    }

    public String getString(String key, boolean needReadStorage, boolean isEncrypt) {
        return getString(key, needReadStorage, isEncrypt, false);
    }

    /**
     * 先在内存中取，取不到再从Storage中取
     */
    public String getString(String key, boolean needReadStorage, boolean isEncrypt, boolean needDecrypt) {
        return getString(key, needReadStorage, isEncrypt, needDecrypt, null);
    }

    /**
     * 先在内存中取，取不到再从Storage中取
     */
    public String getString(String key, boolean needReadStorage, boolean isEncrypt, boolean needDecrypt, String storeTag) {
        String result = null;
        if (!StringProcess.isNullText(key)) {

            String originKey = key ;
            // The constant is appended as a suffix, e.g. key "a" becomes "a_key_encrypt_prefix".
            key = key + ShareData.KEY_ENCRYPT_PREFIX;

            // Only an encrypted read without decryption uses the suffixed key. For example, ("a",
            // isEncrypt true, needDecrypt false) looks up "a_key_encrypt_prefix", while decrypted
            // or plain reads look up "a".
            String memKey = (isEncrypt && !needDecrypt) ? key : originKey;
            result = (String) get(memKey);
            if (needReadStorage && (result == null)) {
                String tag = storeTag == null ? getStoreTag() : storeTag;

                // Storage is always addressed by the bare key; the two flags only choose between
                // getWithDecrypt and get.
                if (isEncrypt && needDecrypt) {
                    result = StorageAbility.getInstance().getWithDecrypt(getStoreType(), tag, originKey);
                } else {
                    result = StorageAbility.getInstance().get(getStoreType(), tag, originKey);
                }

                String cacheKey = (isEncrypt && !needDecrypt) ? key : originKey;
                // The result is cached under the same key rule used for the lookup, so the next
                // read hits memory. Because save ignores null, a storage miss leaves no entry and
                // is retried on every call.
                save(cacheKey, result);

                Log.d(TAG, "getString, key: " + originKey
                        + ", useStorage: " + needReadStorage
                        + ", isEncrypt: " + isEncrypt
                        + ", useDecrypt: " + needDecrypt
                        + ", storeTag: " + tag);
            } else {
                Log.d(TAG, "getString, key: " + originKey
                        + ", useStorage: " + needReadStorage
                        + ", isEncrypt: " + isEncrypt
                        + ", useDecrypt: " + needDecrypt
                        + ", storeTag: " + storeTag);
            }
        }
        return result;
    }

    public void remove(String key) {
        if (!StringProcess.isNullText(key)) {
            synchronized (lock) {
                dataHolder.remove(key);
                // Both the plain and the suffixed entry are removed, so no cached form of the
                // value survives.
                dataHolder.remove(key + ShareData.KEY_ENCRYPT_PREFIX);
            }
        }
    }

    public void removeBean(String key) {
        removeString(key);
    }

    public void removeBlob(String key, String storeTag) {
        if (!StringProcess.isNullText(key)) {
            String tag = (storeTag == null) ? getStoreTag() : storeTag;
            // A blob is cleared by saving null for it in storage; blobs never have a memory entry
            // to remove.
            StorageAbility.getInstance().saveBlob(getStoreType(), tag, key, null);
        }
    }

    public void removeString(String key) {
        removeString(key, true);
    }

    public void removeString(String key, boolean needStorage) {
        removeString(key, needStorage, null);
    }

    public void removeString(String key, boolean needStorage, String storeTag) {
        if (!(StringProcess.isNullText(key))) {
            remove(key);
            String tag = storeTag == null ? getStoreTag() : storeTag;
            if (needStorage) {
                StorageAbility.getInstance().save(getStoreType(), tag, key, null);
            }
        }
    }

    public void save(String key, Object obj) {
        // Null values are never cached, so get returns null both for absent keys and for reads
        // that found nothing in storage.
        if ((!StringProcess.isNullText(key)) && (obj != null)) {
            synchronized (lock) {
                dataHolder.put(key, obj);
            }
        }
    }

    public void saveBean(String key, BaseBean baseBean) {
        if ((!StringProcess.isNullText(key)) && (baseBean != null)) {
            try {
                JSONObject packageJson = baseBean.packJson();
                // Beans are stored as their JSON text through the default string path, i.e. memory
                // plus storage, unencrypted.
                saveString(key, packageJson.toString());
            } catch (Exception e) {
                Log.e(TAG, "saveBean, exception occurs, key = " + key +", baseBean = " + baseBean, e);
            }
        }
    }

    public void saveBlob(String key, byte[] blob, String storeTag) {
        if (!StringProcess.isNullText(key)) {
            String tag = storeTag == null ? getStoreTag() : storeTag;
            StorageAbility.getInstance().saveBlob(getStoreType(), tag, key, blob);
        }
    }

    public void saveString(String key, String value) {
        saveString(key, value, true, false);
    }

    public void saveString(String key, String value, boolean needStorage, boolean isEncrpt) {
        saveString(key, value, needStorage, isEncrpt, null);
    }

    public void saveString(String key, String value, boolean needStorage, boolean isEncrypt, String storeTag) {
        Log.d(TAG, "saveString, key: " + key + ", useStorage: " + needStorage + ", useEncrpt: " + isEncrypt);
        // A blank value is ignored rather than clearing the key; removeString is the way to
        // delete.
        if ((!StringProcess.isNullText(key)) && (!StringProcess.isNullText(value))) {
            // An encrypted write drops both the plain and suffixed memory copies, so the next
            // getString reads storage instead of returning an older cached value.
            if (isEncrypt) {
                //加密的value不保存到内存
                remove(key);
            } else {
                save(key, value);
            }

            if (needStorage) {
                String tag = storeTag == null ? getStoreTag() : storeTag;
                if (isEncrypt) {
                    StorageAbility.getInstance().saveWithEncrypt(getStoreType(), tag, key, value);
                } else {
                    StorageAbility.getInstance().save(getStoreType(), tag, key, value);
                }
            }
        }
    }

    public void setBlobRootPath(String rootPath) {
        StorageAbility.getInstance().setBlobRootPath(rootPath);
    }
}
