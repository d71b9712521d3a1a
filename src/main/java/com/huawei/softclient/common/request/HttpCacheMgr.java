/*
 * Caches HTTP response bodies on disk and their ETags in SharedPreferences, split into a public
 * zone for requests without a uid and a per-user zone named by the MD5 of the uid. Every operation
 * does nothing or returns null until initHttpCacheMgr receives a non-empty root path. A request's
 * key is built once from its URL, parameters, uid and body with any sid value removed, then hashed
 * with MD5 and kept on the request, so the body file and the ETag entry for one request share that
 * key. After a successful response the caller writes the body with updateCache and the ETag with
 * updateCacheMetaInfo; lookups use getCacheMetaInfo and getCache, and genCacheResponse wraps
 * cached bytes as a response.
 */
package com.huawei.softclient.common.request;

import android.content.SharedPreferences;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.MD5Util;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.global.Context;
import com.huawei.tep.component.net.http.IResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Http请求缓存管理类
 */
public class HttpCacheMgr {
    
    /**
     * Strategy value meaning no caching; XMLRequest compares against it before writing the cache.
     */
    public static final int HTTP_CACHE_STRATEGY_NO_CACHE = 0;
    
    public static final int HTTP_CACHE_STRATEGY_CACHE_FIRST = 1;
    
    private static final String TAG = "HttpCacheMgr";
    
    private static final String SHARE_REF_ETAG_KEY_PREFIX = "etag_";
    
    private static final String SHARE_FER_PREFIX = "httpCacheShareRef_";
    
    private static final String CACHE_FILE_EXT = ".hc";
    
    /**
     * Stored in place of an empty ETag so a cached entry still has a non-empty preference value;
     * getCacheMetaInfo turns it back into an empty string.
     */
    private static final String NO_ETAG_FLAG = "#NOETAG#";
    
    private static final String SHARP = "#";
    
    /**
     * Created eagerly; it stays disabled until initHttpCacheMgr is called.
     */
    static HttpCacheMgr mInstance = new HttpCacheMgr();
    
    private boolean enabled = false;
    
    private String mCachePath;
    
    private final String mCacheSubPath = "/.httpcache";
    
    private final String mCachePublicZone = "public";
    
    private HttpCacheMgr() {
    }
    
    /**
     * A null or empty path leaves the cache disabled; otherwise it creates root/.httpcache/ and
     * its public zone directory, but no per-user zone directories.
     */
    public void initHttpCacheMgr(String offlineDataRootPath) {
        Logger.d(TAG, "Init http cache:" + offlineDataRootPath);
        if (!StringUtil.isNullOrEmpty(offlineDataRootPath)) {
            enabled = true;
            mCachePath = offlineDataRootPath + mCacheSubPath + "/";
            FileUtil.makeDirsIfNotExist(offlineDataRootPath);
            FileUtil.makeDirsIfNotExist(mCachePath);
            FileUtil.makeDirsIfNotExist(mCachePath + mCachePublicZone);
        }
    }
    
    public synchronized static HttpCacheMgr getInstance() {
        return mInstance;
    }
    
    /**
     * The key stored on the request is returned as is, so changes to the request after the first
     * call do not change its key.
     */
    private String getCacheKey(final AbsRequest request) {
        if (null != request.cacheKey) {
            return request.cacheKey;
        }
        
        String url = request.getRequestUrl();
        url = removeSid(url);
        Logger.d(TAG, "Orignal url:" + url);
        
        String param = request.getParamStringNotEncoding();
        if (null != param) {
            param = removeSid(param);
        }
        Logger.d(TAG, "Orignal param:" + param);
        // Example: URL u, params a=1, no uid and no body give u#a=1#, which is then hashed and
        // given the .hc suffix; a null parameter string is concatenated as the text null.
        String cacheStr = url + SHARP + param + SHARP;
        cacheStr += StringUtil.isNullOrEmpty(request.uid) ? "" : request.uid;
        
        byte[] body = request.getBody();
        if (null != body) {
            try {
                // A charset failure is only logged, and the key is then built without the body.
                String bodyStr = new String(body, "utf-8");
                Logger.d(TAG, "bodyStr:" + bodyStr);
                cacheStr += bodyStr;
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        
        Logger.d(TAG, "Final cache key:" + cacheStr);
        cacheStr = MD5Util.enCodeMD5(cacheStr);
        cacheStr += CACHE_FILE_EXT;
        Logger.d(TAG, "After MD5:" + cacheStr);
        request.cacheKey = cacheStr;
        return cacheStr;
    }
    
    /**
     * Removes the first sid=value pair and one adjoining ampersand: a=1&sid=x&b=2 becomes a=1&b=2,
     * sid=x&b=2 becomes b=2, a=1&sid=x becomes a=1, and sid=x becomes empty. The argument must not
     * be null; only the parameter string is checked before the call.
     */
    private String removeSid(String str) {
        String sidFlag = "sid=";
        int startSid = str.indexOf(sidFlag);
        if (startSid >= 0) {
            boolean isEnd = false;
            int endSid = str.indexOf("&", startSid + sidFlag.length());
            if (endSid < 0) {
                endSid = str.length();
            } else {
                isEnd = true;
            }
            
            if (startSid == 0) {
                if (isEnd) {
                    str = str.substring(endSid + 1, str.length());
                } else {
                    str = "";
                }
            } else {
                // offset drops the ampersand before sid while the one after is kept, so no doubled
                // or trailing ampersand remains.
                int offset = '&' == str.charAt(startSid - 1) ? 1 : 0;
                if (isEnd) {
                    str = str.substring(0, startSid - offset) + str.substring(endSid, str.length());
                } else {
                    str = str.substring(0, startSid - offset);
                }
            }
        }
        return str;
    }
    
    HttpCacheMetaInfo getCacheMetaInfo(AbsRequest request) {
        if (!enabled) {
            return null;
        }
        
        String key = getCacheKey(request);
        
        String uid = request.uid;
        
        // Hashing the uid keeps raw user values out of file and preference names; a null or empty
        // uid maps to the public zone.
        String zoneName = StringUtil.isNullOrEmpty(uid) ? mCachePublicZone : MD5Util.enCodeMD5(uid);
        
        String prefName = SHARE_FER_PREFIX + zoneName;
        
        SharedPreferences shareRef = Context.getInstance().getApplication()
                .getSharedPreferences(prefName, 0);
        
        if (null == shareRef) {
            return null;
        }
        
        Logger.d(TAG, "Get http cache metafile, uid:" + uid);
        
        String etagKeyName = SHARE_REF_ETAG_KEY_PREFIX + key;
        // The empty default means nothing was stored for this key, which returns null below; the
        // no-ETag marker instead yields an info object with an empty etag.
        String etag = shareRef.getString(etagKeyName, "");
        
        if (!StringUtil.isNullOrEmpty(etag)) {
            Logger.d(TAG,
                    "Get http cache metainfo:" + request.getFullRequestUrl() + ", params:"
                            + request.getParamStringNotEncoding() + ", uid:" + uid + ", etag:"
                            + etag);
            HttpCacheMetaInfo ret = new HttpCacheMetaInfo();
            if (etag.equals(NO_ETAG_FLAG)) {
                etag = "";
            }
            ret.etag = etag;
            return ret;
        }
        
        return null;
    }
    
    /**
     * 生产虚拟的cache响应对象（缓存命中）
     */
    IResponse genCacheResponse(byte[] data) {
        // Always reports code 200 with the given bytes and no headers.
        FakeResponse resp = new FakeResponse();
        resp.setResponseCode(200);
        resp.setBytes(data);
        return resp;
    }
    
    byte[] getCache(AbsRequest request) {
        if (!enabled) {
            return null;
        }
        
        String key = getCacheKey(request);
        
        String uid = request.uid;
        
        String zoneName = StringUtil.isNullOrEmpty(uid) ? mCachePublicZone : MD5Util.enCodeMD5(uid);
        
        // Path root/.httpcache/zone/key, the same path updateCache writes to.
        String filePath = mCachePath + zoneName + "/" + key;
        
        if (FileUtil.isFileExists(filePath)) {
            Logger.d(
                    TAG,
                    "Get http cache data:" + request.getFullRequestUrl() + ", params:"
                            + request.getParamStringNotEncoding() + ", uid:" + uid);
            return FileUtil.fileToByte(filePath);
        }
        return null;
    }
    
    void updateCache(AbsRequest request, byte[] response) {
        if (!enabled) {
            return;
        }
        
        String key = getCacheKey(request);
        
        String uid = request.uid;
        Logger.d(
                TAG,
                "Begin to update http cache:" + request.getFullRequestUrl() + ", params:"
                        + request.getParamStringNotEncoding() + ", uid:" + uid);
        
        String zoneName = StringUtil.isNullOrEmpty(uid) ? mCachePublicZone : MD5Util.enCodeMD5(uid);
        
        String filePath = mCachePath + zoneName + "/" + key;
        
        // Any old file is deleted before the new body is written.
        if (FileUtil.isFileExists(filePath)) {
            FileUtil.deleteFile(filePath);
        }
        
        FileUtil.byteToFile(response, filePath);
        
    }
    
    void updateCacheMetaInfo(AbsRequest request, String etag) {
        if (!enabled) {
            return;
        }
        
        String key = getCacheKey(request);
        
        String uid = request.uid;
        Logger.d(TAG,
                "Begin to update http cache meta info:" + request.getFullRequestUrl()
                        + ", params:" + request.getParamStringNotEncoding() + ", uid:" + uid
                        + ", etag:" + etag);
        
        String zoneName = StringUtil.isNullOrEmpty(uid) ? mCachePublicZone : MD5Util.enCodeMD5(uid);
        
        String prefName = SHARE_FER_PREFIX + zoneName;
        
        SharedPreferences shareRef = Context.getInstance().getApplication()
                .getSharedPreferences(prefName, 0);
        
        if (null == shareRef) {
            return;
        }
        
        // An empty ETag is replaced so the entry still counts as present in getCacheMetaInfo.
        if (StringUtil.isNullOrEmpty(etag)) {
            etag = NO_ETAG_FLAG;
        }
        
        SharedPreferences.Editor editor = shareRef.edit();
        
        String etagKeyName = SHARE_REF_ETAG_KEY_PREFIX + key;
        
        editor.putString(etagKeyName, etag);
        
        editor.commit();
    }
    
    /**
     * Clears the ETag entries of the public zone only; per-user preference files are left as they
     * are, while deleteAllFile is given the whole cache directory.
     */
    public void clearAllCache() {
        if (!enabled) {
            return;
        }
        Logger.d(TAG, "Begin to clear all http cache");
        String prefName = SHARE_FER_PREFIX + mCachePublicZone;
        
        SharedPreferences shareRef = Context.getInstance().getApplication()
                .getSharedPreferences(prefName, 0);
        
        SharedPreferences.Editor editor = shareRef.edit();
        editor.clear();
        editor.commit();
        
        FileUtil.deleteAllFile(mCachePath);
    }
    
    /**
     * Response built from cached bytes: the header setter does nothing and getHeaderField always
     * returns null, so no ETag can be read from it.
     */
    static class FakeResponse implements IResponse {
        private int mCode;
        
        private byte[] mData;
        
        @Override
        public byte[] getBytes() {
            return mData;
        }
        
        @Override
        public String getHeaderField(String key) {
            return null;
        }
        
        @Override
        public int getResponseCode() {
            return mCode;
        }
        
        @Override
        public void setBytes(byte[] data) {
            mData = data;
        }
        
        @Override
        public void setHeaderFields(Map<String, String> headerFields) {
        }
        
        @Override
        public void setResponseCode(int responseCode) {
            mCode = responseCode;
        }
    }
    
    /**
     * A returned instance means an entry exists; etag is empty when the server sent none.
     */
    public static class HttpCacheMetaInfo {
        public String etag;
        
    }
    
}
