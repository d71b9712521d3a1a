/*
 * Stores the cache for one download type chosen at construction. initCache adopts the caller's map
 * as the live cache and marks the manager ready, and clearCache drops it. Until initCache runs,
 * getAllCaches returns a new empty map on each call, so the base-class queries find nothing.
 */
package com.huawei.musiclogic.service.download.memcache;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音乐下载的缓存类
 */
public class MusicDownloadMemCacheMgr extends AbstractDownloadMemCacheMgr {

    private static final String TAG = "MusicDownloadMemCacheMgr";

    private Map<String, List<DownloadTask>> mCacheMap;

    private boolean mIsInited;

    private DownloadTask.DownloadType mDownloadType;

    public MusicDownloadMemCacheMgr(DownloadTask.DownloadType downloadType) {
        mDownloadType = downloadType;
    }

    @Override
    public void clearCache() {
        Logger.d(TAG, "clearCache beign");
        mCacheMap = null;
        mIsInited = false;
        Logger.d(TAG, "clearCache end");
    }

    @Override
    public void initCache(Map<String, List<DownloadTask>> cacheMap) {
        Logger.d(TAG, "initCache beign");
        // The map is assigned, not copied, so changes made by the caller or by the base class show
        // on both sides.
        mCacheMap = cacheMap;
        mIsInited = true;
        Logger.d(TAG, "initCache end");
    }

    @Override
    public Map<String, List<DownloadTask>> getAllCaches() {
        if (!mIsInited) {
            Logger.w(TAG, "getAllCaches, cache manager is not inited");
            return new HashMap<>();
        }
        return mCacheMap;
    }

    @Override
    public boolean isInited() {
        return mIsInited;
    }

    @Override
    public DownloadTask.DownloadType getDownloadType() {
        return mDownloadType;
    }
}
