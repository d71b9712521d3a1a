/*
 * Reads the single toneInfo object of the reply into a ToneInfo and keeps it as the only element
 * of a Vector. No recordSum is read here.
 */
package com.huawei.musicsdk.request.myrbt.querymusictoneinfo;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ToneInfo;

import java.util.Vector;

/**
 * 查询歌曲彩铃信息接口响应体
 */
public class QueryMusicToneInfoRsp extends BaseResponse {
    /** 彩铃信息列表 */
    private Vector toneInfos;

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
        if (null != json) {
            // When the key is absent the list stays as it was. When it is present, the result is a
            // new Vector of exactly one ToneInfo, so a second parse replaces the list rather than
            // appending to it.
            if (json.has("toneInfo")) {
                JSONObject toneInfo = json.getJSONObject("toneInfo");
                if (null != toneInfo) {
                    toneInfos = new Vector();
                    ToneInfo infoObj = new ToneInfo();
                    infoObj.parseJson(toneInfo);
                    toneInfos.addElement(infoObj);
                }
            }
        }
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
        return "QueryMusicToneInfoRsp [toneInfos=" + toneInfos + "]";
    }
}
