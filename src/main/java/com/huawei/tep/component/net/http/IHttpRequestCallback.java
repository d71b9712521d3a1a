package com.huawei.tep.component.net.http;

/**
 * Events of an HttpRequestTask: started, answered (any status), or failed to connect.
 */
public interface IHttpRequestCallback
{
    void onStart(IHttpRequest request);

    void onResult(IHttpRequest request, IResponse response);

    void onConnError(IHttpRequest request, int code, String message);
}
