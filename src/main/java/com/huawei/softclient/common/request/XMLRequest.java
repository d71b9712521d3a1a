/*
 * Sends a request whose XML response is parsed by XmlObjectParser into an object of respClass and
 * then handed to the subclass through sendRespInfoToUI. Network responses go through onResult,
 * which also stores the body and ETag in HttpCacheMgr when the cache strategy is not NO_CACHE and
 * the parsed result code is 0. Cached bytes go through onCacheResult, which parses and dispatches
 * the same way without writing the cache. All instances submit their tasks to one static
 * TaskManager, built lazily with the configured pool size.
 */
package com.huawei.softclient.common.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.ambp.ability.http.BaseRequest;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.model.CommonResp;
import com.huawei.softclient.common.xml.XmlObjectParser;
import com.huawei.tep.component.net.http.HttpRequestTask;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 抽象的服务端XML请求
 */
public abstract class XMLRequest<T> extends AbsRequest {
    
    private static final String TAG = "===XMLRequest===";
    
    private static final Object LOCKER = new Object();
    
    private static final int THREAD_POOL_SIZE = 1;
    
    /**
     * Read only when the shared TaskManager is first built, so setThreadPoolSize has an effect
     * only if called before the first request.
     */
    private static Integer threadPoolSize = THREAD_POOL_SIZE;
    
    private static TaskManager taskManager;
    
    protected T respObject;
    
    /**
     * In the shown code used only for logging the response.
     */
    private String mActionUrl = "";
    
    private Class<T> respClass;
    
    protected String timeStamp;
    
    private static final int LOG_THRESHOLD = 60 * 1024;
    
    public XMLRequest(Context context, Handler handler, String url) {
        super(context, handler, url);
        mActionUrl = url;
    }
    
    public XMLRequest(Context context, Handler handler, String url, BaseRequest.RequestMethod method) {
        super(context, handler, url, method);
        mActionUrl = url;
    }
    
    /**
     * 设置线程数
     * 
     * @param size 线程池大小
     */
    public static void setThreadPoolSize(int size) {
        synchronized (threadPoolSize) {
            threadPoolSize = size;
        }
    }
    
    /**
     * 获取返回信息的实体类
     * 
     * @return 返回信息的实体类
     */
    public Class<T> getRespClass() {
        
        return respClass;
    }
    
    /**
     * 判断消息是否返回成功的（服务器根据该返回码判断是否执行成功）
     * 
     * @return 返回码为0时为true
     */
    protected boolean isResponseSuccess() {
        // Looks up getResultcode by reflection so any response class that exposes it can be
        // checked; 0 means success, while a null result, a missing method or a reflective error
        // counts as failure.
        try {
            Method method = respObject.getClass().getMethod("getResultcode");
            if (null == method) {
                return false;
            }
            Integer result = (Integer) method.invoke(respObject);
            if (result != null && result == 0) {
                return true;
            }
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    @Override
    public void onCacheResult(IResponse response) {
        // A cached response reports 200, as built by HttpCacheMgr.genCacheResponse.
        responseCode = response.getResponseCode();
        byte[] data = response.getBytes();
        Logger.i(TAG, "cache respone");
        Logger.d(TAG, data);
        // Parsed and dispatched like a network response, but not written back to the cache.
        parseResponse(data);
        sendRespInfoToUI();
    }
    
    @Override
    public void onResult(IHttpRequest request, IResponse response) {
        byte[] data = response.getBytes();
        // The response bytes must not be null here, since length is read before the try block.
        Logger.i(TAG, "response size:" + data.length);
        
        Logger.i(TAG, "respone:" + mActionUrl);
        Logger.d(TAG, data);
        
        try {
            parseResponse(data);
            // The cache is written only after parsing and only when the result code is 0, so
            // failed results are not cached; the body is stored before the ETag.
            if (getmCacheStategy() != HttpCacheMgr.HTTP_CACHE_STRATEGY_NO_CACHE) {
                Logger.d(TAG, "try to update http cache:" + request.getFullRequestUrl());
                if (isResponseSuccess()) {
                    String eTag = response.getHeaderField("ETag");
                    HttpCacheMgr.getInstance().updateCache(XMLRequest.this, data);
                    HttpCacheMgr.getInstance().updateCacheMetaInfo(XMLRequest.this, eTag);
                }
            }
            sendRespInfoToUI();
        } catch (Exception e) {
            // Any failure in parsing, caching or sendRespInfoToUI is rethrown with error code
            // 2001, which handleException routes to onConnError.
            throw new ParseRespDataException(2001);
        }
    }
    
    @Override
    public void onStart(IHttpRequest request) {
        super.onStart(request);
    }
    
    public void setRespClass(Class<T> respClass) {
        
        this.respClass = respClass;
    }
    
    @Override
    protected ITask createTask() {
        return new HttpRequestTask(this, this);
    }
    
    @Override
    protected TaskManager getTaskManager() {
        // The lock makes the lazy creation happen once across all requests.
        synchronized (LOCKER) {
            if (null == taskManager) {
                taskManager = new TaskManager(threadPoolSize);
            }
            return taskManager;
        }
    }
    
    @Override
    protected void handleException(Throwable e) {
        // Parse failures pass their own code to onConnError; other errors use the base handling.
        if (e instanceof ParseRespDataException) {
            onConnError(((ParseRespDataException) e).getErrorCode(), e.getMessage());
        } else {
            super.handleException(e);
        }
        
    }
    
    // ########################对服务端返回的 Response 处理############################ //
    
    /**
     * 解析服务端返回的 xml 数据，保存到bean中。
     * 
     * @param is 返回的 xml 数据
     */
    
    protected void parseResponse(byte[] is) {
        parseXMLResponse(new ByteArrayInputStream(is));
    }
    
    protected void parseXMLResponse(InputStream is) {
        // Without a response class nothing is parsed and respObject keeps its previous value,
        // while callers still go on to sendRespInfoToUI.
        if (null == respClass) {
            Logger.i(TAG, "没有设置相应class");
            return;
        }
        respObject = XmlObjectParser.parseXml(is, respClass);
        // Responses based on CommonResp also receive this request's alpha map and parameters.
        if (respObject instanceof CommonResp) {
            CommonResp commonResp = (CommonResp) respObject;
            commonResp.setAlphaMap(getAlphaMap());
            commonResp.setRequestParams(getRequestParams());
        }
    }
    
    /**
     * 设置url地址
     * 
     * @param newUrl 新的url地址
     */
    protected void setActionUrl(String newUrl) {
        mActionUrl = newUrl;
    }
    
    /**
     * 处理返回信息,发送到上层
     */
    protected abstract void sendRespInfoToUI();
}
