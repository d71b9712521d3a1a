/*
 * Reply type for the validate-code send; parseJson reads no fields, and toString prints empty
 * brackets.
 */
package com.huawei.musicsdk.request.login.getmusicuservalidatecode;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class GetMusicUserValidateCodeRsp extends BaseResponse {
    @Override
    public void parseJson(JSONObject jo) throws JSONException {
    }
    
    @Override
    public String toString() {
        return "GetMusicUserValidateCodeRsp []";
    }
}
