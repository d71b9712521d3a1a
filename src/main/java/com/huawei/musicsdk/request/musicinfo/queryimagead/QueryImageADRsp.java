/*
 * Parses an image advertisement reply into an optional record count and a Vector of AreaADInfo
 * entries, one per element of areaADInfoList, each filled by its own parseJson. A null json leaves
 * both the count and the list untouched.
 */
package com.huawei.musicsdk.request.musicinfo.queryimagead;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AreaADInfo;

import java.util.Vector;

public class QueryImageADRsp extends BaseResponse {
    private static final String TAG = "QueryImageADRsp";

    private Vector areaADInfoList;

    public Vector getAreaADInfoList() {
        return areaADInfoList;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {

        if (json != null) {
            if (json.has("recordSum")) {
                this.recordSum = json.getInt("recordSum");
            }

            JSONArray tmpArr;
            JSONObject tmpObj;
            if (json.has("areaADInfoList")) {
                tmpArr = json.getJSONArray("areaADInfoList");
                if (tmpArr != null && tmpArr.length() > 0) {
                    // A fresh Vector replaces any previous list only when the array has elements.
                    // A missing or empty array leaves areaADInfoList as it was, which is null on a
                    // new object. For example, three elements give three AreaADInfo entries in
                    // array order.
                    this.areaADInfoList = new Vector();
                    for (int i = 0; i < tmpArr.length(); i++) {
                        AreaADInfo adInfo = new AreaADInfo();
                        tmpObj = tmpArr.getJSONObject(i);
                        adInfo.parseJson(tmpObj);
                        areaADInfoList.addElement(adInfo);
                    }
                }
            }
        }
    }

    public void setAreaADInfoList(Vector areaADInfoList) {
        this.areaADInfoList = areaADInfoList;
    }

    @Override
    public String toString() {
        return "QueryImageADRsp [areaADInfoList=" + areaADInfoList + "]";
    }

}
