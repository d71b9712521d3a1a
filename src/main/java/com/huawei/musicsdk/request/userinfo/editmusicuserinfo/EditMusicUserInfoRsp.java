/*
 * Holds the reply to a profile edit. parseJson reads nothing, so only the base class's result code
 * is carried, and toString shows it.
 */
package com.huawei.musicsdk.request.userinfo.editmusicuserinfo;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class EditMusicUserInfoRsp extends BaseResponse {

    @Override
    public void parseJson(JSONObject obj) throws JSONException {

    }

    @Override
    public String toString() {
        return "EditMusicUserInfoRsp [result=" + getResultCode() + "]";
    }


}
