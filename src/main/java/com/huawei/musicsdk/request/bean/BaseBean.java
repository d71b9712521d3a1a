/*
 * Declares the two-way JSON contract for beans: packJson builds an object and parseJson fills
 * fields from one.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public abstract class BaseBean
{
    public abstract JSONObject packJson() throws JSONException;
    
    public abstract void parseJson(JSONObject json) throws JSONException;
}
