/*
 * Holds the relation between a user and one content item (bought and collected status, remaining
 * download count, transaction and offer codes) and converts it to and from a JSONObject. packJson
 * writes all six fields under keys spelled like the fields, and parseJson reads the same keys
 * back, so the two lists must change together.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 普通用户与内容的关系类
 */
public class UserContentRelation extends BaseBean {
    private String contentCode;

    /**
     * boughtStatus, collectedStatus and remainDownLoadTime are ints, so they default to 0 and are
     * always written by packJson as numbers; a 0 from an unset field looks the same as a parsed 0.
     */
    private int boughtStatus;

    private int collectedStatus;

    private int remainDownLoadTime;

    private String transactionID;

    private String provisionCode;

    public int getBoughtStatus() {
        return boughtStatus;
    }

    public int getCollectedStatus() {
        return collectedStatus;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public int getRemainDownLoadTime() {
        return remainDownLoadTime;
    }

    public String getTransactionID() {
        return transactionID;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("contentCode", this.contentCode);
        jsonObject.put("boughtStatus", this.boughtStatus);
        jsonObject.put("collectedStatus", this.collectedStatus);
        jsonObject.put("remainDownLoadTime", this.remainDownLoadTime);
        jsonObject.put("transactionID", this.transactionID);
        jsonObject.put("provisionCode", this.provisionCode);

        return jsonObject;
    }

    /**
     * Merges rather than resets: absent keys keep their earlier values, and a null argument
     * changes nothing. For {"boughtStatus":1} only boughtStatus becomes 1, and the other five
     * fields stay as they were.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            if (jsonObject.has("contentCode")) {
                this.contentCode = jsonObject.getString("contentCode");
            }
            if (jsonObject.has("boughtStatus")) {
                // getInt must accept the stored value. If it does not, JSONException leaves
                // parseJson, and contentCode, if present, is already assigned.
                this.boughtStatus = jsonObject.getInt("boughtStatus");
            }
            if (jsonObject.has("collectedStatus")) {
                this.collectedStatus = jsonObject.getInt("collectedStatus");
            }
            if (jsonObject.has("remainDownLoadTime")) {
                this.remainDownLoadTime = jsonObject.getInt("remainDownLoadTime");
            }
            if (jsonObject.has("transactionID")) {
                this.transactionID = jsonObject.getString("transactionID");
            }
            if (jsonObject.has("provisionCode")) {
                this.provisionCode = jsonObject.getString("provisionCode");
            }
        }
    }

    public void setBoughtStatus(int boughtStatus) {
        this.boughtStatus = boughtStatus;
    }

    public void setCollectedStatus(int collectedStatus) {
        this.collectedStatus = collectedStatus;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public void setRemainDownLoadTime(int remainDownLoadTime) {
        this.remainDownLoadTime = remainDownLoadTime;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * Lists all six fields; the ints print as numbers and null strings print as null.
     */
    @Override
    public String toString() {
        return "UserContentRelation [contentCode=" + contentCode + ", boughtStatus=" + boughtStatus
                + ", collectedStatus=" + collectedStatus + ", remainDownLoadTime=" + remainDownLoadTime
                + ", transactionID=" + transactionID + ", provisionCode=" + provisionCode + "]";
    }

}
