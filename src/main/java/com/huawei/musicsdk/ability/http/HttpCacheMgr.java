/*
 * Single shared store that keeps, for each zone and key, a server etag string and the matching
 * response body through HttpCacheData. A null zone maps to "public". Bodies are saved under the
 * key with a ".hc" suffix, while etags use the bare key. An empty etag is stored as a marker so
 * that a body without a server ETag still counts as cached, and etagNoNeedSend lets callers skip
 * the conditional header for such entries. init passes the root directory for stored bodies to
 * HttpCacheData.
 */
package com.huawei.musicsdk.ability.http;

import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.runtime.HttpCacheData;

/**
 * SDK的缓存机制，封装拉丁工具库的缓存<br/>
 * 
 */
public class HttpCacheMgr {

    /** 日志TAG */
    private static final String TAG = "HttpCacheMgr";

    /**
     * Strategy 0 bypasses the cache, 1 delivers a cache hit and still asks the network, and 2 is
     * cancelled after a cache hit.
     */
    public static final int HTTP_CACHE_STRATEGY_NO_CACHE = 0;

    public static final int HTTP_CACHE_STRATEGY_CACHE_FIRST = 1;

    public static final int HTTP_CACHE_STRATEGY_CACHE_ONLY = 2;

    /** 单例 */
    static HttpCacheMgr mInstance = new HttpCacheMgr();

    /** cache文件路径 （cache但是还要落地） */
    private String mCachePath;

    /**
     * 服务器没有返回etag时，保存在缓存中的标记
     */
    private static final String NO_ETAG_FLAG = "#NOETAG#";

    /**
     * cache文件的后缀
     */
    private static final String CACHE_FILE_EXT = ".hc";

    private static final String mCachePublicZone = "public";

    private HttpCacheMgr() {

    }

    /**
     * 获取带文件后缀的缓存key
     * 
     */
    private String getActualCacheKey(String key) {

        // Only body keys get the suffix, e.g. key "list" is stored as "list.hc"; getEtag and
        // updateEtag use the key unchanged.
        return key + CACHE_FILE_EXT;
    }

    /**
     * 获取缓存区域，未指定时使用公共区域
     * 
     */
    private String getActualCacheZone(String zone) {

        return zone == null ? mCachePublicZone : zone;
    }

    /**
     * 获取缓存对象
     * 
     * @return 缓存实例对象
     */
    public static synchronized HttpCacheMgr getInstance() {

        return mInstance;
    }

    /**
     * 判断etag是否是没有效力的
     * 
     * @param etag
     * @return etag是否为无etag标记
     */
    public boolean etagNoNeedSend(String etag) {

        return NO_ETAG_FLAG.equals(etag);
    }

    /**
     * 获取缓存数据，返回字节流数据
     * 
     * @param zone
     * @param key
     * @return byte[]
     */
    public byte[] getCacheData(String zone, String key) {

        Log.d(TAG, "begin to get blob from cache, zone:" + zone + ", key:" + key);
        // HttpCacheData takes the key before the zone here.
        byte[] data = HttpCacheData.getInstance().getBlob(getActualCacheKey(key), getActualCacheZone(zone));
        return data;
    }

    /**
     * 获取etag
     * 
     * @param zone
     * @param key
     * @return 缓存的etag
     */
    public String getEtag(String zone, String key) {

        Log.d(TAG, "begin to get etag from cache, zone:" + zone + ", key:" + key);
        String etag = HttpCacheData.getInstance().getString(key, true, false, false, getActualCacheZone(zone));
        return etag;
    }

    /**
     * 初始化http缓存根目录
     * 
     * @param cachePath
     */
    public void init(String cachePath) {

        mCachePath = cachePath;
        HttpCacheData.getInstance().setBlobRootPath(mCachePath);

        Log.d(TAG, "init http cache mgr with root path:" + mCachePath);
    }

    /**
     * 缓存下载下来的数据
     * 
     * @param zone
     * @param key
     * @param blob
     */
    public void updateCacheData(String zone, String key, byte[] blob) {

        // blob must be non-null, since its length is read for the log before saving.
        Log.d(TAG, "begin to update blob in cache, zone:" + zone + ", key:" + key + ", blob size:" + blob.length);
        HttpCacheData.getInstance().saveBlob(getActualCacheKey(key), blob, getActualCacheZone(zone));
    }

    /**
     * 更新etag
     * 
     * @param zone
     * @param key
     * @param etag
     */
    public void updateEtag(String zone, String key, String etag) {

        Log.d(TAG, "begin to update etag in cache, zone:" + zone + ", key:" + key + ", etag:" + etag);
        // Null or empty etags become the marker, so a later getEtag returns a non-null value and
        // the entry is treated as present.
        if (StringProcess.isNullText(etag)) {

            etag = NO_ETAG_FLAG; // 保存到本地文件
        }

        HttpCacheData.getInstance().saveString(key, etag, true, false, getActualCacheZone(zone));
    }
}
