/*
 * Static file helper; checkSDCardavailable is true only when external storage is in the fully
 * mounted state.
 */
package com.huawei.softclient.common.audioplayer.utils;

import android.os.Environment;

/**
 * 文件相关工具
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * 外部存储是否可用
     */
    public static boolean checkSDCardavailable() {
        // A read-only mount reports a different state, so it returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
