package com.huawei.musicsdk.request.myrbt.delsetting;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * Response class of action http://{host}:{port}/pe/restservices/saes_pe/RBTProductManage/delSetting.
 */
public class DelSettingRsp extends BaseResponse
{
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.ability.json.JSONObject)
     */
    public void parseJson(JSONObject json) throws JSONException
    {
        // The response carries no fields to parse.
    }
    
}
