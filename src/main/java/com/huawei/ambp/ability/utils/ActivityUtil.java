package com.huawei.ambp.ability.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Static helpers for moving between activities.
 */
public final class ActivityUtil
{
    private ActivityUtil()
    {
    }

    public static void jumpToPage(Activity activity, Class<?> cls)
    {
        jumpToPage(activity, cls, null, false);
    }

    /**
     * Starts cls with the given extras; when finishCurrent is true the calling activity is closed.
     */
    public static void jumpToPage(Activity activity, Class<?> cls, Bundle extras, boolean finishCurrent)
    {
        Intent intent = new Intent(activity, cls);
        if (extras != null)
        {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        if (finishCurrent)
        {
            activity.finish();
        }
    }
}
