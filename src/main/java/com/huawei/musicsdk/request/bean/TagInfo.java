/*
 * Maps one tag's four string fields to and from a JSON object with matching key names. packJson
 * writes tagID, tagCategoryID, tagName and description, and parseJson reads those keys back when
 * present. TagCategoryInfo calls both methods for each element of its tag list.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class TagInfo extends BaseBean {

    private String description;// Option 标签描述
    private String tagCategoryID;// Option 标签分类ID
    private String tagID;// Option 标签ID
    private String tagName;// Option 标签名称

    public String getDescription() {
        return description;
    }

    public String getTagCategoryID() {
        return tagCategoryID;
    }

    public String getTagID() {
        return tagID;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Builds a new JSONObject on every call, so a caller can alter the result without touching
     * this bean.
     */
    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tagID", tagID);
        jsonObject.put("tagCategoryID", tagCategoryID);
        jsonObject.put("tagName", tagName);
        jsonObject.put("description", description);
        return jsonObject;
    }

    /**
     * Null input is ignored, and only keys present in the object overwrite fields, so values from
     * earlier calls survive for missing keys.
     */
    @Override
    public void parseJson(JSONObject jsonResult) throws JSONException {
        if (null != jsonResult) {
            if (jsonResult.has("tagID")) {
                tagID = jsonResult.getString("tagID");
            }
            if (jsonResult.has("tagCategoryID")) {
                tagCategoryID = jsonResult.getString("tagCategoryID");
            }
            if (jsonResult.has("tagName")) {
                tagName = jsonResult.getString("tagName");
            }
            if (jsonResult.has("description")) {
                description = jsonResult.getString("description");
            }
        }

    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTagCategoryID(String tagCategoryID) {
        this.tagCategoryID = tagCategoryID;
    }

    public void setTagID(String tagID) {
        this.tagID = tagID;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Fields print in packJson key order, with null shown for unset ones.
     */
    @Override
    public String toString() {
        return "TagInfo [tagID=" + tagID + ", tagCategoryID=" + tagCategoryID + ", tagName=" + tagName + ", description=" + description + "]";
    }

}
