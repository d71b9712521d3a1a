/*
 * Caches the default display's pixel size and density in a lazily created singleton and derives
 * width and height scale factors against a 720 by 1280 baseline. The first getInstance call reads
 * the display through the context held by SDKInit, so that context must be set before then. The
 * values are never recomputed after construction.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.musicsdk.ability.init.SDKInit;

public final class ScreenUtil {

    private static final float NOMAL_SCREEN_HEIGHT = 1280f;

    private static final float NORMAL_SCREEN_WIDTH = 720f;

    /* Screen density 320 */
    private static final float HIGH_SCREEN_DENSITY = 2f;

    private float mDensity;

    private int mScreenHeight;

    private float mScaleHight;

    private float mScaleWidth;

    private int mScreenWidth;

    private Context mContext;

    private static ScreenUtil instance;

    private ScreenUtil() {
        mContext = (Context) SDKInit.getInstance().getContext();
        final DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();
        display.getMetrics(metric);
        mDensity = metric.density;
        // For a 1080 by 1920 display both factors come out as 1.5, while a 480 by 800 display
        // gives about 0.667 and 0.625.
        mScaleWidth = mScreenWidth / NORMAL_SCREEN_WIDTH;
        mScaleHight = mScreenHeight / NOMAL_SCREEN_HEIGHT;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized ScreenUtil getInstance() {
        if (instance == null) {
            instance = new ScreenUtil();
        }
        return instance;
    }

    public boolean isHighDensity() {
        // True at a density of 2.0 or above, so 3.0 counts as high and 1.5 does not.
        return HIGH_SCREEN_DENSITY <= mDensity;
    }

    public float getDensity() {
        return mDensity;
    }

    public float getScaleHight() {
        return mScaleHight;
    }

    public float getScaleWidth() {
        return mScaleWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

}
