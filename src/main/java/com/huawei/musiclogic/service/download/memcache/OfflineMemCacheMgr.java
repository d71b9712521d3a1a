/*
 * Works like the music manager except that the download type is fixed to OfflineStreaming, so
 * updateDownloadTask here only matches offline-streaming tasks. initCache adopts the given map as
 * the live cache, and clearCache discards it.
 */
package com.huawei.musiclogic.service.download.memcache;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线播放下载任务的内存缓存
 */
public class OfflineMemCacheMgr extends AbstractDownloadMemCacheMgr {

    private static final String TAG = "OfflineMemCacheMgr";

    private Map<String, List<DownloadTask>> mCacheMap;

    private boolean mIsInited;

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
        mCacheMap = cacheMap;
        mIsInited = true;
        Logger.d(TAG, "initCache end");
    }

    @Override
    public Map<String, List<DownloadTask>> getAllCaches() {
        if (!mIsInited) {
            Logger.w(TAG, "getAllCaches, cache manager is not inited");
            // A new empty map on each call means tasks added before init would be lost, which is
            // why addToCache checks isInited first.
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
        return DownloadTask.DownloadType.OfflineStreaming;
    }
}
