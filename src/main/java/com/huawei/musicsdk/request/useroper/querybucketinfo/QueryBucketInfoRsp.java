/*
 * Parses the bucket information reply. parseJson copies the total record count into the inherited
 * recordSum. It then converts each element of bucketContentList into a BucketContentInfo bean,
 * kept in array order. Callers read both results after parsing.
 */
package com.huawei.musicsdk.request.useroper.querybucketinfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.BucketContentInfo;

import java.util.Vector;

public class QueryBucketInfoRsp extends BaseResponse {
    /**
     * The music bucket content information list.
     */
    private Vector bucketContentList;

    public QueryBucketInfoRsp() {
        super();
    }

    /**
     * @return the bucketContentList
     */
    public Vector getBucketContentList() {
        return bucketContentList;
    }

    @Override
    public void parseJson(JSONObject rspJson) throws JSONException {
        if (null == rspJson)
            return;
        // Parse remaining fields
        if (rspJson.has("recordSum")) {
            // recordSum is not declared in this class, so this fills the field inherited from
            // BaseResponse; if the key is absent, the field keeps its previous value.
            recordSum = rspJson.getInt("recordSum");
        }
        
        if (rspJson.has("bucketContentList")) {
            JSONArray  array =  rspJson.getJSONArray("bucketContentList");
            // An empty or missing array leaves bucketContentList null, not an empty Vector.
            if (null != array && array.length() > 0) {
                bucketContentList = new Vector();
                for(int i = 0; i < array.length(); i++) {
                    JSONObject bucketJson = array.getJSONObject(i);
                    BucketContentInfo bucketInfo = new BucketContentInfo();
                    // The Vector is assigned before the loop. If an element fails to parse, the
                    // JSONException leaves the list holding only the beans parsed before it.
                    bucketInfo.parseJson(bucketJson);
                    bucketContentList.addElement(bucketInfo);
                }
            }
        }
    }

    /**
     * @param bucketContentList the bucketContentList to set
     */
    public void setBucketContentList(Vector bucketContentList) {
        this.bucketContentList = bucketContentList;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "QueryBucketInfoRsp [recordSum=" + recordSum + ", bucketContentList=" + bucketContentList +  "]";
    }
}
