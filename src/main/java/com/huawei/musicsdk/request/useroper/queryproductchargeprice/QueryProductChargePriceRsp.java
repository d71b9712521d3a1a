/*
 * The response for the product charge price query. parseJson turns the "musicProductInfo" object
 * of the body into a MusicProductInfo for getMusicProductInfo.
 */
package com.huawei.musicsdk.request.useroper.queryproductchargeprice;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicProductInfo;

public class QueryProductChargePriceRsp extends BaseResponse {

    private MusicProductInfo musicProductInfo;

    public MusicProductInfo getMusicProductInfo() {
        return musicProductInfo;
    }

    /**
     * The product info stays null when the body is null or has no "musicProductInfo".
     */
    @Override
    public void parseJson(JSONObject jo) throws JSONException {
        if (jo == null) {
            return;
        }

        if (jo.has("musicProductInfo")) {
            // Each parse that finds the key makes a new MusicProductInfo and replaces any earlier
            // one; a parse without the key keeps the earlier value.
            musicProductInfo = new MusicProductInfo();
            musicProductInfo.parseJson(jo.getJSONObject("musicProductInfo"));
        }
    }

    @Override
    public String toString() {
        return "QueryProductChargePriceRsp [musicProductInfo=" + musicProductInfo + "]";
    }
}
