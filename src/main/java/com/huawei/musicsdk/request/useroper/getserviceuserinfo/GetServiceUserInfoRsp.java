/*
 * Turns the reply for getServiceUserInfo into the inherited recordSum count and a Vector of
 * UserOrderServiceInfo, one per element of userServiceList, in array order. Each element parses
 * itself. A missing or empty list leaves userServiceList as it was, which is null on a fresh
 * instance.
 */
package com.huawei.musicsdk.request.useroper.getserviceuserinfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.util.Vector;

public class GetServiceUserInfoRsp extends BaseResponse {
    /**
     * 已开通服务列表。
     */
    private Vector userServiceList;

    public Vector getUserServiceList() {
        return userServiceList;
    }

    @Override
    public void parseJson(JSONObject jo) throws JSONException {
        if (jo == null) {
            return;
        }

        // recordSum is read before the list checks, so it is kept even when the list key is
        // missing or the array is empty.
        if (jo.has("recordSum")) {
            recordSum = jo.getInt("recordSum");
        }

        if (!jo.has("userServiceList")) {
            return;
        }

        JSONArray array = jo.getJSONArray("userServiceList");
        if (array == null || array.length() <= 0) {
            return;
        }

        // Created only for a non-empty array. For example, two elements yield a Vector of size
        // two.
        userServiceList = new Vector();

        for (int i = 0; i < array.length(); i++) {
            UserOrderServiceInfo userServiceInfo = new UserOrderServiceInfo();
            userServiceInfo.parseJson(array.getJSONObject(i));
            userServiceList.addElement(userServiceInfo);
        }

    }

    public void setUserServiceList(Vector userServiceList) {
        this.userServiceList = userServiceList;
    }

    @Override
    public String toString() {
        return "GetServiceUserInfoRsp [recordSum=" + recordSum + ", userServiceList=" + userServiceList + "]";
    }

}
