/*
 * Response type for the invitation code query; parseJson reads no keys, so parsing leaves the
 * object as constructed.
 */
package com.huawei.musicsdk.request.market.queryinvitationcodeinfo;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class QueryInvitationCodeInfoRsp extends BaseResponse {
    @Override
    public void parseJson(JSONObject json) throws JSONException {

    }
}
