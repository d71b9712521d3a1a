/*
 * Turns the in-box tone reply into two Vectors, one of ToneInfo and one of ToneBoxInfo, and copies
 * recordSum into the inherited field. parseJson reads each array in order and hands every element
 * to that bean's own parseJson. The getters return the stored Vectors themselves rather than
 * copies, so callers share the same lists, and the setters replace them outright.
 */
package com.huawei.musicsdk.request.myrbt.queryinboxtone;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ToneBoxInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;

import java.util.Vector;

/**
 * 查询用户彩铃&彩铃盒接口响应体
 */
public class QueryInBoxToneRsp extends BaseResponse {
    /** 彩铃信息列表 */
    private Vector toneInfos;

    /** 彩铃盒信息列表 */
    private Vector toneBoxInfos;

    /**
     * @return 彩铃盒信息列表
     */
    public Vector getToneBoxInfos() {
        return toneBoxInfos;
    }

    /**
     * @return 彩铃信息列表
     */
    public Vector getToneInfos() {
        return toneInfos;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // A null json is ignored and every field keeps its value. JSONExceptions from getInt or
        // the array lookups are not caught and reach the caller.
        if (null != json) {
            if (json.has("recordSum")) {
                recordSum = json.getInt("recordSum");
            }

            if (json.has("toneInfos")) {
                JSONArray jsonArray = json.getJSONArray("toneInfos");
                // A missing key, a null array or an empty array leaves toneInfos as it was, which
                // is null on a fresh response, never an empty Vector. For example, [] gives null,
                // while three objects give a Vector of three ToneInfo in array order.
                if (null != jsonArray && jsonArray.length() > 0) {
                    toneInfos = new Vector();

                    for (int iIdx = 0; iIdx < jsonArray.length(); iIdx++) {
                        ToneInfo infoObj = new ToneInfo();
                        infoObj.parseJson(jsonArray.getJSONObject(iIdx));
                        toneInfos.addElement(infoObj);
                    }
                }
            }

            // Parsed the same way as toneInfos but independently, so one list can be filled while
            // the other stays null.
            if (json.has("toneBoxInfos")) {
                JSONArray jsonArray = json.getJSONArray("toneBoxInfos");
                if (null != jsonArray && jsonArray.length() > 0) {
                    toneBoxInfos = new Vector();

                    for (int iIdx = 0; iIdx < jsonArray.length(); iIdx++) {
                        ToneBoxInfo infoObj = new ToneBoxInfo();
                        infoObj.parseJson(jsonArray.getJSONObject(iIdx));
                        toneBoxInfos.addElement(infoObj);
                    }
                }
            }
        }
    }

    /**
     * @param toneBoxInfos 彩铃盒信息列表
     */
    public void setToneBoxInfos(Vector toneBoxInfos) {
        this.toneBoxInfos = toneBoxInfos;
    }

    /**
     * @param toneInfos 彩铃信息列表
     */
    public void setToneInfos(Vector toneInfos) {
        this.toneInfos = toneInfos;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "QueryInBoxToneRsp [recordSum=" + recordSum + ", toneInfos=" + toneInfos + ", toneBoxInfos="
            + toneBoxInfos + "]";
    }
}
