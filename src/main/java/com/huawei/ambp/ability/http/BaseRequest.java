package com.huawei.ambp.ability.http;

/**
 * Base of the HTTP requests; RequestMethod names the HTTP method a request uses.
 */
public class BaseRequest
{
    public enum RequestMethod
    {
        GET, POST
    }
}
