/*
 * Reads and removes values in one private preferences file through a cached SharedPreferences, and
 * returns fixed defaults when the key is null or empty. It also reads a stored phone number and
 * decrypts it with a caller-supplied key, after get16String pads or cuts that key to sixteen
 * characters.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.tools.AES;

public final class SharedPreferencesUtil {

    public static final String NEW_SHAREDPREFERENCES_NAME = "newSharedPreference";

    private static final String TAG = "SharedPreferencesUtil";

    /**
     * Shared by every accessor; set once by getSharedPreferences and then reused for the life of
     * the process.
     */
    private static SharedPreferences mSP;

    private SharedPreferencesUtil() {
    }

    public static Boolean getBooleanValue(final Context context, final String key) {
        final SharedPreferences settings = getSharedPreferences(context);
        // A null or empty key skips the lookup and gives false, the same result as a missing key.
        return Boolean.valueOf(StringUtil.isNullOrEmpty(key) ? false : settings.getBoolean(key, false));
    }

    public static Boolean getBooleanValue(final Context context, final String key, final boolean defaultval) {
        final SharedPreferences settings = getSharedPreferences(context);
        return Boolean.valueOf(StringUtil.isNullOrEmpty(key) ? defaultval : settings.getBoolean(key, defaultval));
    }

    public static int getIntValue(final Context context, final String key) {
        final SharedPreferences settings = getSharedPreferences(context);
        // -1 stands for both an empty key and a missing entry, so a stored -1 cannot be told apart
        // from either.
        return StringUtil.isNullOrEmpty(key) ? -1 : settings.getInt(key, -1);
    }

    public static void removeKey(final Context context, final String key) {
        final SharedPreferences settings = getSharedPreferences(context);
        if (!StringUtil.isNullOrEmpty(key)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(key);
            // commit writes synchronously on the calling thread.
            editor.commit(); // return operator status.
        }
    }

    public static String getPhoneNumber(Context context, byte[] key) {
        String number = null;
        String content = getSharedPreferences(context).getString("rbt_login_phone_number", null);
        if (!TextUtils.isEmpty(content)) {
            try {
                // The key bytes are read as UTF-8 and normalized to sixteen characters first; an
                // encoding or decryption exception is only logged.
                content = AES.decrypt(content, get16String(new String(key, "UTF-8")));
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
            // On decryption failure the stored value is returned unchanged
            number = content;
        }

        return number;
    }

    public static synchronized SharedPreferences getSharedPreferences(final Context context) {
        if (mSP == null) {
            // Only the first caller's context is used; later calls ignore their context argument
            // and return the cached instance.
            mSP = context.getSharedPreferences(NEW_SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return mSP;
    }

    public static String getStringValue(final Context context, final String key) {
        final SharedPreferences settings = getSharedPreferences(context);
        return StringUtil.isNullOrEmpty(key) ? null : settings.getString(key, null);
    }

    public static String getEncryptedPhoneNumber(Context context) {
        return getSharedPreferences(context).getString("rbt_login_phone_number", null);
    }

    public static String get16String(String string) {
        StringBuilder sb = new StringBuilder(string);
        int length = sb.length();
        int padSize;
        // For "abc", padSize is 13, so thirteen characters of value 13 are appended to reach
        // sixteen; a twenty-character input is cut to its first sixteen characters.
        if (length < 16) {
            // Pad with the pad count as character value
            padSize = 16 - length;
            for (int i = 0; i < padSize; i++) {
                sb.append((char)padSize);
            }
            return sb.toString();
        } else {
            return sb.substring(0, 16);
        }
    }
}
