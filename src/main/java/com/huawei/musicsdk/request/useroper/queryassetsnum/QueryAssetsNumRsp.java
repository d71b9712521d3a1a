package com.huawei.musicsdk.request.useroper.queryassetsnum;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Hashtable;

/**
 * Response holding asset counts as a key-to-value map built from the "assertNums" array.
 */
public class QueryAssetsNumRsp extends BaseResponse {
    /**
     * The class code.
     */
    private static final String TAG = "QueryAssetsNumRsp";
    
    /*
     * Fields returned from server :
     *  assertNums: the list of assert nums
     */
    /**
     *  the list of assert nums
     */
    private Hashtable assertNums;

    public QueryAssetsNumRsp() {
        super();
    }

    /**
     * @return the assertNums
     */
    public Hashtable getAssertNums() {
        return assertNums;
    }


    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.ability.json.JSONObject)
     */
    @Override
    public void parseJson(JSONObject rspJson) throws JSONException {
        if (null == rspJson)
            return;
        // Parse remaining fields
        if (rspJson.has("assertNums")) {
            // A fresh map is made whenever the key is present, so an empty array gives an empty
            // map; a missing key leaves the field as it was.
            assertNums = new Hashtable();
            
            JSONArray array = new JSONArray(rspJson.getString("assertNums"));
            for(int i = 0; i < array.length(); i++)
            {
                JSONObject item = array.getJSONObject(i);
                // A repeated key keeps its last value; Hashtable rejects a null key or value.
                assertNums.put(item.get("key"), item.get("value"));
            }
        }
    }

    
    /**
     * @param assertNums the assertNums to set
     */
    public void setAssertNums(Hashtable assertNums) {
        this.assertNums = assertNums;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "QueryAssetsNumRsp [assertNums=" + assertNums +  "]";
    }

}
