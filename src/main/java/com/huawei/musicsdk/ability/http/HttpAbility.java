/*
 * Runs each HTTP request as a chain of three Tantalum tasks. HttpCacheTask looks up a cached etag
 * and body for the request's zone and key, hands any hit to the callback and adds If-None-Match to
 * the getter; HttpGetter then fetches over the network, and HttpResponseTask turns the resulting
 * HttpObject into callbacks. Status 200 and 206 reparse the response from the body and refresh the
 * cache when the result code is "00000000". Status 304 reports success again on the data already
 * held, while other codes and task cancellations report a connection error. Callbacks run on the
 * UI thread when the request asks for it, otherwise directly on the task's thread, and per-request
 * state lives in BaseRequest.
 */
package com.huawei.musicsdk.ability.http;

import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.support.base.SupportController;

import java.util.Enumeration;
import java.util.Hashtable;

import org.tantalum.CancellationException;
import org.tantalum.PlatformUtils;
import org.tantalum.Task;
import org.tantalum.TimeoutException;
import org.tantalum.net.HttpGetter;
import org.tantalum.net.HttpObject;
import org.tantalum.net.HttpTask;
import org.tantalum.util.LOR;

/**
 * SDK调用拉丁工具库http能力，再进一步封装，增加缓存机制<br/>
 * 拉丁库的http能力，提供了任务的chain机制（链表方式）<br/>
 * 最终，SDK需要进行一些异常的处理<br/>
 * 
 */
public class HttpAbility {

    /** 日志TAG */
    private static final String TAG = "HttpAbility";

    /** 单例 */
    private static HttpAbility mInstance = new HttpAbility();

    /**
     * Only the static mInstance is ever created, so callers go through getInstance.
     */
    private HttpAbility() {

    }

    /**
     * 获取HttpAbility实例
     * 
     */
    public static HttpAbility getInstance() {

        return mInstance;
    }

    /**
     * 从Http的响应报文头中获取etag，用etag来更新缓存
     * 
     * @param request
     * @param blob
     * @param respHeaders
     */
    private void updateCache(final BaseRequest request, final byte[] blob, final Hashtable respHeaders) {

        // 只有当从网络上取回了数据rsp，且配置了缓存机制，且相应码是0，才更新cache
        if (request.getCacheStrategy() != HttpCacheMgr.HTTP_CACHE_STRATEGY_NO_CACHE
                && "00000000".equals(request.getResponse().getResultCode())) {

            String zone = request.getCacheZone();
            String key = request.getCacheKey();
            String etag = SupportController.getHttpSupport().getHttpHeadInfo("ETag",
                    respHeaders);
            Log.d(TAG, "begin to update cache, zone:" + zone + ", key:" + key + ", etag:" + etag + ", request:"
                    + request);

            // A null or empty body returns before either write, so the etag and body are only
            // stored together, etag first; a missing ETag header is turned into a marker by
            // updateEtag.
            if (blob == null || blob.length == 0) {

                return;
            }

            HttpCacheMgr.getInstance().updateEtag(zone, key, etag);
            HttpCacheMgr.getInstance().updateCacheData(zone, key, blob);
        }

    }

    /**
     * 处理http失败的响应
     * 
     * @param httpObject
     * @param baseRequest
     */
    protected void handerHttpRspFailed(HttpObject httpObject, final BaseRequest baseRequest) {

        // httpObject carries only a status, either a real HTTP code or one set by
        // HttpResponseTask.onCanceled, and it is stored on the response before onConnError.
        Log.w(TAG, "handerHttpRspFailed");
        final BaseCallback callback = baseRequest.getCallback();
        baseRequest.getResponse().setHttpCode(httpObject.httpResultCode);
        Log.w(TAG, "handerHttpRspFailed: " + baseRequest.getResponse());
        // With main-thread callbacks the call is posted through PlatformUtils.runOnUiThread and
        // runs later; otherwise it runs at once on the current task thread.
        if (baseRequest.isCallbackOnMainThread()) {

            PlatformUtils.getInstance().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    callback.onConnError(baseRequest);
                }
            });

        } else {

            callback.onConnError(baseRequest);
        }
    }

    /**
     * 处理http响应为304未修改的结果
     * 
     * @param httpObject
     * @param baseRequest
     */
    protected void handerHttpRspNotModified(HttpObject httpObject, final BaseRequest baseRequest) {

        // The response is not reset here, so it holds whatever HttpCacheTask parsed from cache, if
        // anything; after a cache hit the caller thus gets onServerSuccess twice, the second time
        // with httpCode 304.
        final BaseResponse response = baseRequest.getResponse();
        final BaseCallback callback = baseRequest.getCallback();

        // 缓存里已经有了
        response.setHttpCode(304);
        // 返回给调用方的code，统一认为是0。区别在于200和304的httpCode，304是取自cache
        response.setResultCode("00000000");
        if (baseRequest.isCallbackOnMainThread()) {

            PlatformUtils.getInstance().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    callback.onServerSuccess(baseRequest);
                }
            });

        } else {

            callback.onServerSuccess(baseRequest);
        }

    }

    /**
     * 处理Http响应为200的结果
     * 
     * @param httpObject
     * @param baseRequest
     */
    protected void handerHttpRspSuccess(HttpObject httpObject, final BaseRequest baseRequest) {

        // The getter's output is expected to be an LOR holding the body bytes.
        LOR lor = (LOR) httpObject.out;
        final byte[] blob = lor.getBytes();
        final BaseResponse response = baseRequest.getResponse();
        final BaseCallback callback = baseRequest.getCallback();
        // Parsing has to come before updateCache, which reads the parsed result code to decide
        // whether the body is cached.
        response.parse(blob);
        Log.d(TAG, "handerHttpRspSuccess: " + baseRequest);

        // 目前Http缓存机制很简单，只有在得到200的结果后，才会更新Cache(etag + blob)
        updateCache(baseRequest, blob, httpObject.respHeaders);
        if (baseRequest.isCallbackOnMainThread()) {

            PlatformUtils.getInstance().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // HTTP 200 alone is not success: the body's parsed result code must equal
                    // "00000000" for onServerSuccess, otherwise onServerError is called.
                    if ("00000000".equals(response.getResultCode())) {

                        callback.onServerSuccess(baseRequest);
                    } else {

                        callback.onServerError(baseRequest);
                    }
                }
            });

        } else {

            if ("00000000".equals(response.getResultCode())) {

                callback.onServerSuccess(baseRequest);
            } else {

                callback.onServerError(baseRequest);
            }
        }
    }

    /**
     * 处理http的响应报文,更新cache ,上报给上层结果
     * 
     * @param httpObject http请求结果参数
     * @param baseRequest HTTP请求封装抽象结构
     */
    protected void handlerHttpResponse(final HttpObject httpObject, final BaseRequest baseRequest) {

        Log.i(TAG, "handlerHttpResponse");
        int httpCode = httpObject.httpResultCode;
        // The request is marked finished before any callback, whatever the status.
        baseRequest.requestFinish();

        switch (httpCode) {

        case 200:
        case 206: // 不管是200还是206，当成200来处理

            // Resetting drops data parsed from cache earlier in the chain so the network result
            // replaces it; 206 follows the same path as 200.
            baseRequest.resetResponse();
            baseRequest.getResponse().setHttpCode(httpCode);
            baseRequest.getResponse().setResultHeads(httpObject.respHeaders);
            baseRequest.getResponse().setFromCache(false); // 返回给调用者的是网络请求结果

            handerHttpRspSuccess(httpObject, baseRequest);
            break;

        case 304:

            // if has cache, can return cache data
            handerHttpRspNotModified(httpObject, baseRequest);
            break;

        default:

            // Failures also get a fresh response, so the caller does not see cached data next to
            // the error code.
            baseRequest.resetResponse();
            baseRequest.getResponse().setHttpCode(httpCode);
            baseRequest.getResponse().setResultHeads(httpObject.respHeaders);
            baseRequest.getResponse().setFromCache(false); // 返回给调用者的是网络请求结果

            handerHttpRspFailed(httpObject, baseRequest);
            break;
        }
    }

    /**
     * 根据用户提供的请求HTTP参数，构造拉丁库HttpGetterTask<br/>
     * 
     * @param baseRequest HTTP请求封装抽象结构
     * @return Task
     */
    protected HttpGetter newHttpTask(final BaseRequest baseRequest) {

        String body = baseRequest.getHttpBody();

        // 拼接url and param
        StringBuffer url = new StringBuffer(baseRequest.getHttpUrl());
        // Parameters are appended after "?" only when non-empty, e.g. url "u" and param "a=1" give
        // "u?a=1".
        if (!StringProcess.isNullText(baseRequest.getHttpParam())) {

            url.append("?").append(baseRequest.getHttpParam());
        }

        // A null body passes null to the task; otherwise String.getBytes() encodes the body with
        // the platform default charset.
        HttpGetter httpGetter = HttpTask.getHttpTask(7, url.toString(),
                baseRequest.getHttpTimeout(), body == null ? null : body.getBytes(), null, null);

        // 设置响应最大长度
        httpGetter.setHttpMaxLength(SDKInit.getInstance().getHttpMaxLength());

        // 设置http请求自定义头
        Hashtable httpHeader = baseRequest.getHttpHeader();
        if (httpHeader != null) {

            // Every header key and value must be a String, or the casts throw ClassCastException.
            Enumeration keys = httpHeader.keys();
            while (keys.hasMoreElements()) {

                String key = (String) keys.nextElement();
                httpGetter.setRequestProperty(key, (String) httpHeader.get(key));
            }
        }

        return httpGetter;
    }

    /**
     * HTTP通信的主流程如下： <br/>
     * ① 确定是否配置的缓存策略。如使用就去缓存里拿id/blob。 <br/>
     * ② 用拿到的id去访问服务器，如果是304，则执行回调，③不执行；否则③执行。 <br/>
     * ③ 拿服务器返回的etag + 服务器返回的blob建立新cache或更新cache。
     * 
     * @param baseRequest HTTP请求封装抽象结构
     */
    public void sendHttpRequest(final BaseRequest baseRequest) {

        // A null request is logged and ignored, with no callback.
        if (baseRequest == null) {
            Log.d(TAG, "sendHttpRequest, request or request input is null ");
            return;
        }
        baseRequest.resetCacheIdentifier();
        HttpGetter httpTask = newHttpTask(baseRequest);
        HttpCacheTask cacheTask = new HttpCacheTask(baseRequest, httpTask);
        HttpResponseTask responseTask = new HttpResponseTask(baseRequest);
        // The order matters: the cache task runs before the getter so that its If-None-Match
        // header lands on the request, and the response task comes last to receive the getter's
        // HttpObject.
        startRequestTask(new Task[] {cacheTask, httpTask, responseTask}, baseRequest);
    }

    /**
     * 功能描述: 请求任务链接
     * 
     * @param taskList tasks
     */
    protected Task startRequestTask(Task[] taskList, BaseRequest baseRequest) {

        // A null or empty list returns null before requestStart, so the request is never marked
        // started.
        if (taskList == null || taskList.length <= 0) {

            Log.w(TAG, "startRequestTask, no task to run");
            return null;
        }

        baseRequest.requestStart();
        Task headTask = taskList[0];
        // Each task is chained to its successor so the list runs as cache, network, then response;
        // only the head is forked, and the chain drives the rest.
        for (int i = 0; i < taskList.length; i++) {

            Log.d(TAG, "startRequestTask: " + taskList[i].getClassName());
            if (i < taskList.length - 1) {

                taskList[i].chain(taskList[i + 1]);
            }
        }

        Task ret = headTask.fork();
        return ret;
    }

    /**
     * HttpCacheTask<br/>
     * <p>
     * 用来首先从缓存中取出缓存的etag (如有)
     * 
     */
    private class HttpCacheTask extends Task {

        /**
         * Keeps the getter so that a cached etag can be set as a request header before the getter
         * runs; the constructor's cast requires the second argument to be an HttpGetter.
         */
        BaseRequest baseRequest;

        HttpGetter httpGetter;

        public HttpCacheTask(BaseRequest baseRequest, Task httpTask) {

            this.baseRequest = baseRequest;
            this.httpGetter = (HttpGetter) httpTask;
        }

        /**
         * 去Cache中找cache的内容，执行回调给上层。
         * 
         * @param blob
         */
        private void httpCacheCallback(final byte[] blob) {

            // The response is cleared before the cached body is parsed, so nothing from an earlier
            // use of the request remains; the result is reported as a server success marked
            // fromCache.
            baseRequest.resetResponse();

            final BaseResponse response = baseRequest.getResponse();
            final BaseCallback callback = baseRequest.getCallback();
            response.setFromCache(true);
            response.parse(blob);
            Log.d(TAG, "cache HttpRsp finished: " + baseRequest);

            if (baseRequest.isCallbackOnMainThread()) {

                PlatformUtils.getInstance().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        callback.onServerSuccess(baseRequest);
                    }
                });

            } else {

                callback.onServerSuccess(baseRequest);
            }
        }

        @Override
        protected Object exec(Object in) throws CancellationException, TimeoutException, InterruptedException {

            // Every path returns null. Only a cache hit changes anything: the cached body is
            // delivered, the header may be set, and cache-only requests are cancelled.
            if (baseRequest.getCacheStrategy() == HttpCacheMgr.HTTP_CACHE_STRATEGY_NO_CACHE) {

                return null;
            }

            Log.d(TAG, "try http cache, strategy:" + baseRequest.getCacheStrategy() + ", request:" + baseRequest);
            String etag = HttpCacheMgr.getInstance().getEtag(baseRequest.getCacheZone(), baseRequest.getCacheKey());
            // A missing etag or an empty body means no usable cache, so the request goes to the
            // network without If-None-Match, even under the cache-only strategy.
            if (etag == null) {

                Log.d(TAG, "can NOT found etag from cache, zone:" + baseRequest.getCacheZone() + ", key:"
                        + baseRequest.getCacheKey());
                return null;
            }

            byte[] cacheData = HttpCacheMgr.getInstance().getCacheData(baseRequest.getCacheZone(),
                    baseRequest.getCacheKey());
            if (cacheData == null || cacheData.length == 0) {

                Log.d(TAG, "can NOT found blob from cache, zone:" + baseRequest.getCacheZone() + ", key:"
                        + baseRequest.getCacheKey());

                return null;
            }

            Log.d(TAG, "cache hit, zone:" + baseRequest.getCacheZone() + ", key:" + baseRequest.getCacheKey()
                    + ", etag:" + etag);

            // 执行回调，将cache的数据返回给调用者
            httpCacheCallback(cacheData);

            // The marker stands for a cached entry whose server sent no ETag; it still counts as a
            // hit, but no conditional header is sent.
            if (HttpCacheMgr.getInstance().etagNoNeedSend(etag)) {

                // 没有ETag，则不需要设置头字段
            } else {

                // 设置头字段，再走网络访问
                httpGetter.setRequestProperty("If-None-Match", etag);
            }

            if (baseRequest.getCacheStrategy() == HttpCacheMgr.HTTP_CACHE_STRATEGY_CACHE_ONLY) {

                // Reason code 7 is the code HttpResponseTask.onCanceled skips without a failure
                // callback.
                cancel("only use cache", 7);
            }

            return null;
        }

    }

    /**
     * HttpResponseTask<br/>
     * 处理最核心的HTTP的response
     * <p>
     * 
     */
    private class HttpResponseTask extends Task {

        /** 入参的请求 */
        BaseRequest baseRequest;

        public HttpResponseTask(BaseRequest baseRequest) {

            this.baseRequest = baseRequest;
        }

        @Override
        protected Object exec(Object in) throws CancellationException, TimeoutException, InterruptedException {

            Log.i(TAG, "HttpResponseTask, exec, Thread id = " + Thread.currentThread().getName());
            // A null input is only logged, and no callback reaches the caller.
            if (in == null || baseRequest == null) {

                Log.w(TAG, "HttpResponseTask, exec, httpObject: " + in + "; baseRequest: " + baseRequest);
                return null;
            }

            // A request already marked finished is not handled again, so a later response for it
            // produces no second callback.
            if (baseRequest.isFinished()) {

                Log.i(TAG, "HttpResponseTask, exec, request is finished, " + baseRequest);
                return null;
            }

            if (in instanceof HttpObject) {

                handlerHttpResponse((HttpObject) in, baseRequest);

            }

            return null;
        }

        @Override
        protected void onCanceled(String reason, int reasonCode) {

            Log.i(TAG, "HttpResponseTask, onCanceled, reason:" + reason + ", reasonCode:" + reasonCode);

            // Cancellation reasons become a status on a fresh HttpObject for handerHttpRspFailed:
            // 0 keeps 0, 1 and 2 both give 2, and 4 to 6 keep their value. Code 7 gives no
            // callback, and any other code, 3 included, gives -1.
            HttpObject httpObject = new HttpObject();
            switch (reasonCode) {

            case 0:
                httpObject.httpResultCode = 0;
                handerHttpRspFailed(httpObject, baseRequest);
                break;
            case 1:
                httpObject.httpResultCode = 2;
                handerHttpRspFailed(httpObject, baseRequest);
                break;
            case 2:
                httpObject.httpResultCode = 2;
                handerHttpRspFailed(httpObject, baseRequest);
                break;
            case 4:
                httpObject.httpResultCode = 4;
                handerHttpRspFailed(httpObject, baseRequest);
                break;
            case 5:
                httpObject.httpResultCode = 5;
                handerHttpRspFailed(httpObject, baseRequest);
                break;
            case 6:
                httpObject.httpResultCode = 6;
                handerHttpRspFailed(httpObject, baseRequest);
                break;
            case 7:
                // 仅使用缓存时取消的请求，不回调失败
                break;
            default:
                httpObject.httpResultCode = -1;
                handerHttpRspFailed(httpObject, baseRequest);
                break;
            }

        }
    }
}
