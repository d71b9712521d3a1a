/*
 * Stands for the reply to the password-change request; parseJson reads nothing, so the object
 * carries only what BaseResponse itself keeps.
 */
package com.huawei.musicsdk.request.login.updatemusicuserpassword;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 修改用户密码，不需要登陆
 * 
 */
public class UpdateMusicUserPasswordRsp extends BaseResponse
{
    
    @Override
    public void parseJson(JSONObject jsonObject)
        throws JSONException
    {
    }
}
