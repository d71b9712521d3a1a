/*
 * Holds the core description of a list, with every field kept as a string and filled from JSON: a
 * code, name, type, sub-type, share flag, update time, description and score. parseJson copies
 * each key only when present. The reading order differs from the field order, but each key maps to
 * its own field, so the order has no effect on the result. ListResultInfo creates one of these
 * from its coreInfo object and hands it the nested JSON.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class ListCoreInfo extends BaseBean {

    private String listCode;

    private String listName;

    private String listType;

    private String subListType;

    /**
     * shareFlag, updateTime and score are kept as raw strings. Nothing here parses or checks them,
     * so callers convert them as needed.
     */
    private String shareFlag;

    private String updateTime;

    private String listDesc;

    private String score;

    public String getListCode() {
        return this.listCode;
    }

    public String getListDesc() {
        return this.listDesc;
    }

    public String getListName() {
        return this.listName;
    }

    public String getListType() {
        return this.listType;
    }

    public String getScore() {
        return this.score;
    }

    public String getShareFlag() {
        return this.shareFlag;
    }

    public String getSubListType() {
        return this.subListType;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public JSONObject packJson() throws JSONException {
        return null;
    }

    /**
     * A null object is ignored, and a missing key keeps the current value, so a partial object
     * updates only the fields it names. A JSONException from getString propagates, and the fields
     * already read stay set.
     */
    public void parseJson(JSONObject jsonContent) throws JSONException {
        if (jsonContent == null) {
            return;
        }

        if (jsonContent.has("listCode")) {
            this.listCode = jsonContent.getString("listCode");
        }

        if (jsonContent.has("listName")) {
            this.listName = jsonContent.getString("listName");
        }

        if (jsonContent.has("listType")) {
            this.listType = jsonContent.getString("listType");
        }

        if (jsonContent.has("updateTime")) {
            this.updateTime = jsonContent.getString("updateTime");
        }

        if (jsonContent.has("listDesc")) {
            this.listDesc = jsonContent.getString("listDesc");
        }

        if (jsonContent.has("score")) {
            this.score = jsonContent.getString("score");
        }

        if (jsonContent.has("subListType")) {
            this.subListType = jsonContent.getString("subListType");
        }

        if (jsonContent.has("shareFlag")) {
            this.shareFlag = jsonContent.getString("shareFlag");
        }
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }

    public void setListDesc(String listDesc) {
        this.listDesc = listDesc;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setSubListType(String subListType) {
        this.subListType = subListType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String toString() {
        return "ListCoreInfo [listCode=" + this.listCode + ", listName=" + this.listName + ", listType="
                + this.listType + ", updateTime=" + this.updateTime + ", listDesc=" + this.listDesc + ", score="
                + this.score + ", subListType = " + this.subListType + ", shareFlag = " + this.shareFlag + "]";
    }
}
