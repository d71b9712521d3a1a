package com.music.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.tools.AES;

/**
 * this class is used to save values to SharePreference
 */
public final class SharedPreferencesUtil {
    private static final String TAG = "SharedPreferencesUtil";

    /**
     * the name of the SharedPreferences file
     */

    public static final String NEW_SHAREDPREFERENCES_NAME = "newSharedPreference";

    /**
     * sharedpreference cached here,it only instance once in app
     */
    private static SharedPreferences mSP;


    /**
     * get boolean value
     *
     * @param context
     * @param userid
     * @return
     */
    public static Boolean getBooleanValue(Context context, String userid) {
        SharedPreferences settings = getSharedPreferences(context);
        return !StringUtil.isNullOrEmpty(userid) ? settings.getBoolean(userid, false) : false;
    }

    /**
     * get boolean value
     *
     * @param context
     * @param userid
     * @return
     */
    public static Boolean getBooleanValue(Context context, String userid, boolean defValue) {
        SharedPreferences settings = getSharedPreferences(context);
        return !StringUtil.isNullOrEmpty(userid) ? settings.getBoolean(userid, defValue) : defValue;
    }

    /**
     * get Int value
     *
     * @param context
     * @param userid
     * @return
     */
    public static int getIntValue(Context context, String userid) {
        SharedPreferences settings = getSharedPreferences(context);

        // Returns -1 for a missing value or an empty key.
        return !StringUtil.isNullOrEmpty(userid) ? settings.getInt(userid, -1) : -1;
    }

    public static void removeKey(Context context, String userid) {
        SharedPreferences settings = getSharedPreferences(context);
        if (!StringUtil.isNullOrEmpty(userid)) {

            SharedPreferences.Editor editor = settings.edit();
            editor.remove(userid);
            // commit writes synchronously, so the removal is on disk when this returns.
            editor.commit();
        }
    }

    /**
     * get phone number.
     *
     * @param context
     * @param key     the AES key used to decrypt the stored number
     * @return Phone Number String
     */
    public static String getPhoneNumber(Context context, byte[] key) {
        String result = null;
        String phone = getSharedPreferences(context).getString("rbt_login_phone_number", null);
        if (!TextUtils.isEmpty(phone)) {
            try {
                phone = AES.decrypt(phone, get16String(new String(key, "UTF-8")));
            } catch (Exception ex) {
                Logger.e(TAG, ex.getMessage());
            }
            result = phone;
        }

        return result;
    }

    /**
     * get method of shared preferences.
     *
     * @param context
     * @return
     */
    public static SharedPreferences
    getSharedPreferences(Context context) {
        if (mSP == null) {
            mSP = context.getSharedPreferences(NEW_SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return mSP;
    }

    /**
     * get String value
     *
     * @param context
     * @param userid
     * @return
     */
    public static String getStringValue(Context context, String userid) {
        SharedPreferences settings = getSharedPreferences(context);
        return !StringUtil.isNullOrEmpty(userid) ? settings.getString(userid, null) : null;
    }

    /**
     * To get the encryption phone,it was used to send encryptcode .
     *
     * @param context
     * @return the encryted phone
     */
    public static String getEncryptedPhoneNumber(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString("rbt_login_phone_number", null);
    }

    private SharedPreferencesUtil() {

    }

    /**
     * if not 16，get all the string of 16
     *
     * @param origStr string origin
     * @return fulfill to 16 needed
     */
    public static String get16String(String origStr) {
        String result = origStr;
        int moreLen = origStr.length();
        if (moreLen < 16) {
            moreLen = 16 - moreLen;
            for (int i = 0; i < moreLen; i++) {
                result = result + (char) moreLen;
            }
        } else {
            result = result.substring(0, 16);
        }
        return result;
    }
}
