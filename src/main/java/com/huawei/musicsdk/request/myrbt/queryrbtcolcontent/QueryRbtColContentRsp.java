/*
 * Turns the column-content reply into a Vector of RbtColumnInfo beans and copies recordSum into
 * the inherited field. parseJson builds each bean from one array element, in array order.
 * getRbtColumnInfoList returns the stored Vector itself rather than a copy.
 */
package com.huawei.musicsdk.request.myrbt.queryrbtcolcontent;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.RbtColumnInfo;

import java.util.Vector;

/**
 * 查询资源栏目管理内容接口响应体
 */
public class QueryRbtColContentRsp extends BaseResponse {
    /** 栏目信息列表 */
    private Vector rbtColumnInfoList;

    /**
     * @return 栏目信息列表
     */
    public Vector getRbtColumnInfoList() {
        return rbtColumnInfoList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // A null json is ignored. JSONExceptions from getInt, getJSONArray or getJSONObject are
        // not caught and reach the caller.
        if (null != json) {
            if (json.has("recordSum")) {
                recordSum = json.getInt("recordSum");
            }

            if (json.has("rbtColumnInfoList")) {
                JSONArray jsonArray = json.getJSONArray("rbtColumnInfoList");
                // A missing, null or empty array leaves the list as it was, which is null on a
                // fresh response. For example, two elements give a Vector of two beans, while []
                // gives null.
                if (null != jsonArray && jsonArray.length() > 0) {
                    rbtColumnInfoList = new Vector();

                    for (int iIdx = 0; iIdx < jsonArray.length(); iIdx++) {
                        JSONObject itemJson = jsonArray.getJSONObject(iIdx);
                        RbtColumnInfo rci = new RbtColumnInfo();
                        rci.parseJson(itemJson);
                        rbtColumnInfoList.addElement(rci);
                    }
                }
            }
        }
    }

    /**
     * @param rbtColumnInfoList 栏目信息列表
     */
    public void setRbtColumnInfoList(Vector rbtColumnInfoList) {
        this.rbtColumnInfoList = rbtColumnInfoList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Prints only the list; recordSum is not included.
        return "QueryRbtColContentRsp [rbtColumnInfoList=" + rbtColumnInfoList + "]";
    }
}
