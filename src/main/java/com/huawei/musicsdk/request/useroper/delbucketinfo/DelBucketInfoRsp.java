package com.huawei.musicsdk.request.useroper.delbucketinfo;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 删除Bucket信息接口DelBucketInfo响应类<br>
 * 
 *
 */
public class DelBucketInfoRsp extends BaseResponse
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
