/*
 * Response type for the password check; it reads no fields of its own from the JSON body.
 */
package com.huawei.musicsdk.request.login.checkuserpassword;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class CheckUserPasswordRsp extends BaseResponse {
    
    @Override
    public void parseJson(JSONObject object) throws JSONException {

    }

}
