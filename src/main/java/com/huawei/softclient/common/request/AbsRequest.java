/*
 * Base for HTTP requests that keeps ordered query parameters, a cache strategy and a body, and
 * builds the request URL from them. send can deliver a cached response first. It then asks the
 * subclass for a task and a task manager, and queues the task wrapped so that exceptions thrown
 * while it runs reach handleException. Connection errors from the HTTP layer and caught exceptions
 * both end in the overridable onConnError(int, String), which by default only logs.
 */
package com.huawei.softclient.common.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.ambp.ability.http.BaseRequest;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IHttpRequestCallback;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP请求基类：请求参数、缓存策略、任务的创建与执行
 */
public abstract class AbsRequest extends BaseRequest implements IHttpRequest, IHttpRequestCallback {
    private static final String TAG = "AbsRequest";

    protected int responseCode;

    String cacheKey;

    String uid;

    private String mUrl;

    /**
     * No cache by default, so send goes straight to the task unless a subclass or caller changes
     * the strategy.
     */
    private int mCacheStategy = HttpCacheMgr.HTTP_CACHE_STRATEGY_NO_CACHE;

    /**
     * LinkedHashMap keeps insertion order, which gives both query-string builders a stable
     * parameter order.
     */
    private Map<String, String> mRequestParams = new LinkedHashMap<String, String>();

    private Map<String, String> mAlphaMap = new LinkedHashMap<String, String>();

    private byte[] mBody;

    public AbsRequest(Context context, Handler handler, String url) {
        this(context, handler, url, RequestMethod.GET);
    }

    public AbsRequest(Context context, Handler handler, String url, RequestMethod method) {
        mUrl = url;
    }

    public int getmCacheStategy() {
        return mCacheStategy;
    }

    public void setmCacheStategy(int cacheStategy) {
        mCacheStategy = cacheStategy;
    }

    public Map<String, String> getAlphaMap() {
        return mAlphaMap;
    }

    /**
     * Returns the live map rather than a copy, so callers add parameters by putting entries into
     * it.
     */
    public Map<String, String> getRequestParams() {
        return mRequestParams;
    }

    public String getRequestUrl() {
        return mUrl;
    }

    public byte[] getBody() {
        return mBody;
    }

    /**
     * Joins the parameters as key=value pairs separated by '&', with no URL encoding; a null value
     * becomes an empty string, e.g. {a=1, b=null} gives a=1&b=.
     */
    public String getParamStringNotEncoding() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : mRequestParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    @Override
    public String getFullRequestUrl() {
        // Same join as getParamStringNotEncoding, but each key and value is UTF-8 URL-encoded,
        // e.g. {q=a b} gives q=a+b.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mRequestParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            Logger.e(TAG, e.getMessage(), e);
        }
        // With no parameters the base URL is returned unchanged, without a trailing '?'.
        if (sb.length() == 0) {
            return mUrl;
        }
        return mUrl + (mUrl.indexOf('?') < 0 ? "?" : "&") + sb;
    }

    /**
     * 发送请求：缓存优先时先回送缓存数据，然后由任务管理器执行网络请求
     */
    public void send() {
        // Any exception here, including one from the cache lookup or createTask, goes to
        // handleException instead of propagating to the caller.
        try {
            // With cache-first, a cached body is given to onCacheResult before the network task is
            // queued, so a caller can get the cached result first and the network result later; a
            // cache miss skips straight to the task.
            if (mCacheStategy == HttpCacheMgr.HTTP_CACHE_STRATEGY_CACHE_FIRST) {
                byte[] data = HttpCacheMgr.getInstance().getCache(this);
                if (data != null) {
                    onCacheResult(HttpCacheMgr.getInstance().genCacheResponse(data));
                }
            }
            final ITask task = createTask();
            // Wrapped so exceptions thrown later on the task manager's thread also reach
            // handleException.
            getTaskManager().addTask(new GuardedTask(task));
        } catch (Throwable e) {
            handleException(e);
        }
    }

    @Override
    public void onStart(IHttpRequest request) {
        Logger.d(TAG, "start request:" + request.getFullRequestUrl());
    }

    /**
     * Does nothing by default; subclasses override it to use a cached response.
     */
    public void onCacheResult(IResponse response) {
    }

    @Override
    public void onConnError(IHttpRequest request, int code, String message) {
        // Drops the request argument so subclasses only need to override the two-argument form.
        onConnError(code, message);
    }

    protected void onConnError(int code, String message) {
        Logger.w(TAG, "connection error, code:" + code + ", message:" + message);
    }

    /**
     * Logs the exception and reports code -1 with its message through onConnError, so thrown
     * exceptions reach the same handler as connection errors.
     */
    protected void handleException(Throwable e) {
        Logger.e(TAG, e.getMessage(), e);
        onConnError(-1, e.getMessage());
    }

    protected abstract ITask createTask();

    protected abstract TaskManager getTaskManager();

    /**
     * 把任务执行中抛出的异常交给handleException
     */
    private class GuardedTask implements ITask {
        private final ITask mTask;

        GuardedTask(ITask task) {
            mTask = task;
        }

        /**
         * Catches any Throwable from the wrapped task so it reaches the outer request's
         * handleException instead of propagating out of run.
         */
        @Override
        public void run() {
            try {
                mTask.run();
            } catch (Throwable e) {
                handleException(e);
            }
        }

        /**
         * State, pause and cancel pass straight through, so the task manager sees the wrapped
         * task's own state.
         */
        @Override
        public State getState() {
            return mTask.getState();
        }

        @Override
        public void pause() {
            mTask.pause();
        }

        @Override
        public void cancel() {
            mTask.cancel();
        }
    }
}
