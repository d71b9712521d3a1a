/*
 * Reply to the add-to-bucket request; parseJson reads nothing from the reply, so the class holds
 * no data of its own.
 */
package com.huawei.musicsdk.request.useroper.addbucketinfo;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 添加试听篮 
 * 
 */
public class AddBucketInfoRsp extends BaseResponse
{
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
    }
}
