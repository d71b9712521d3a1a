/*
 * Turns a genre query reply into a record count and a Vector of GenreInfo objects, each filled by
 * its own parseJson. A null json is ignored. recordSum and the list are set only when their keys
 * are present, so a reply that lacks either leaves the earlier value in place.
 */
package com.huawei.musicsdk.request.musicinfo.querygenreinfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.GenreInfo;

import java.util.Vector;

public class QueryGenreInfoRsp extends BaseResponse {
    private Vector genreInfoList;

    public Vector getGenreInfoList() {
        return genreInfoList;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (json != null) {
            if (json.has("recordSum")) {
                this.recordSum = json.getInt("recordSum");
            }

            JSONArray tmpArr;
            JSONObject tmpObj;
            if (json.has("genreInfoList")) {
                tmpArr = json.getJSONArray("genreInfoList");
                if (tmpArr != null && tmpArr.length() > 0) {
                    // The Vector is created only for a non-empty array. If the key is missing or
                    // the array is empty, genreInfoList stays null on a new object, so callers of
                    // getGenreInfoList must check for null. For example, two array elements give a
                    // Vector of two GenreInfo objects in array order.
                    genreInfoList = new Vector();
                    for (int i = 0; i < tmpArr.length(); i++) {
                        tmpObj = tmpArr.getJSONObject(i);
                        GenreInfo t = new GenreInfo();
                        t.parseJson(tmpObj);
                        genreInfoList.addElement(t);
                    }
                }
            }
        }
    }

    public void setGenreInfoList(Vector genreInfoList) {
        this.genreInfoList = genreInfoList;
    }

    @Override
    public String toString() {
        return "QueryGenreInfoRsp [recordSum=" + recordSum + ", genreInfoList=" + genreInfoList + "]";
    }
}
