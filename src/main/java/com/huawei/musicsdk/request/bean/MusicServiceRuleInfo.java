/*
 * Holds one discount rule of a priced service as four text fields. packJson writes them under keys
 * named like the fields, and parseJson copies back only the keys that are present and leaves the
 * rest unchanged. MusicServiceInfo creates, parses and packs these objects for its rule list.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.io.Serializable;

/**
 * 优惠信息。
 * 
 */
public class MusicServiceRuleInfo extends BaseBean implements Serializable {
    /** 默认序列化ID */
    private static final long serialVersionUID = 1L;

    /** 产品对应的分类ID */
    private String categoryID;

    /** 打折率 */
    private String discount;

    /** 优惠类型 */
    private String operateType;

    /** 优惠总次数 */
    private String totalTimes;

    /**
     * @return the categoryID
     */
    public String getCategoryID() {
        return categoryID;
    }

    /**
     * @return the discount
     */
    public String getDiscount() {
        return discount;
    }

    /**
     * @return the operateType
     */
    public String getOperateType() {
        return operateType;
    }

    /**
     * @return the totalTimes
     */
    public String getTotalTimes() {
        return totalTimes;
    }

    /**
     * Builds a new object on each call with all four keys; the values stay text, so a discount
     * rate or total count is never checked or converted here.
     */
    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("operateType", operateType);
        json.put("discount", discount);
        json.put("totalTimes", totalTimes);
        json.put("categoryID", categoryID);
        return json;
    }

    /**
     * A null payload is ignored, and each missing key leaves that field as it was, so a rule
     * filled earlier by setters keeps those values for keys the payload lacks.
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (null != json) {
            if (json.has("operateType")) {
                operateType = json.getString("operateType");
            }
            if (json.has("discount")) {
                discount = json.getString("discount");
            }
            if (json.has("totalTimes")) {
                totalTimes = json.getString("totalTimes");
            }
            if (json.has("categoryID")) {
                categoryID = json.getString("categoryID");
            }
        }
    }

    /**
     * @param categoryID
     *            the categoryID to set
     */
    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    /**
     * @param discount
     *            the discount to set
     */
    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * @param operateType
     *            the operateType to set
     */
    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    /**
     * @param totalTimes
     *            the totalTimes to set
     */
    public void setTotalTimes(String totalTimes) {
        this.totalTimes = totalTimes;
    }

    @Override
    public String toString() {
        // Prints all four fields, null ones as "null"; MusicServiceInfo.toString reaches this
        // through the Vector holding its rules.
        return "MusicServiceRuleInfo [operateType=" + operateType
                + ", discount=" + discount + ", totalTimes=" + totalTimes
                + ", categoryID=" + categoryID + "]";
    }
}
