/*
 * Every call goes through log, which drops messages below the set level, joins the message with
 * any stack trace and prints it to logcat. If file logging is on and a directory is set, it also
 * appends a timestamped line to the log file there. When that file grows past the maximum size it
 * is renamed to the backup name, so one older file is kept.
 */
package com.huawei.ambp.ability.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static logger: writes to logcat and, when enabled, appends to a log file in the common dir.
 */
public final class Logger
{
    private static final String LOG_FILE_NAME = "log.txt";

    private static final String LOG_FILE_BAK_NAME = "log_bak.txt";

    /**
     * Compared with the Log priority constants; at the default DEBUG, verbose messages are
     * dropped.
     */
    private static int mLogLevel = Log.DEBUG;

    private static boolean mLogable = false;

    private static String mLogDir = null;

    /**
     * Size in bytes that triggers rotation; the default is 1 MiB.
     */
    private static long mFileMaxSize = 1024 * 1024L;

    /**
     * Shared by all writes; SimpleDateFormat is not thread-safe, and because writeFile is
     * synchronized only one thread uses it at a time.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
        Locale.US);

    private Logger()
    {
    }

    public static void setLogable(boolean logable)
    {
        mLogable = logable;
    }

    public static void setLogCommonDir(String dir)
    {
        mLogDir = dir;
    }

    public static void setFileMaxSize(long size)
    {
        mFileMaxSize = size;
    }

    public static void setLogLevel(int level)
    {
        mLogLevel = level;
    }

    /**
     * Stops only the file output; logcat output still follows the level.
     */
    public static void stopLog()
    {
        mLogable = false;
    }

    /**
     * Masks a value for logging, keeping a quarter of its length at each end. "abcdefghij" has
     * length 10, so 2 characters show at each end and the result is "ab******ij". Four characters
     * or fewer become "****", and a null or empty value is returned unchanged.
     */
    public static String filter(String msg)
    {
        if (msg == null || msg.length() == 0)
        {
            return msg;
        }
        int len = msg.length();
        if (len <= 4)
        {
            return "****";
        }
        int show = len / 4;
        StringBuffer sb = new StringBuffer();
        sb.append(msg.substring(0, show));
        for (int i = show; i < len - show; i++)
        {
            sb.append('*');
        }
        sb.append(msg.substring(len - show));
        return sb.toString();
    }

    public static void v(String tag, String msg)
    {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr)
    {
        log(Log.VERBOSE, tag, msg, tr);
    }

    public static void v(String tag, Throwable tr)
    {
        log(Log.VERBOSE, tag, null, tr);
    }

    public static void d(String tag, String msg)
    {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr)
    {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String tag, Throwable tr)
    {
        log(Log.DEBUG, tag, null, tr);
    }

    public static void d(String tag, byte[] data)
    {
        log(Log.DEBUG, tag, data == null ? null : new String(data), null);
    }

    public static void i(String tag, String msg)
    {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr)
    {
        log(Log.INFO, tag, msg, tr);
    }

    public static void i(String tag, Throwable tr)
    {
        log(Log.INFO, tag, null, tr);
    }

    public static void w(String tag, String msg)
    {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr)
    {
        log(Log.WARN, tag, msg, tr);
    }

    public static void w(String tag, Throwable tr)
    {
        log(Log.WARN, tag, null, tr);
    }

    public static void e(String tag, String msg)
    {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, Throwable tr)
    {
        log(Log.ERROR, tag, null, tr);
    }

    private static void log(int level, String tag, String msg, Throwable tr)
    {
        // This check comes before the file output as well, so the level limits both logcat and the
        // file.
        if (level < mLogLevel)
        {
            return;
        }
        String text = msg == null ? "" : msg;
        if (tr != null)
        {
            // A throwable-only call logs an empty message followed by a newline and the trace.
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level, tag == null ? "" : tag, text);
        if (mLogable && mLogDir != null)
        {
            writeFile(level, tag, text);
        }
    }

    private static synchronized void writeFile(int level, String tag, String text)
    {
        FileOutputStream out = null;
        try
        {
            File dir = new File(mLogDir);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            File file = new File(dir, LOG_FILE_NAME);
            // Rotation happens before the write, so the new line goes into a fresh file. Any
            // existing backup is deleted first so that the rename can take its name.
            if (file.exists() && file.length() > mFileMaxSize)
            {
                File bak = new File(dir, LOG_FILE_BAK_NAME);
                bak.delete();
                file.renameTo(bak);
            }
            // The level is written as its number, for example 3 for DEBUG, followed by the tag and
            // the text.
            String line = DATE_FORMAT.format(new Date()) + " " + level + "/" + tag + ": " + text + "\n";
            out = new FileOutputStream(file, true);
            out.write(line.getBytes("UTF-8"));
        }
        catch (IOException e)
        {
            // Failures are reported only to logcat, so file problems never reach the caller.
            Log.w("Logger", "write log file failed", e);
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    Log.w("Logger", "close log file failed", e);
                }
            }
        }
    }
}
