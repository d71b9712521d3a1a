/*
 * Singleton store for values shared across users, using storage type 0 and a null default tag. It
 * also holds the key names that other code reads, including the internal user id that PersonalData
 * and HttpCacheData use as their storage tag.
 */
package com.huawei.musicsdk.ability.runtime;

public class ShareData extends DataStoreBase {

    /**************** KEY Constant *************************/
    public static final String KEY_ENCRYPT_PREFIX                       = "_key_encrypt_prefix";

    public static final String KEY_COUNTRY                              = "key_currentcountry";
    public static final String KEY_FACEBOOK_ACCOUNT                     = "key_facebook_account";
    /**
     * PersonalData and HttpCacheData read this through this store to build their storage tags, so
     * changing the stored value changes where their data lives.
     */
    public static final String KEY_INTERNALUSERID                       = "key_internalUserID";
    public static final String KEY_LANGUAGE                             = "key_currentlanguage";
    public static final String KEY_CURRENT_VALID_PACKAGE                = "current_valid_package";
    public static final String KEY_PHONENUM                             = "key_phonenum";
    public static final String KEY_PLDT_USER_ID                         = "key_pldt_user_id";
    public static final String KEY_PSEUDO_CODE                          = "key_pseudo_code";
    public static final String KEY_SHARED_SEC                           = "key_publicsharedsecret";
    public static final String KEY_SID                                  = "key_sid";
    public static final String KEY_TRUEID_ACCOUNT                       = "key_trueid_account";

    public static final String REAL_USER_ID                             = "real_user_id";
    public static final String REAL_USER_TYPE                           = "real_user_type";
    public static final String USER_TYPE                                = "user_type";

    private static ShareData instance = new ShareData();

    private ShareData() {
    }

    public static ShareData getInstance() {
        return instance;
    }

    @Override
    protected String getStoreTag() {
        return null;
    }

    @Override
    protected int getStoreType() {
        return 0;
    }
}
