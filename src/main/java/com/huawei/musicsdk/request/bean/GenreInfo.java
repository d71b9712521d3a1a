/*
 * Holds a genre's ID, name and picture, filled from JSON. parseJson copies the two strings when
 * they are present and passes the nested pictureInfo object to PictureInfo.parseJson, which
 * decides how the picture data is read. The getters and setters expose the same three fields.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class GenreInfo extends BaseBean {

    private String genreID;
    private String genreName;
    private PictureInfo pictureInfo;

    public String getGenreID() {
        return this.genreID;
    }

    public String getGenreName() {
        return this.genreName;
    }

    public PictureInfo getPictureInfo() {
        return this.pictureInfo;
    }

    public JSONObject packJson() throws JSONException {
        return null;
    }

    /**
     * A null object is ignored, and a missing key keeps the current value. A JSONException from a
     * getter propagates after the earlier fields were set.
     */
    public void parseJson(JSONObject jsonContent) throws JSONException {
        if (jsonContent == null) {
            return;
        }

        if (jsonContent.has("genreID")) {
            this.genreID = jsonContent.getString("genreID");
        }

        if (jsonContent.has("genreName")) {
            this.genreName = jsonContent.getString("genreName");
        }

        // Whenever the pictureInfo key exists, a new PictureInfo replaces any earlier one. The
        // value read here is a single object, not an array.
        if (jsonContent.has("pictureInfo")) {
            JSONObject jsonFileArray = jsonContent.getJSONObject("pictureInfo");
            this.pictureInfo = new PictureInfo();
            this.pictureInfo.parseJson(jsonFileArray);
        }
    }

    public void setGenreID(String genreID) {
        this.genreID = genreID;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public String toString() {
        return "QueryGenreInfoRsp [genreID=" + this.genreID + ", genreName=" + this.genreName + ", pictureInfo="
                + this.pictureInfo + "]";
    }
}
