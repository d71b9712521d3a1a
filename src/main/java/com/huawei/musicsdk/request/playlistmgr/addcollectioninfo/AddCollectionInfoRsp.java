/*
 * Holds the content IDs the server reports as failed after an addCollectionInfo call. parseJson
 * reads each element of the failedContentIDs array as a string into a Vector, keeping array order.
 */
package com.huawei.musicsdk.request.playlistmgr.addcollectioninfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Vector;

public class AddCollectionInfoRsp extends BaseResponse {
    
    /**
     * 服务端返回的处理失败的内容ID列表。
     */
    Vector failedContentIDs;

    /**
     * @return the failedContentIDs
     */
    public Vector getFailedContentIDs() {
        return failedContentIDs;
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        // With no object, no key or an empty array, failedContentIDs is not replaced. It stays
        // null or keeps its earlier value, so callers of the getter must handle null.
        if (obj != null && obj.has("failedContentIDs")) {
            JSONArray jsonArray = obj.getJSONArray("failedContentIDs");
            if (jsonArray != null && jsonArray.length() > 0) {
                failedContentIDs = new Vector();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    String failedContentID = jsonArray.getString(i);
                    failedContentIDs.addElement(failedContentID);
                }
            }
        }
    }

    /**
     * @param failedContentIDs
     *            the failedContentIDs to set
     */
    public void setFailedContentIDs(Vector failedContentIDs) {
        this.failedContentIDs = failedContentIDs;
    }

    @Override
    public String toString() {
        return "AddCollectionInfoRsp [failedContentIDs=" + failedContentIDs + "]";
    }

}
