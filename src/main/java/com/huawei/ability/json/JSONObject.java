/*
 * Wraps an org.json object behind this package's checked JSONException, and each org.json
 * exception is rethrown wrapped with its message kept. Values pass through two converters: wrap
 * turns org.json objects and arrays read back into this package's types, and unwrap turns this
 * package's types, Collections and byte arrays into what org.json stores. JSONArray shares unwrap,
 * so both classes write the same shapes.
 */
package com.huawei.ability.json;

import com.huawei.tools.Base64;

import java.util.Collection;
import java.util.Iterator;

/**
 * JSON object over the platform's org.json. Nested values come back as this package's types;
 * a Vector (or any Collection) is written as a JSON array and a byte[] as Base64 text.
 */
public class JSONObject
{
    final org.json.JSONObject mJson;

    public JSONObject()
    {
        mJson = new org.json.JSONObject();
    }

    public JSONObject(String source) throws JSONException
    {
        try
        {
            mJson = new org.json.JSONObject(source);
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
        catch (NullPointerException e)
        {
            // As in JSONArray, a null source becomes a checked JSONException instead of a
            // NullPointerException.
            throw new JSONException("null source");
        }
    }

    /**
     * Shares the given object instead of copying it; getJSONObject uses this, so edits to a nested
     * object reach the parent.
     */
    JSONObject(org.json.JSONObject json)
    {
        mJson = json;
    }

    public boolean has(String key)
    {
        return mJson.has(key);
    }

    public int length()
    {
        return mJson.length();
    }

    public Object get(String key) throws JSONException
    {
        try
        {
            // wrap leaves strings, numbers, booleans and org.json's NULL marker as they are, so
            // only nested containers change type.
            return wrap(mJson.get(key));
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    public String getString(String key) throws JSONException
    {
        try
        {
            return mJson.getString(key);
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    public String optString(String key)
    {
        // Unlike getString, a missing key gives an empty string instead of an exception.
        return mJson.optString(key);
    }

    public int getInt(String key) throws JSONException
    {
        try
        {
            return mJson.getInt(key);
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    public long getLong(String key) throws JSONException
    {
        try
        {
            return mJson.getLong(key);
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    public JSONObject getJSONObject(String key) throws JSONException
    {
        try
        {
            return new JSONObject(mJson.getJSONObject(key));
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    public JSONArray getJSONArray(String key) throws JSONException
    {
        try
        {
            return new JSONArray(mJson.getJSONArray(key));
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    /**
     * Returns this so calls can be chained: new JSONObject().put("a", 1).put("b", true) gives
     * {"a":1,"b":true}.
     */
    public JSONObject put(String key, Object value) throws JSONException
    {
        try
        {
            mJson.put(key, unwrap(value));
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
        return this;
    }

    public JSONObject put(String key, boolean value) throws JSONException
    {
        // The primitive overloads box the value and go through the Object version, so every put
        // shares one conversion path.
        return put(key, (Object) value);
    }

    public JSONObject put(String key, int value) throws JSONException
    {
        return put(key, (Object) value);
    }

    public JSONObject put(String key, long value) throws JSONException
    {
        return put(key, (Object) value);
    }

    public String toString()
    {
        return mJson.toString();
    }

    static Object wrap(Object value)
    {
        if (value instanceof org.json.JSONObject)
        {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray)
        {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    static Object unwrap(Object value)
    {
        if (value instanceof JSONObject)
        {
            return ((JSONObject) value).mJson;
        }
        if (value instanceof JSONArray)
        {
            return ((JSONArray) value).mArray;
        }
        // Each element is unwrapped in turn, and nested collections recurse. For example, a list
        // holding a JSONObject and a byte[] becomes an array of an org.json object and a Base64
        // string.
        if (value instanceof Collection)
        {
            org.json.JSONArray array = new org.json.JSONArray();
            Iterator it = ((Collection) value).iterator();
            while (it.hasNext())
            {
                array.put(unwrap(it.next()));
            }
            return array;
        }
        if (value instanceof byte[])
        {
            // Binary data is stored as the text that Base64.encode returns.
            return Base64.encode((byte[]) value);
        }
        return value;
    }
}
