/*
 * Parse-only bean: parseJson copies up to three optional string fields from a server JSON object,
 * and toString prints them for logging. packJson returns null, so this bean is never turned back
 * into JSON. Setters let a caller fill or adjust the same fields by hand.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 会员部落关联的产品信息元素
 */
public class PackageProfile extends BaseBean {
    /**
     * 部落关联的产品包标识
     */
    private String packageProfileID;

    /**
     * 图片链接
     */
    private String pictureURL;

    /**
     * 图片描述
     */
    private String description;

    public String getDescription() {
        return description;
    }

    public String getPackageProfileID() {
        return packageProfileID;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        // Returns null rather than an empty object, so any caller that packs this bean must check
        // for null first.
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null input leaves every field as it was, so parsing an absent element does nothing.
        if (null == jsonObject) {
            return;
        }
        // Each key is read only when present, so an absent key keeps whatever value a setter or an
        // earlier parse left. A JSONException from getString propagates out with the earlier
        // fields already assigned.
        if (jsonObject.has("packageProfileID")) {
            packageProfileID = jsonObject.getString("packageProfileID");
        }
        if (jsonObject.has("pictureURL")) {
            pictureURL = jsonObject.getString("pictureURL");
        }
        if (jsonObject.has("description")) {
            description = jsonObject.getString("description");
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPackageProfileID(String packageProfileID) {
        this.packageProfileID = packageProfileID;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("PackageProfile [");
        builder.append("packageProfileID=");
        builder.append(packageProfileID);
        builder.append(",pictureURL =");
        builder.append(pictureURL);
        builder.append(",description=");
        builder.append(description);
        builder.append("]");

        return builder.toString();
    }
}
