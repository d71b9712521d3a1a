/*
 * Holds process-wide settings in one eagerly created instance: save, remove and get share a
 * HashMap guarded by a private lock, and the typed getters build on get and fall back to a caller
 * default when a value is missing or cannot be read as that type. The active VersionType is kept
 * apart, set through init and read through getCurVersion, outside the lock.
 */
package com.huawei.musiclogic.tools.config;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Provide global in-memory configuration data management (save, delete, query).
 */
public final class ConfigMgr {
    private final static String TAG = "ConfigMgr";

    private final static ConfigMgr mInstance = new ConfigMgr();

    //Lock for thread safe
    private final Object lock = new Object();
    private Map<String, Object> configMap = new HashMap<String, Object>();
    /**
     * Starts as BASE, so getCurVersion has a value even before init is called.
     */
    private GlobalConstants.VersionType curVersionType = GlobalConstants.VersionType.BASE;

    public static ConfigMgr getInstance() {
        return mInstance;
    }

    private ConfigMgr() {
    }

    public void init(GlobalConstants.VersionType versionType) {
        this.curVersionType = versionType;
    }

    public GlobalConstants.VersionType getCurVersion() {
        // init accepts null, so a null stored here is reported as BASE instead.
        if (curVersionType == null) {
            return GlobalConstants.VersionType.BASE;
        }
        return curVersionType;
    }

    public void save(String key, String value) {
        // Empty keys and null values are dropped with a warning rather than stored, so any entry
        // the map holds is a non-null String.
        if (StringUtil.isNullOrEmpty(key) || value == null) {
            Logger.w(TAG, "save, invalid key or value: " + key + "|" + value);
            return;
        }


        synchronized (lock) {
            configMap.put(key, value);
        }
    }

    public void remove(String key) {
        if (StringUtil.isNullOrEmpty(key)) {
            return;
        }

        synchronized (lock) {
            configMap.remove(key);
        }
    }

    public Object get(String key) {
        if (StringUtil.isNullOrEmpty(key)) {
            return null;
        }
        synchronized (lock) {
            return configMap.get(key);
        }
    }

    public String getString(String key) {
        String result = null;
        try {
            // A non-String value would make the cast throw ClassCastException, which is swallowed
            // so the method returns null.
            result = (String) get(key);
        } catch (Exception e) {
            //do nothing
        }

        return result;
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        boolean result = defaultVal;

        Object obj = get(key);
        if (obj != null) {
            if (obj instanceof Boolean) {
                result = (Boolean) obj;
            } else if (obj instanceof String) {
                try {
                    // Boolean.valueOf yields true only for "true" in any letter case; any other
                    // text, such as "yes", gives false rather than defaultVal.
                    result = Boolean.valueOf((String) obj);
                } catch (Exception e) {
                    //do nothing
                }
            }
        }

        return result;
    }

    public int getInt(String key, int defaultVal) {
        int result = defaultVal;

        Object obj = get(key);
        if (obj != null) {
            if (obj instanceof Integer) {
                result = (Integer) obj;
            } else if (obj instanceof String) {
                try {
                    // Unparseable or out-of-range text, e.g. "abc" or "3000000000", throws
                    // NumberFormatException and leaves defaultVal; "12" gives 12.
                    result = Integer.valueOf((String) obj);
                } catch (Exception e) {
                    //do nothing
                }
            }
        }

        return result;
    }
}
