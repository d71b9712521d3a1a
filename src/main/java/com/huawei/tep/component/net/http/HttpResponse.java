/*
 * Holds one HTTP answer as plain fields filled by its setters; header names are stored lower-cased
 * and looked up by lower-casing the asked name.
 */
package com.huawei.tep.component.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * IResponse filled from an HttpURLConnection; header names are matched without case.
 */
public class HttpResponse implements IResponse
{
    private int mResponseCode;

    private byte[] mBytes;

    /**
     * Never null, and all keys are lower case.
     */
    private Map<String, String> mHeaderFields = new HashMap<String, String>();

    public byte[] getBytes()
    {
        return mBytes;
    }

    public String getHeaderField(String key)
    {
        if (key == null)
        {
            return null;
        }
        // For example, "Content-Type" is stored as "content-type" and is found by "CONTENT-TYPE".
        return mHeaderFields.get(key.toLowerCase());
    }

    public int getResponseCode()
    {
        return mResponseCode;
    }

    public void setBytes(byte[] data)
    {
        mBytes = data;
    }

    public void setHeaderFields(Map<String, String> headerFields)
    {
        // Clearing first makes each call replace the headers, not merge them; a null map leaves
        // them empty.
        mHeaderFields.clear();
        if (headerFields == null)
        {
            return;
        }
        for (Map.Entry<String, String> entry : headerFields.entrySet())
        {
            if (entry.getKey() != null)
            {
                // Null names are dropped; names that differ only in case collapse into one entry,
                // and the one iterated later wins.
                mHeaderFields.put(entry.getKey().toLowerCase(), entry.getValue());
            }
        }
    }

    public void setResponseCode(int responseCode)
    {
        mResponseCode = responseCode;
    }
}
