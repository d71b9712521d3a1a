/*
 * Holds SDK start-up settings in one eagerly created shared instance, whose Hashtable maps fixed
 * string keys to values. Each setter stores a value only if it passes that setter's null or empty
 * check, so a later call with nothing to store leaves the earlier value in place. When a key is
 * absent, the getters return defaults: 0 for max length and timeout, true for keep-alive, and null
 * for the context and server URL. The HTTPS server URL falls back to the plain server URL. The
 * store root path is not kept here; it is handed on to HttpCacheMgr.
 */
package com.huawei.musicsdk.ability.init;

import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.http.HttpCacheMgr;

import java.util.Hashtable;

public class SDKInit {

    /***
     * 初始化信息存储
     */

    private static final String KEY_CONTEXT = "key_context";
    private static final String KEY_HTTP_MAX_LENGTH = "key_http_max_length";
    private static final String KEY_HTTP_REQUEST_KEEPALIVE = "key_http_request_keepalive";
    private static final String KEY_HTTP_REQUEST_TIMEOUT = "key_http_request_timeout";
    private static final String KEY_OSE_HTTPS_SERVER_URL = "key_ose_https_server_url";
    private static final String KEY_OSE_SERVER_URL = "key_ose_server_url";

    protected static final String TAG = "InitSupportBase";
    private static final int httpTimeoutDefault = 0;

    /**
     * Raw Hashtable holding mixed value types: Strings for length, timeout and URLs, a Boolean for
     * keep-alive, and any Object for the context; each getter casts according to its key.
     */
    private Hashtable initInfos = new Hashtable();

    private static SDKInit mInstance = new SDKInit();

    private SDKInit() {

    }

    public Object getContext() {
        Object context = null;
        if (initInfos.containsKey(KEY_CONTEXT)) {
            context = initInfos.get(KEY_CONTEXT);
        }
        return context;
    }

    public long getHttpMaxLength() {
        long httpMaxLength = 0;
        if (initInfos.containsKey(KEY_HTTP_MAX_LENGTH)) {
            // The length is kept as text, so it must be plain decimal digits for Long.parseLong,
            // e.g. "1048576" gives 1048576L; any other text throws NumberFormatException.
            String maxLength = (String) initInfos.get(KEY_HTTP_MAX_LENGTH);
            if (!(StringProcess.isNullText(maxLength))) {
                httpMaxLength = Long.parseLong(maxLength);
            }
        }
        return httpMaxLength;
    }

    public static SDKInit getInstance() {
        return mInstance;
    }

    public boolean getHttpRequestKeepAlive() {
        boolean requestKeepAlive = true;
        if (initInfos.containsKey(KEY_HTTP_REQUEST_KEEPALIVE)) {
            Boolean needReqKeepAlive = (Boolean) initInfos.get(KEY_HTTP_REQUEST_KEEPALIVE);
            if (needReqKeepAlive != null) {
                requestKeepAlive = needReqKeepAlive.booleanValue();
            }
        }
        return requestKeepAlive;
    }

    public int getHttpRequestTimeout() {
        int requestTimeout = httpTimeoutDefault;
        if (initInfos.containsKey(KEY_HTTP_REQUEST_TIMEOUT)) {
            String timeout = (String) initInfos.get(KEY_HTTP_REQUEST_TIMEOUT);
            if (!(StringProcess.isNullText(timeout))) {
                requestTimeout = StringProcess.getIntValue(timeout);
            }
        }

        return requestTimeout;
    }

    public String getOseHttpsServerUrl() {
        String strOseHttps = null;
        if (initInfos.containsKey(KEY_OSE_HTTPS_SERVER_URL)) {
            strOseHttps = (String) initInfos.get(KEY_OSE_HTTPS_SERVER_URL);
        } else {
            // With no HTTPS entry, the plain server URL is returned, and that may itself be null.
            // An empty string stored as the HTTPS URL is returned as is, because
            // setOseHttpsServerUrl only rejects null.
            strOseHttps = getOseServerUrl();
        }
        return strOseHttps;
    }

    public String getOseServerUrl() {
        String ose = null;

        if (initInfos.containsKey(KEY_OSE_SERVER_URL)) {
            ose = (String) initInfos.get(KEY_OSE_SERVER_URL);
        }
        return ose;
    }


    public void setContext(Object context) {
        if (context != null) {
            initInfos.put(KEY_CONTEXT, context);
        }
    }

    public void setHttpMaxLength(String length) {
        if (!StringProcess.isNullText(length)) {
            initInfos.put(KEY_HTTP_MAX_LENGTH, length);
        }
    }

    public void setHttpRequestKeepAlive(Boolean requestKeepAlive) {
        initInfos.put(KEY_HTTP_REQUEST_KEEPALIVE, requestKeepAlive);
    }

    public void setHttpRequestTimeout(String timeout) {
        if (!StringProcess.isNullText(timeout)) {
            initInfos.put(KEY_HTTP_REQUEST_TIMEOUT, timeout);
        }
    }

    public void setOseHttpsServerUrl(String url) {
        if (url != null) {
            initInfos.put(KEY_OSE_HTTPS_SERVER_URL, url);
        }
    }

    public void setOseServerUrl(String ose) {
        if ((null != ose)) {
            initInfos.put(KEY_OSE_SERVER_URL, ose);
        }
    }

    public void setStoreRootPath(String storeRootPath) {
        // Nothing is stored in initInfos; the path goes straight to HttpCacheMgr on each call.
        HttpCacheMgr.getInstance().init(storeRootPath);   
    }
}
