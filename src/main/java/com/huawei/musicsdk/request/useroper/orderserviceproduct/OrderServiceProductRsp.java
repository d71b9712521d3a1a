/*
 * Response for the order call. parseJson reads nothing from the reply, so this class adds no
 * fields beyond BaseResponse.
 */
package com.huawei.musicsdk.request.useroper.orderserviceproduct;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class OrderServiceProductRsp extends BaseResponse {

    @Override
    public void parseJson(JSONObject jo) throws JSONException {
    }

}
