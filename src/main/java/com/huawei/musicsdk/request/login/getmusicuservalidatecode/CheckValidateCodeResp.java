/*
 * Reply type for the validate-code check; parseJson reads nothing from the JSON, so it adds no
 * data beyond what BaseResponse holds.
 */
package com.huawei.musicsdk.request.login.getmusicuservalidatecode;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 校验手机验证码返回类
 */

public class CheckValidateCodeResp extends BaseResponse {
    @Override
    public void parseJson(JSONObject jo) throws JSONException {
    }
    
    @Override
    public String toString() {
        return "CheckValidateCodeResp []";
    }
}
