/*
 * Response type for the logout request; its parseJson ignores the body, so it adds no fields of
 * its own.
 */
package com.huawei.musicsdk.request.login.musicuserlogout;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 登出应答
 */
public class MusicUserLogoutRsp extends BaseResponse {
    
    public MusicUserLogoutRsp() {
        super();
    }
    
    @Override
    public void parseJson(JSONObject json) throws JSONException {
    }
}
