package com.huawei.musicsdk.request.useroper.disorderserviceproduct;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 退订业务订单接口DisorderServiceProduct响应类<br>
 * 
 *
 */
public class DisorderServiceProductRsp extends BaseResponse
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject jsonObj)
            throws JSONException
    {
    }

}
