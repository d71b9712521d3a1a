/*
 * Singleton store for per-user data under storage type 1, tagged by the internal user id from
 * ShareData, which is null when no id has been stored.
 */
package com.huawei.musicsdk.ability.runtime;

public class PersonalData extends DataStoreBase {
    private static PersonalData instance = new PersonalData();

    private PersonalData() {
    }

    public static PersonalData getInstance() {
        return instance;
    }

    @Override
    protected String getStoreTag() {
        return ShareData.getInstance().getString(ShareData.KEY_INTERNALUSERID, true, false);
    }

    @Override
    protected int getStoreType() {
        return 1;
    }
}
