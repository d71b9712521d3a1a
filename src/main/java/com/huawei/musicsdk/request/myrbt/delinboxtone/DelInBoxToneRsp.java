/*
 * Holds the parsed reply of delInboxTone: parseJson turns each entry of the returnObjects array
 * into a ReturnObject and keeps them in a vector that getReturnObjects exposes and toString
 * prints.
 */
package com.huawei.musicsdk.request.myrbt.delinboxtone;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ReturnObject;

import java.util.Vector;

/**
 * Response class of action http://{host}:{port}/pe/restservices/saes_pe/RBTProductManage/delInboxTone.
 */
public class DelInBoxToneRsp extends BaseResponse
{
    /**
     * Return object list
     */
    private Vector returnObjects;
    
    /**
     * Get return object list
     *
     * @return the return object list
     */
    public Vector getReturnObjects()
    {
        return returnObjects;
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.ability.json.JSONObject)
     */
    public void parseJson(JSONObject json) throws JSONException
    {
        if (json != null)
        {
            // A missing key, or a missing or empty array below, leaves returnObjects untouched, so
            // it stays null unless it was set earlier; it is never reset to an empty vector.
            if (json.has("returnObjects"))
            {
                final JSONArray returnObjectsArray = json.getJSONArray("returnObjects");
                if (returnObjectsArray != null && returnObjectsArray.length() > 0)
                {
                    // A fresh vector replaces any earlier one, and entries keep array order, so an
                    // array of two objects yields a vector of two ReturnObject beans with index 0
                    // first.
                    this.returnObjects = new Vector();
                    for (int i = 0; i < returnObjectsArray.length(); ++i)
                    {
                        ReturnObject bean = new ReturnObject();
                        bean.parseJson(returnObjectsArray.getJSONObject(i));
                        this.returnObjects.addElement(bean);
                    }
                }
            }
            
        }
    }
    
    /**
     * Set return object list
     *
     * @param returnObjects
     */
    public void setReturnObjects(Vector returnObjects)
    {
        this.returnObjects = returnObjects;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // String concatenation prints null when nothing was parsed.
        final String msg = "DelInBoxToneRsp [returnObjects=" + returnObjects + "]";
        return msg;
    }
    
}
