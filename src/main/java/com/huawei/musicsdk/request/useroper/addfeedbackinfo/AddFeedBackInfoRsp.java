package com.huawei.musicsdk.request.useroper.addfeedbackinfo;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 添加反馈信息接口AddFeedBackInfo响应类<br> 
 * 
 *
 */
public class AddFeedBackInfoRsp extends BaseResponse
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
