/*
 * Builds the file-system paths the app uses for logs, images, resources, downloads, caches and
 * temporary files. Every path starts from the root returned by getAppStoragePath, or from external
 * storage for the temp path, followed by a fixed or configured suffix. The gen* methods add a file
 * name made from a unique millisecond value and an extension, and the is* methods sort paths by
 * those extensions. User-specific folders end in a tag taken from the stored user ID.
 */
package com.huawei.musiclogic.tools.path;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;

import java.io.File;

public final class PathMgr
{
    private static final String TAG = "PathMgr";

    /**
     * Folder name getUserTag uses when no usable user ID is stored, so user-specific paths still
     * get a last segment, e.g. <root>/download/nouid.
     */
    private static final String NO_UID = "nouid";

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares one
     * mLastFileTime.
     */
    private static PathMgr mInstance = new PathMgr();

    /**
     * Last millisecond value handed out by genFileTime; all gen* methods share it, so names stay
     * distinct across the .tp, .ec, .mp3, .apk and .dm files of one process.
     */
    private long mLastFileTime;

    private PathMgr()
    {

    }

    public static PathMgr getInstance()
    {
        return mInstance;
    }

    // 应用存储路径
    public String getAppStoragePath()
    {
        // Uses the SDK's context, which only matters in the fallback when external storage is
        // unavailable.
        return getAppStoragePath((Context) SDKInit.getInstance().getContext());
    }

    // 应用存储路径
    private String getAppStoragePath(Context serviceContext)
    {
        // The root is the external storage directory plus app_storage_path when external storage
        // passes the check, otherwise the app directory plus that value with its separators
        // removed; if neither applies, the result is an empty string and derived paths start with
        // their own suffix.
        StringBuffer fullPath = new StringBuffer();
        String path = ConfigMgr.getInstance().getString(
                "app_storage_path");
        if (SystemUtil.checkExternalStorage())
        {
            fullPath.append(Environment.getExternalStorageDirectory()
                    .getPath());
            fullPath.append(path);
        }
        else if (serviceContext != null)
        {
            // 截取path变量中的路径分割符
            if (path.contains(File.separator))
            {
                // The fallback is made as a single entry inside the app directory, so every
                // separator is dropped, e.g. "/music/" becomes "music".
                path = path.replace(File.separator, "");
            }

            if (SystemUtil.makeDirInAppDir(serviceContext, path))
            {
                fullPath.append(SystemUtil.getAppPath(serviceContext)).append(
                        path);
            }
        }
        // Runs on every call, so each path built from this root first makes sure the root folder
        // exists.
        FileUtil.makeDirsIfNotExist(fullPath.toString());
        return fullPath.toString();
    }

    public String getLogPath()
    {
        StringBuffer fullPath = new StringBuffer();
        fullPath.append(getAppStoragePath()).append(ConfigMgr.getInstance().getString("log_sdcard_save_dir"));
        return fullPath.toString();
    }

    /**
     * Same as getLogPath() but with a caller-supplied context for the fallback branch.
     */
    public String getLogPath(Context serviceContext)
    {
        StringBuffer fullPath = new StringBuffer();
        fullPath.append(getAppStoragePath(serviceContext)).append(ConfigMgr.getInstance().getString("log_sdcard_save_dir"));
        return fullPath.toString();
    }

    // 获取用户头像图片路径
    public String getUserHeadPicPath()
    {
        String uidName = getUserTag();

        StringBuffer fullPath = new StringBuffer();
        fullPath.append(getAppStoragePath())
                .append(ConfigMgr.getInstance().getString(
                        "user_head_pic_save_dir"))
                .append(uidName);
        return fullPath.toString();
    }

    // 获取广告图片路径
    public String getSalePromotionImagePath()
    {
        StringBuffer fullPath = new StringBuffer();
        fullPath.append(getAppStoragePath()).append(
                ConfigMgr.getInstance().getString(
                        "sale_promotion_image_dir"));
        // This method and getClientResourcePath create their full folder; the log, user and
        // download getters create only the root.
        FileUtil.makeDirsIfNotExist(fullPath.toString());
        return fullPath.toString();
    }

    // 客户端动态资源目录
    public String getClientResourcePath()
    {
        StringBuffer fullPath = new StringBuffer();
        fullPath.append(getAppStoragePath()).append(
                ConfigMgr.getInstance().getString("resource_dir"));
        FileUtil.makeDirsIfNotExist(fullPath.toString());
        return fullPath.toString();
    }

    public String genPlayTempFullPath()
    {
        String tempPath = getPlayTempPath();
        StringBuilder fullPath = new StringBuilder(tempPath);
        if (!tempPath.endsWith(File.separator))
        {
            fullPath.append(File.separator);
        }
        // Gives "<dir>/.<millis>.tp". The leading dot makes it a hidden file.
        fullPath.append(".").append(genFileTime()).append(".tp");

        return fullPath.toString();
    }

    // 文件名用的毫秒数: 同一毫秒内再次生成时顺延, 使每个文件名各不相同
    private synchronized long genFileTime()
    {
        // Example: if the last value was 1000 and the clock still reads 1000, this returns 1001;
        // being synchronized, two threads calling at once still get different values.
        mLastFileTime = Math.max(System.currentTimeMillis(), mLastFileTime + 1);
        return mLastFileTime;
    }

    public String getPlayTempPath()
    {
        // Built directly on external storage under Android/data/<package>, not via
        // getAppStoragePath, so storage availability is not checked and the folder is not created.
        return Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/"
                + com.huawei.musiclogic.tools.util.SystemUtil.getAppPackageName();
    }

    public String genMusicCacheFullPath()
    {
        String tempPath = getMusicCachePath();
        StringBuilder fullPath = new StringBuilder(tempPath);
        if (!tempPath.endsWith(File.separator))
        {
            fullPath.append(File.separator);
        }
        // Offline files also end in .ec, so isRC4File matches both these cache files and offline
        // ones.
        fullPath.append(".").append(genFileTime()).append(".ec");

        return fullPath.toString();
    }

    public String getMusicDownloadPath()
    {
        String uidName = getUserTag();

        StringBuffer fullPath = new StringBuffer();
        // Ends with the user tag and no separator, so the gen* methods add one, e.g.
        // <root>/download/nouid/1001.mp3.
        fullPath.append(getAppStoragePath()).append("/download/").append(uidName);
        return fullPath.toString();
    }

    public String getLyricDownloadPath()
    {
        StringBuffer fullPath = new StringBuffer();
        fullPath.append(getAppStoragePath()).append("/download/").append("lyric/");
        return fullPath.toString();
    }

    public String genMusicDownloadFileFullPath()
    {
        String tempPath = getMusicDownloadPath();
        StringBuilder fullPath = new StringBuilder(tempPath);
        if (!tempPath.endsWith(File.separator))
        {
            fullPath.append(File.separator);
        }
        fullPath.append(genFileTime()).append(".mp3");

        return fullPath.toString();
    }

    public String getMusicOfflinePath()
    {
        StringBuffer fullPath = new StringBuffer();
        fullPath.append(getAppStoragePath()).append("/.offlinecache/");
        return fullPath.toString();
    }

    public String genMusicOfflineFileFullPath()
    {
        String tempPath = getMusicOfflinePath();
        StringBuilder fullPath = new StringBuilder(tempPath);
        if (!tempPath.endsWith(File.separator))
        {
            fullPath.append(File.separator);
        }
        fullPath.append(genFileTime()).append(".ec");

        return fullPath.toString();
    }

    public String getApkDownloadPath()
    {
        StringBuffer fullPath = new StringBuffer();
        fullPath.append(getAppStoragePath()).append("/download/");
        return fullPath.toString();
    }

    public String genApkDownloadFileFullPath()
    {
        String tempPath = getApkDownloadPath();
        StringBuilder fullPath = new StringBuilder(tempPath);
        if (!tempPath.endsWith(File.separator))
        {
            fullPath.append(File.separator);
        }
        fullPath.append(genFileTime()).append(".apk");

        return fullPath.toString();
    }

    public String genLyricDownloadFileFullPath(String fileName, String filePrefix)
    {
        String tempPath = getLyricDownloadPath();
        StringBuilder fullPath = new StringBuilder(tempPath);
        if (!tempPath.endsWith(File.separator))
        {
            fullPath.append(File.separator);
        }
        // filePrefix goes after the dot, e.g. ("song", "lrc") gives
        // <root>/download/lyric/song.lrc; no unique part is added, so the same arguments always
        // give the same file.
        fullPath.append(fileName).append(".").append(filePrefix);

        return fullPath.toString();
    }

    // 生成加密DRM文件下载路径
    public String genMusicDownloadDRMFileFullPath()
    {
        String tempPath = getMusicDownloadPath();
        StringBuilder fullPath = new StringBuilder(tempPath);
        if (!tempPath.endsWith(File.separator))
        {
            fullPath.append(File.separator);
        }
        fullPath.append(genFileTime()).append(".dm");

        return fullPath.toString();
    }

    public String getMusicCachePath()
    {
        StringBuffer fullPath = new StringBuffer();
        fullPath.append(getAppStoragePath()).append(
                ConfigMgr.getInstance().getString(
                        "music_cache_path"));
        return fullPath.toString();
    }

    public boolean isDRMFile(String fullPath)
    {
        // Matches ".dm" anywhere in the string, not only at the end; null or empty gives false.
        return !TextUtils.isEmpty(fullPath) && fullPath.indexOf(".dm") >= 0;
    }

    public boolean isRC4File(String fullPath)
    {
        return !TextUtils.isEmpty(fullPath) && fullPath.indexOf(".ec") >= 0;
    }

    public boolean isCacheTmpFile(String fullPath)
    {
        return !TextUtils.isEmpty(fullPath) && fullPath.indexOf(".tp") >= 0;
    }

    // 用户标志
    private String getUserTag()
    {
        // Reads the stored internal user ID and turns it into a file-name-safe form; a null or
        // empty result falls back to NO_UID.
        String uName = ShareData.getInstance().getString(
                "key_internalUserID", true, false,
                false);
        uName = StringUtil.getLegalFileNameFromBase64Str(uName);

        if (StringUtil.isNullOrEmpty(uName))
        {
            uName = NO_UID;
        }

        return uName;
    }
}
