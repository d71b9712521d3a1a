package com.huawei.tep.component.net.http;

import java.util.Map;

/**
 * An HTTP answer: status code, header fields and body bytes.
 */
public interface IResponse
{
    byte[] getBytes();

    String getHeaderField(String key);

    int getResponseCode();

    void setBytes(byte[] data);

    void setHeaderFields(Map<String, String> headerFields);

    void setResponseCode(int responseCode);
}
