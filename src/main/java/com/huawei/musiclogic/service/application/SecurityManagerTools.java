/*
 * Keeps one shared instance that decides whether a protected action may go ahead without prompting
 * again. The prompt mode is persisted under SECURITY_STATE in PersonalData and cached in
 * securityMode. The start of a 15-minute window is persisted under SECURITY_TIME in ShareData and
 * cached in securityTime. checkMode reads the mode and, for STATE_EVERY, asks isTimeOver; saveTime
 * opens a window, and clearSecurityMode drops the cached mode, the timer flag and the stored time.
 */
package com.huawei.musiclogic.service.application;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;

public final class SecurityManagerTools {

    private static final String TAG = "SecurityManager";

    /**
     * Created lazily by getInstance with no locking.
     */
    private static SecurityManagerTools mSecurityManager = null;

    public static final String SECURITY_STATE = "security.state";

    public static final int STATE_ALWAYS = 0; // 未提示--总是访问

    public static final int STATE_NEVNER_ASK = 1; // 未提示--问一次

    public static final int STATE_EVERY = 2; // 每访问一个功能--提示

    private static final String SECURITY_TIME = "security.time";

    // 15分钟时间间隔
    private static final long EVERY_FIFTEEN_ZERO = 60 * 15 * 1000;

    private boolean isTiming = false;

    /**
     * Used when no mode is stored, so by default checkMode falls back to the 15-minute window.
     */
    private int defultMode = STATE_EVERY;

    private Integer securityMode = null;

    /**
     * Static, so it is shared by every caller; clearSecurityMode resets it.
     */
    private static boolean mSecurityTimerHasStart = false;

    public static final String SECURITY_ACTION = "security.action";
    
    private Long securityTime = null;

    private SecurityManagerTools() {
    }

    public static SecurityManagerTools getInstance() {
        if (mSecurityManager == null) {
            mSecurityManager = new SecurityManagerTools();
        }
        return mSecurityManager;
    }

    /**
     * Writes the mode, then reads it back and updates the cache only if that read is non-empty. A
     * failed write therefore leaves the previous cached mode in place.
     */
    public void saveSecurityMode(int mode) {
        String strMode = String.valueOf(mode);
        PersonalData.getInstance().saveString(SECURITY_STATE, strMode);
        if (!StringUtil.isNullOrEmpty(PersonalData.getInstance().getString(SECURITY_STATE))) {
            securityMode = mode;
        }
    }

    /**
     * Loads once and caches the result. An empty or missing stored value gives defultMode (2), and
     * a non-numeric one makes Integer.parseInt throw NumberFormatException.
     */
    public int getSecurityMode() {
        if (securityMode == null) {
            String strMode = PersonalData.getInstance().getString(SECURITY_STATE);
            securityMode = StringUtil.isNullOrEmpty(strMode) ? defultMode : Integer.parseInt(strMode);
        }
        return securityMode;
    }

    /**
     * STATE_ALWAYS yields true, STATE_EVERY defers to isTimeOver, and STATE_NEVNER_ASK or any
     * unknown number yields false.
     */
    public boolean checkMode() {
        int mode = getSecurityMode();
        if (mode == STATE_EVERY) {
            return isTimeOver();
        } else if (mode == STATE_ALWAYS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when no timer has started. Otherwise the start time is loaded once from
     * ShareData, as 0 if absent, and the window is over only after more than 900000 ms. For
     * example, a start at 1000000 and a current time of 1900000 differ by 900000, which is not
     * over; at 1900001 it is over.
     */
    public boolean isTimeOver() {
        boolean isOver = true;
        if (ismSecurityTimerHasStart()) {
            long time = System.currentTimeMillis();

            if (securityTime == null) {
                String timeFromShare = ShareData.getInstance().getString(SECURITY_TIME);
                if(!StringUtil.isNullOrEmpty(timeFromShare)) {
                    securityTime = Long.parseLong(timeFromShare);
                }
                if (securityTime == null) {
                    securityTime = 0L;
                }
            }

            Logger.i(TAG, "isTimeOver securityTime = " + securityTime);
            Logger.i(TAG, "isTimeOver time = " + time);
            if (time - securityTime > EVERY_FIFTEEN_ZERO) {
                isTiming = false;
                Logger.i(TAG, "isTimeOver yes");
            } else {
                Logger.i(TAG, "isTimeOver no");
                isOver = false;
            }
        } else {
            Logger.i(TAG, "isTimeOver not start timer");
        }
        return isOver;
    }

    /**
     * Always persists the current time and marks the timer started. The in-memory start and
     * isTiming change only when no window is running, so a second save inside a window keeps the
     * first start in memory. Returns false only if the stored value reads back empty.
     */
    public boolean saveTime() {
        setmSecurityTimerHasStart(true);
        long time = System.currentTimeMillis();
        boolean isSuc = true;
        ShareData.getInstance().saveString(SECURITY_TIME, String.valueOf(time));
        if (!isTiming) {
            if (!StringUtil.isNullOrEmpty(ShareData.getInstance().getString(SECURITY_TIME))) {
                isTiming = true;
                securityTime = time;
                Logger.i(TAG, "save Security-startTimer suc! time = " + time);
            } else {
                isSuc = false;
                Logger.e(TAG, "save Security-startTimer fail! time = " + time);
            }
        } else {
            Logger.e(TAG, "save Security-startTimer isTiming!");
        }
        return isSuc;
    }

    public static boolean ismSecurityTimerHasStart() {
        return mSecurityTimerHasStart;
    }

    public static void setmSecurityTimerHasStart(boolean mSecurityTimerHasStart) {
        SecurityManagerTools.mSecurityTimerHasStart = mSecurityTimerHasStart;
    }

    /**
     * Leaves SECURITY_STATE in PersonalData, so the next getSecurityMode reloads the persisted
     * mode.
     */
    public void clearSecurityMode() {
        securityMode = null;
        mSecurityTimerHasStart = false;
        ShareData.getInstance().remove(SECURITY_TIME);
    }

}
