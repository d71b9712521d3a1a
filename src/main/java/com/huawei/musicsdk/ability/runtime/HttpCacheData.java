/*
 * Singleton store for cached HTTP data under storage type 2. It is tagged per user by the internal
 * user id read from ShareData, with "public" used when no id is set.
 */
package com.huawei.musicsdk.ability.runtime;

public class HttpCacheData extends DataStoreBase {
    private static HttpCacheData instance = new HttpCacheData();

    private HttpCacheData() {
    }

    public static HttpCacheData getInstance() {
        return instance;
    }

    @Override
    protected String getStoreTag() {
        String intUserId = ShareData.getInstance().getString(ShareData.KEY_INTERNALUSERID, true, false);
        if (intUserId == null || intUserId.equals("")) {
            intUserId = "public";
        }

        return intUserId;
    }

    @Override
    protected int getStoreType() {
        return 2;
    }
}
