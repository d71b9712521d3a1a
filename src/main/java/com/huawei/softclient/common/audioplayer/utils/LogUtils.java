/*
 * Logging wrapper with one tag: debug messages go out only after debug logging is switched on,
 * error messages always.
 */
package com.huawei.softclient.common.audioplayer.utils;

import com.huawei.ambp.ability.log.Logger;

/**
 * 播放引擎日志
 */
public final class LogUtils {
    private static final String TAG = "AudioPlayer";

    /**
     * Off by default and set through isOpenDebugLog, so debug output stays silent until that is
     * called with true.
     */
    private static boolean sIsOpenDebugLog = false;

    private LogUtils() {
    }

    public static void isOpenDebugLog(boolean isOpen) {
        sIsOpenDebugLog = isOpen;
    }

    public static void debug(String msg) {
        if (sIsOpenDebugLog) {
            Logger.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        Logger.e(TAG, msg);
    }
}
