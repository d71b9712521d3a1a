/*
 * Holds a list's result and converts it to and from JSON: its core info, picture, content count,
 * listen count, owner nickname and a relation object. parseJson builds a ListCoreInfo, a
 * PictureInfo and a UserContentRelation from the nested keys and passes each nested object to that
 * class's parseJson. packJson writes the scalar fields and asks each non-null nested object for
 * its own JSON. ListResultInfoEx creates one of these from its list key.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class ListResultInfo extends BaseBean {

    private ListCoreInfo coreInfo;
    private PictureInfo picture;
    private int contentCount;
    private int listenTimes;
    private String ownerNick;
    private UserContentRelation relation;

    public int getContentCount() {
        return this.contentCount;
    }

    public ListCoreInfo getCoreInfo() {
        return this.coreInfo;
    }

    public int getListenTimes() {
        return this.listenTimes;
    }

    public String getOwnerNick() {
        return this.ownerNick;
    }

    public PictureInfo getPicture() {
        return this.picture;
    }

    public UserContentRelation getRelation() {
        return this.relation;
    }

    /**
     * A nested object is written only when it is non-null, so a missing one produces no key.
     * contentCount, listenTimes and ownerNick are written on every call. Each nested value is
     * whatever that class's packJson returns.
     */
    public JSONObject packJson() throws JSONException {
        JSONObject jsonRet = new JSONObject();

        if (this.coreInfo != null) {
            jsonRet.put("coreInfo", this.coreInfo.packJson());
        }
        if (this.picture != null) {
            jsonRet.put("picture", this.picture.packJson());
        }
        jsonRet.put("contentCount", this.contentCount);
        jsonRet.put("listenTimes", this.listenTimes);
        jsonRet.put("ownerNick", this.ownerNick);
        if (this.relation != null) {
            jsonRet.put("relation", this.relation.packJson());
        }
        return jsonRet;
    }

    /**
     * A null object is ignored, and a missing key keeps the current value. Each nested key that is
     * present replaces the earlier nested object with a fresh one, so old nested data is not
     * merged with the new data.
     */
    public void parseJson(JSONObject jsonContent) throws JSONException {
        if (jsonContent == null) {
            return;
        }

        if (jsonContent.has("coreInfo")) {
            this.coreInfo = new ListCoreInfo();
            this.coreInfo.parseJson(jsonContent.getJSONObject("coreInfo"));
        }

        if (jsonContent.has("picture")) {
            this.picture = new PictureInfo();
            this.picture.parseJson(jsonContent.getJSONObject("picture"));
        }

        // Both counts are read with getInt. On a new instance, a missing key leaves the count at
        // 0.
        if (jsonContent.has("contentCount")) {
            this.contentCount = jsonContent.getInt("contentCount");
        }

        if (jsonContent.has("listenTimes")) {
            this.listenTimes = jsonContent.getInt("listenTimes");
        }

        if (jsonContent.has("ownerNick")) {
            this.ownerNick = jsonContent.getString("ownerNick");
        }

        if (jsonContent.has("relation")) {
            this.relation = new UserContentRelation();
            this.relation.parseJson(jsonContent.getJSONObject("relation"));
        }
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public void setCoreInfo(ListCoreInfo coreInfo) {
        this.coreInfo = coreInfo;
    }

    public void setListenTimes(int listenTimes) {
        this.listenTimes = listenTimes;
    }

    public void setOwnerNick(String ownerNick) {
        this.ownerNick = ownerNick;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public void setRelation(UserContentRelation relation) {
        this.relation = relation;
    }

    public String toString() {
        return "ListResultInfo [coreInfo=" + this.coreInfo + ", picture=" + this.picture + ", contentCount="
                + this.contentCount + ", listenTimes=" + this.listenTimes + ", ownerNick = " + this.ownerNick
                + ", relation=" + this.relation + "]";
    }
}
