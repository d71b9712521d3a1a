/*
 * Reply type for a collection delete. It reads nothing from the body, so only what the base class
 * holds, such as the result code, is available.
 */
package com.huawei.musicsdk.request.playlistmgr.delcollectioninfo;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class DelCollectionInfoRsp extends BaseResponse
{
    @Override
    public void parseJson(JSONObject json)
        throws JSONException
    {
        
    }
    
    @Override
    public String toString()
    {
        return "DelCollectionInfoRsp [result=" + getResultCode() + "]";
    }
    
}
