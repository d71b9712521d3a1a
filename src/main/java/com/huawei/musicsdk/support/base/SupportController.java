/*
 * Lazily builds and caches one HttpSupport and one StorageSupport in static fields, and returns
 * them under their abstract base types.
 */
package com.huawei.musicsdk.support.base;

import com.huawei.musicsdk.support.android.HttpSupport;
import com.huawei.musicsdk.support.android.StorageSupport;

public class SupportController
{

    private static HttpSupportBase mHttpSupport = null;

    private static StorageSupportBase mStorageSupport = null;

    /**
     * Synchronized on the class, so concurrent first calls still create just one instance.
     */
    public static synchronized HttpSupportBase getHttpSupport()
    {
        if (mHttpSupport == null){
            mHttpSupport = new HttpSupport();
        }
        return mHttpSupport;
    }

    public static synchronized StorageSupportBase getStorageSupport()
    {
        if (mStorageSupport == null) {
            mStorageSupport = new StorageSupport();
        }
        return mStorageSupport;
    }

}
