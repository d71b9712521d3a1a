/*
 * The response for the show hide hate action; parseJson reads nothing, so no field of the body is
 * kept here.
 */
package com.huawei.musicsdk.request.useroper.showhidehate;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class ShowHideHateRsp extends BaseResponse {

    @Override
    public void parseJson(JSONObject json) throws JSONException {
    }
}
