/*
 * Converts a tag category and its tags between JSON and fields in both directions. packJson writes
 * the three string fields and, when tags exist, an array built from each TagInfo's own packJson.
 * parseJson reads the same key names back and rebuilds a Vector of TagInfo from the array, keeping
 * array order.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

public class TagCategoryInfo extends BaseBean {
    private String description; // Option 标签分类描述
    private String tagCategoryID; // Option 标签分类ID
    private String tagCategoryName; // Option 标签分类名称
    /**
     * Elements must be TagInfo, because packJson casts each one; any other element type makes it
     * throw ClassCastException.
     */
    private Vector tagInfos; // Option 标签信息

    public String getDescription() {
        return description;
    }

    public String getTagCategoryID() {
        return tagCategoryID;
    }

    public String getTagCategoryName() {
        return tagCategoryName;
    }

    public Vector getTagInfos() {
        return tagInfos;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tagCategoryID", tagCategoryID);
        jsonObject.put("tagCategoryName", tagCategoryName);
        jsonObject.put("description", description);
        // A null or empty tag list writes no tagInfos key at all rather than an empty array, and
        // parsing that output later leaves tagInfos unchanged.
        if ((null != tagInfos) && !tagInfos.isEmpty()) {
            JSONArray tagInfosJsonObject = new JSONArray();
            for (int i = 0; i < tagInfos.size(); i++) {
                // Each element adds the object returned by TagInfo.packJson, in Vector order, so
                // two tags give a two-element array.
                tagInfosJsonObject.put(((TagInfo) tagInfos.elementAt(i)).packJson());
            }
            jsonObject.put("tagInfos", tagInfosJsonObject);
        }
        return jsonObject;
    }

    /**
     * Null input is ignored and only present keys overwrite fields.
     */
    @Override
    public void parseJson(JSONObject jsonResult) throws JSONException {
        if (null != jsonResult) {
            if (jsonResult.has("tagCategoryID")) {
                tagCategoryID = jsonResult.getString("tagCategoryID");
            }
            if (jsonResult.has("tagCategoryName")) {
                tagCategoryName = jsonResult.getString("tagCategoryName");
            }
            if (jsonResult.has("description")) {
                description = jsonResult.getString("description");
            }
            // A new Vector replaces the old one only when the array has entries; otherwise the
            // earlier list is kept.
            if (jsonResult.has("tagInfos")) {
                JSONArray tagInfosJsonObject = jsonResult.getJSONArray("tagInfos");
                if ((null != tagInfosJsonObject) && (tagInfosJsonObject.length() > 0)) {
                    tagInfos = new Vector();
                    for (int i = 0; i < tagInfosJsonObject.length(); i++) {
                        TagInfo tagInfo = new TagInfo();
                        tagInfo.parseJson(tagInfosJsonObject.getJSONObject(i));
                        tagInfos.addElement(tagInfo);
                    }
                }
            }
        }

    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTagCategoryID(String tagCategoryID) {
        this.tagCategoryID = tagCategoryID;
    }

    public void setTagCategoryName(String tagCategoryName) {
        this.tagCategoryName = tagCategoryName;
    }

    public void setTagInfos(Vector tagInfos) {
        this.tagInfos = tagInfos;
    }

    @Override
    public String toString() {
        return "TagCategoryInfo [tagCategoryID=" + tagCategoryID + ", tagCategoryName=" + tagCategoryName + ", description=" + description
                + ", tagInfos=" + tagInfos + "]";
    }

}
