/*
 * Holds five string values for an order service rule and converts them to and from a JSON object
 * through packJson and parseJson, which it overrides from BaseBean. packJson writes every key
 * whatever the field holds, while parseJson copies only the keys that are present. A parsed
 * instance therefore keeps its earlier values for any absent key. Setters and getters work on the
 * same fields that both JSON methods use.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class UserOrderServiceRuleInfo extends BaseBean {
    
    private String operateType;

    private String discount;

    private String totalTimes;

    private String categoryID;

    private String remainTimes;

    public String getCategoryID() {
        return categoryID;
    }

    public String getDiscount() {
        return discount;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getRemainTimes() {
        return remainTimes;
    }

    public String getTotalTimes() {
        return totalTimes;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("operateType", operateType);
        obj.put("discount", discount);
        obj.put("totalTimes", totalTimes);
        obj.put("categoryID", categoryID);
        obj.put("remainTimes", remainTimes);
        return obj;
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            if (obj.has("operateType")) {
                operateType = obj.getString("operateType");
            }

            if (obj.has("discount")) {
                discount = obj.getString("discount");
            }

            if (obj.has("totalTimes")) {
                totalTimes = obj.getString("totalTimes");
            }

            if (obj.has("categoryID")) {
                categoryID = obj.getString("categoryID");
            }

            if (obj.has("remainTimes")) {
                remainTimes = obj.getString("remainTimes");
            }
        }
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setRemainTimes(String remainTimes) {
        this.remainTimes = remainTimes;
    }

    public void setTotalTimes(String totalTimes) {
        this.totalTimes = totalTimes;
    }

    @Override
    public String toString() {
        return "UserOrderServiceRuleInfo [operateType=" + operateType + ", discount="
                + discount + ", totalTimes=" + totalTimes + ", categoryID=" + categoryID
                + ", remainTimes=" + remainTimes + "]";
    }


}
