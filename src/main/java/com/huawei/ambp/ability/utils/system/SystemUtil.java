/*
 * Thin wrappers over Android services. They read the screen width, show and hide the soft
 * keyboard, check external storage and create directories under the app's private files directory.
 * getAppPath always ends with a separator, so makeDirInAppDir can append a directory name
 * directly.
 */
package com.huawei.ambp.ability.utils.system;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Static system helpers: screen, soft input, storage and app directory.
 */
public final class SystemUtil
{
    private SystemUtil()
    {
    }

    public static int getScreenWidth(Activity activity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's metrics; the width is returned in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static void openSoftInputFromWindow(Context context, View view)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null)
        {
            // The view is focused first so the input method has a focused view to attach to.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInputFromWindow(Context context, View view)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null)
        {
            // Flags of 0 put no extra condition on hiding.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean checkExternalStorage()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean makeDirInAppDir(Context context, String dirName)
    {
        // dirName goes right after the trailing separator, so "cache" becomes <files dir>/cache.
        File dir = new File(getAppPath(context) + dirName);
        if (dir.exists())
        {
            return true;
        }
        // mkdirs also creates missing parent directories and returns false if creation fails.
        return dir.mkdirs();
    }

    public static String getAppPath(Context context)
    {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static int getAndroidSDKVersion()
    {
        return Build.VERSION.SDK_INT;
    }
}
