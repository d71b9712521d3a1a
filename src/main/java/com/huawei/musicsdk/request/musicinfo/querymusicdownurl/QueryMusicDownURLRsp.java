/*
 * Holds the reply to the download-URL query, which parseJson fills from the response body. Each of
 * the four result values arrives as a JSON array, and only its first element is kept. recordSum,
 * inherited from BaseResponse, is read as a plain integer. Fields the body does not supply stay
 * null, and the setters let other code fill them directly.
 */
package com.huawei.musicsdk.request.musicinfo.querymusicdownurl;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 获取音乐URL返回结果
 * 
 */
public class QueryMusicDownURLRsp extends BaseResponse {

    private String serverURL;

    /**
     * Kept as text here, although the request sends its urlType from an int.
     */
    private String urlType;

    private String tradeID;

    private String forceMarkeTingFlag;

    public String getForceMarkeTingFlag() {
        return forceMarkeTingFlag;
    }

    public String getServerURL() {
        return serverURL;
    }

    public String getTradeID() {
        return tradeID;
    }

    public String getUrlType() {
        return urlType;
    }

    @Override
    public void parseJson(JSONObject jsonBody) throws JSONException {
        // A null body returns at once and leaves every field unchanged.
        if (jsonBody == null)
            return;
        JSONArray array;
        if (jsonBody.has("recordSum"))
            recordSum = jsonBody.getInt("recordSum");
        if (jsonBody.has("serverURL")) {
            // Only the first entry is kept: a serverURL of ["a","b"] gives "a", and an empty array
            // leaves the field as it was. The next three blocks follow the same rule.
            array = jsonBody.getJSONArray("serverURL");
            if (array != null && array.length() > 0)
                serverURL = array.getString(0);
        }
        if (jsonBody.has("urlType")) {
            array = jsonBody.getJSONArray("urlType");
            if (array != null && array.length() > 0)
                urlType = array.getString(0);
        }
        if (jsonBody.has("tradeID")) {
            array = jsonBody.getJSONArray("tradeID");
            if (array != null && array.length() > 0)
                tradeID = array.getString(0);
        }
        if (jsonBody.has("forceMarkeTingFlag")) {
            array = jsonBody.getJSONArray("forceMarkeTingFlag");
            if (array != null && array.length() > 0)
                forceMarkeTingFlag = array.getString(0);
        }
    }

    public void setForceMarkeTingFlag(String forceMarkeTingFlag) {
        this.forceMarkeTingFlag = forceMarkeTingFlag;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public void setTradeID(String tradeID) {
        this.tradeID = tradeID;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    @Override
    public String toString() {
        return "QueryMusicDownURLRsp [recordSum=" + recordSum + ", serverURL=" + serverURL + ", urlType=" + urlType + ", tradeID="
                + tradeID + ", forceMarkeTingFlag=" + forceMarkeTingFlag + "]";
    }

}
