/*
 * Throttles repeated actions across the app, based on the time between accepted calls to
 * isNormalOperation.
 */
package com.music.base.util;

import android.os.SystemClock;

/**
 * 限制短时间内的重复操作
 */
public class LimitLRForLTUtil {

    // 两次有效操作的最小间隔(毫秒)
    private static final long LIMIT_INTERVAL = 500L;

    // 上一次有效操作的时间
    private static long sLastOperationTime = -LIMIT_INTERVAL;

    /**
     * 距上一次有效操作超过限制间隔时返回true并记下本次时间，否则返回false
     */
    public static synchronized boolean isNormalOperation() {
        long now = SystemClock.elapsedRealtime();
        // Example: after a call is accepted at 1000 ms, a call at 1400 is refused and one at 1500
        // passes. Refused calls do not move the recorded time.
        if (now - sLastOperationTime < LIMIT_INTERVAL) {
            return false;
        }
        sLastOperationTime = now;
        return true;
    }
}
