/*
 * Wraps an org.json array so callers get this package's checked JSONException. Nested values come
 * back as this package's JSONObject and JSONArray, and put converts values through
 * JSONObject.unwrap before storing them.
 */
package com.huawei.ability.json;

/**
 * JSON array over the platform's org.json; see JSONObject.
 */
public class JSONArray
{
    final org.json.JSONArray mArray;

    public JSONArray()
    {
        mArray = new org.json.JSONArray();
    }

    public JSONArray(String source) throws JSONException
    {
        try
        {
            mArray = new org.json.JSONArray(source);
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
        catch (NullPointerException e)
        {
            // A null source is reported as this package's checked exception instead of escaping as
            // a NullPointerException.
            throw new JSONException("null source");
        }
    }

    /**
     * Package-private: keeps the given array itself without copying it, so changes through either
     * this wrapper or the original are shared.
     */
    JSONArray(org.json.JSONArray array)
    {
        mArray = array;
    }

    public int length()
    {
        return mArray.length();
    }

    public JSONObject getJSONObject(int index) throws JSONException
    {
        try
        {
            // The result wraps the nested org.json object in place, so puts through it change this
            // array's element.
            return new JSONObject(mArray.getJSONObject(index));
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    public JSONArray getJSONArray(int index) throws JSONException
    {
        try
        {
            return new JSONArray(mArray.getJSONArray(index));
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    public String getString(int index) throws JSONException
    {
        try
        {
            return mArray.getString(index);
        }
        catch (org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    public JSONArray put(Object value)
    {
        // unwrap turns this package's wrappers back into org.json values and a Collection into an
        // array, so nesting them here keeps a single org.json tree.
        mArray.put(JSONObject.unwrap(value));
        return this;
    }

    public String toString()
    {
        return mArray.toString();
    }
}
