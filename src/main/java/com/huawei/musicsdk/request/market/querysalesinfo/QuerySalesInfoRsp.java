/*
 * Parses the sales information reply. parseJson turns each object in the buketSalesInfos array
 * into a BuketSalesInfo, keeps them in array order, and stores them in a Vector that
 * getBuketSalesInfos returns.
 */
package com.huawei.musicsdk.request.market.querysalesinfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.BuketSalesInfo;

import java.util.Vector;

/**
 * 查询活动优惠信息响应<br>
 * 
 * 
 */
public class QuerySalesInfoRsp extends BaseResponse {

    private Vector buketSalesInfos;

    /**
     * 获取优惠信息<br>
     * 
     * @return 优惠信息
     */
    public Vector getBuketSalesInfos() {
        return buketSalesInfos;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // A null JSON object, a missing key or an empty array leaves buketSalesInfos untouched,
        // which is null on a fresh instance, so callers must check for null.
        if (null != json && json.has("buketSalesInfos")) {
            JSONArray infoArray = json.getJSONArray("buketSalesInfos");
            if (null != infoArray && infoArray.length() > 0) {
                buketSalesInfos = new Vector();
                JSONObject infoJson = null;
                // Example: an array of three objects yields a Vector of three BuketSalesInfo
                // entries, with element 0 first.
                for (int i = 0; i < infoArray.length(); i++) {
                    infoJson = infoArray.getJSONObject(i);
                    BuketSalesInfo bb = new BuketSalesInfo();
                    bb.parseJson(infoJson);
                    buketSalesInfos.addElement(bb);
                    bb = null;
                }
            }
        }
    }

    /**
     * 优惠信息<br>
     * 
     * @param buketSalesInfos
     *            优惠信息
     */
    public void setBuketSalesInfos(Vector buketSalesInfos) {
        this.buketSalesInfos = buketSalesInfos;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return ("QuerySalesInfoRsp [buketSalesInfos="
                + buketSalesInfos + "]");
    }
}
