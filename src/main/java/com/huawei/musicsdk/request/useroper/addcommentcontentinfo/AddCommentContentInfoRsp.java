/*
 * Reply to the comment request; parseJson reads nothing from the reply, so the class holds no data
 * of its own.
 */
package com.huawei.musicsdk.request.useroper.addcommentcontentinfo;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/** 
 *  数字版权评论
 *  
 */
public class AddCommentContentInfoRsp extends BaseResponse
{
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
    }
}
