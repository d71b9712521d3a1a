/*
 * Holds one entry of a list's contents, filled from JSON: a code, an order ID, a name, an artist,
 * a cpName and two boolean flags. parseJson copies the strings when present and turns each of the
 * two flag keys into a boolean by comparing its string value with "1". ListResultInfoEx builds one
 * of these for each element of its contents array.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class ListContentInfo extends BaseBean {

    private String code;
    private String orderID;
    private String name;
    private String artist;
    private String cpName;
    /**
     * This is true only when the drmFlag key was read as the exact string "1"; otherwise it is
     * false.
     */
    private boolean drmFlag;
    private boolean clubExclusiveFlag;

    public String getArtist() {
        return this.artist;
    }

    public String getCode() {
        return this.code;
    }

    public String getCpName() {
        return this.cpName;
    }

    public String getName() {
        return this.name;
    }

    public String getOrderID() {
        return this.orderID;
    }

    public boolean isClubExclusiveFlag() {
        return this.clubExclusiveFlag;
    }

    public boolean isDrmFlag() {
        return this.drmFlag;
    }

    public JSONObject packJson() throws JSONException {
        return null;
    }

    /**
     * A null object is ignored, and a missing key keeps the current value, so on a new instance
     * both flags default to false. An exception from a getter propagates after the earlier fields
     * were set.
     */
    public void parseJson(JSONObject jsonContent) throws JSONException {
        if (jsonContent == null) {
            return;
        }

        if (jsonContent.has("code")) {
            this.code = jsonContent.getString("code");
        }

        if (jsonContent.has("orderID")) {
            this.orderID = jsonContent.getString("orderID");
        }

        if (jsonContent.has("name")) {
            this.name = jsonContent.getString("name");
        }

        if (jsonContent.has("artist")) {
            this.artist = jsonContent.getString("artist");
        }

        if (jsonContent.has("cpName")) {
            this.cpName = jsonContent.getString("cpName");
        }

        // Only an exact "1" matches: "1" gives true, while "0" or "yes" give false. A missing key
        // leaves the flag as it was.
        if (jsonContent.has("drmFlag")) {
            this.drmFlag = "1".equals(jsonContent.getString("drmFlag"));
        }

        // This follows the same rule as drmFlag, so only the exact string "1" sets
        // clubExclusiveFlag to true.
        if (jsonContent.has("clubExclusiveFlag")) {
            this.clubExclusiveFlag = "1".equals(jsonContent.getString("clubExclusiveFlag"));
        }
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setClubExclusiveFlag(boolean clubExclusiveFlag) {
        this.clubExclusiveFlag = clubExclusiveFlag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setDrmFlag(boolean drmFlag) {
        this.drmFlag = drmFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String toString() {
        return "ListContentInfo [code=" + this.code + ", orderID=" + this.orderID + ", name=" + this.name + ", artist="
                + this.artist + ", cpName=" + this.cpName + ", drmFlag=" + this.drmFlag + ", clubExclusiveFlag="
                + this.clubExclusiveFlag + "]";
    }
}
