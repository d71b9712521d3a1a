package com.huawei.musicsdk.request.relationshipmanage.addshortfulllinkmapping;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * add short full link mapping response.
 */
public class AddShortFullLinkMappingRsp extends BaseResponse {

    /**
     * Tag.
     */
    private static final String TAG = "AddShortFullLinkMappingRsp";

    /**
     * shortURL shortURL.
     */
    private String shortURL;

    /**
     * Gets the short url.
     * 
     * @return the short url
     */
    public String getShortURL() {
        // Null until parseJson has read a shortURL key or setShortURL has been called.
        return shortURL;
    }

    /**
     * Parses the json.
     * 
     * @param json json
     * @throws JSONException the JSON exception
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (json != null) {
            if (json.has("shortURL")) {
                // shortURL stays null when the key is absent, and getShortURL then returns null.
                shortURL = json.getString("shortURL");
            }
        }
    }

    /**
     * Sets the short url.
     * 
     * @param shortURL the new short url
     */
    public void setShortURL(String shortURL) {
        this.shortURL = shortURL;
    }

    /**
     * To string.
     * 
     * @return the string
     */
    @Override
    public String toString() {
        return "AddShortFullLinkMappingRsp [shortURL=" + shortURL + "]";
    }

}
