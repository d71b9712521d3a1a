package com.huawei.tep.component.net.http;

/**
 * A request that the HTTP tasks can run: the full URL, query string included.
 */
public interface IHttpRequest
{
    String getFullRequestUrl();
}
