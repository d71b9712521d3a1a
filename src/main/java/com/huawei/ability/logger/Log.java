package com.huawei.ability.logger;

import com.huawei.ambp.ability.log.Logger;

import java.util.Vector;

/**
 * Thin facade: every level method forwards to Logger and always returns 0, so callers get no
 * status from the result.
 */
public final class Log {
    public static final int DEBUG = 2;
    public static final int ERROR = 5;
    public static final int INFO = 3;
    public static final boolean MEMORY_INFO = false;
    public static final int VERBOSE = 1;
    public static final int WARN = 4;
    /**
     * trace2 removes the oldest entry only when the size already exceeds this. recentLogs
     * therefore holds at most 201 entries: at 201, one is dropped before the add.
     */
    private static int maxLogSize = 200;
    private static long curT = 0;
    private static boolean isPrintLog = false;
    private static int logLevel = 3;
    private static String logDir = "file:///root1/hwodp_log/";
    private static String logFileName = "";
    private static long startTimeMillis = 0;
    private static StringBuffer outLogs = new StringBuffer();
    private static Vector recentLogs = new Vector();
    private static StringBuffer logs;
    private static Thread writeThread = null;
    private static boolean threadRun = false;
    public static final int LOG_MAX_QUANTITY = 15;
    public static final int LOG_MAX_SIZE = 10000;
    public static final int LOG_FILE_MAX_SIZE = 1000000;

    private Log() {
    }

    /**
     * The flag is ignored; logging is stopped in Logger either way.
     */
    public static synchronized void closeLog(boolean flag) {
        Logger.stopLog();
    }

    public static int d(String tag, String msg) {
        Logger.d(tag, msg);
        return 0;
    }

    public static int d(String tag, String msg, Throwable thr) {
        Logger.d(tag, msg, thr);
        return 0;
    }

    public static int d(String tag, Throwable thr) {
        Logger.d(tag, thr);
        return 0;
    }

    public static int e(String tag, String msg) {
        Logger.e(tag, msg);
        return 0;
    }

    public static int e(String tag, String msg, Throwable thr) {
        Logger.e(tag, msg, thr);
        return 0;
    }

    public static int e(String tag, Throwable thr) {
        Logger.e(tag, thr);
        return 0;
    }

    /**
     * Prints the milliseconds since the last startTime call. With no earlier call, startTimeMillis
     * is 0, so the figure is the whole epoch time.
     */
    public static void endTime(String msg) {
        curT = System.currentTimeMillis();
        System.out.println(new StringBuffer().append(msg).append(" time cost:").append(curT - startTimeMillis).append(" ms.").toString());
    }

    /**
     * Returns this class's own field; setLogDir hands the directory to Logger and leaves this
     * value as it was.
     */
    public static String getLogDir() {
        return logDir;
    }

    private static String getStackMessage(Throwable tr) {
        return tr.getMessage();
    }

    private static String getStackTraceString(Throwable tr) {
        return tr.toString();
    }

    public static int i(String tag, String msg) {
        Logger.i(tag, msg);
        return 0;
    }

    public static int i(String tag, String msg, Throwable thr) {
        Logger.i(tag, msg, thr);
        return 0;
    }

    public static int i(String tag, Throwable thr) {
        Logger.i(tag, thr);
        return 0;
    }

    public static synchronized void initLog() {
        if (logLevel >= 1) {
        }
    }

    /**
     * Maps the level constants above (1 VERBOSE to 5 ERROR) to three-letter tags. Anything else,
     * including 0, gives "NoLevel".
     */
    private static String levelString(int level) {
        switch (level) {
            case 1:
                return "Ver";
            case 2:
                return "Deb";
            case 3:
                return "Inf";
            case 4:
                return "War";
            case 5:
                return "Err";
            default:
                return "NoLevel";
        }
    }

    private static synchronized int println(int priority, String tag, String msg, Throwable tr) {
        return 0;
    }

    public static void setLogDir(String strDir) {
        Logger.setLogCommonDir(strDir);
    }

    /**
     * Passes through to Logger; the local logLevel field keeps its value.
     */
    public static void setLogLevel(int level) {
        Logger.setLogLevel(level);
    }

    public static void startTime() {
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Locks on recentLogs so concurrent callers cannot interleave the trim and the append. The
     * buffer reference itself is stored, so later changes to it show in the list.
     */
    public static void trace2(StringBuffer tex) {
        synchronized (recentLogs) {
            if (recentLogs.size() > maxLogSize) {
                recentLogs.removeElementAt(0);
            }
            recentLogs.addElement(tex);
        }
    }

    public static int v(String tag, String msg) {
        Logger.v(tag, msg);
        return 0;
    }

    public static int v(String tag, String msg, Throwable thr) {
        Logger.v(tag, msg, thr);
        return 0;
    }

    public static int v(String tag, Throwable thr) {
        Logger.v(tag, thr);
        return 0;
    }

    public static int w(String tag, String msg) {
        Logger.w(tag, msg);
        return 0;
    }

    public static int w(String tag, String msg, Throwable thr) {
        Logger.w(tag, msg, thr);
        return 0;
    }

    public static int w(String tag, Throwable thr) {
        Logger.w(tag, thr);
        return 0;
    }
}
