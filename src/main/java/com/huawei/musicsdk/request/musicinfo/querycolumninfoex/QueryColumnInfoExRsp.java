/*
 * Parses the chart list reply into ColumnInfoEx objects, each built by ColumnInfoEx.parseJson in
 * reply order. Unlike the other responses here, it never reads recordSum, and its toString prints
 * only the list.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumninfoex;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;

import java.util.Vector;

/**
 * 查询改版后的榜单信息列表响应
 */
public class QueryColumnInfoExRsp extends BaseResponse {

    // 榜单信息列表
    private Vector columnInfoExs;

    public Vector getColumnInfoExs() {
        return columnInfoExs;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException {
        // A null object, a missing columnInfoExs key or an empty array leave columnInfoExs
        // unchanged, so a new response keeps it null.
        if (jsonObj != null) {

            if (jsonObj.has("columnInfoExs")) {
                JSONArray columnInfoArr = jsonObj.getJSONArray("columnInfoExs");
                if (columnInfoArr != null) {
                    if (columnInfoArr.length() > 0) {
                        // The Vector is assigned before parsing, so an exception at element i
                        // propagates and leaves the first i ColumnInfoEx entries in place.
                        columnInfoExs = new Vector();
                        for (int i = 0; i < columnInfoArr.length(); ++i) {
                            JSONObject obj = columnInfoArr.getJSONObject(i);

                            ColumnInfoEx columnInfo = new ColumnInfoEx();
                            columnInfo.parseJson(obj);
                            columnInfoExs.addElement(columnInfo);
                        }
                    }
                }
            }
        }
    }

    public void setColumnInfoExs(Vector columnInfoExs) {
        this.columnInfoExs = columnInfoExs;
    }

    @Override
    public String toString() {
        return "QueryColumnInfoExRsp [columnInfoExs=" + columnInfoExs + "]";
    }
}
