/*
 * Parses a keyword query reply into a record count and a list of ContentsInfo entries, one per
 * element of contentsInfoList, each filled by its own parseJson.
 */
package com.huawei.musicsdk.request.musicinfo.querykey;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ContentsInfo;

import java.util.Vector;

public class QueryKeyRsp extends BaseResponse {
    /**
     * The list is created with the object, so getContentsInfoList returns an empty Vector rather
     * than null when the reply has no entries. Each parseJson call appends to this same Vector
     * instead of replacing it.
     */
    private Vector contentsInfoList = new Vector();

    public Vector getContentsInfoList() {
        return contentsInfoList;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (json.has("recordSum")) {
            this.recordSum = json.getInt("recordSum");
        }

        if (json.has("contentsInfoList")) {
            // The value is cast to JSONArray, so a contentsInfoList value of another type throws
            // ClassCastException rather than JSONException.
            JSONArray tmpArr = (JSONArray) json.get("contentsInfoList");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int index = 0; index < tmpArr.length(); index++) {
                    JSONObject listItem = tmpArr.getJSONObject(index);
                    ContentsInfo content = new ContentsInfo();
                    content.parseJson(listItem);
                    contentsInfoList.addElement(content);
                }
            }
        }
    }

    public void setContentsInfoList(Vector contentsInfoList) {
        this.contentsInfoList = contentsInfoList;
    }

    @Override
    public String toString() {
        return "QueryKeyRsp [recordSum=" + recordSum + ", contentsInfoList=" + contentsInfoList + "]";
    }

}
