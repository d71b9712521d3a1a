/*
 * Parses the chart content reply into ContentSimpleInfo objects, each built by
 * ContentSimpleInfo.parseJson in reply order, and keeps recordSum. Unlike the album responses, it
 * also overrides getRecordSum and adds setRecordSum, so callers can read or replace the count
 * directly. toString prints both values.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;

import java.util.Vector;

/**
 * 榜单内容信息查询(含分类及歌手信息)响应
 */
public class QueryColumnContentInfoExRsp extends BaseResponse {

    // 榜单内容列表(含分类及歌手信息)
    private Vector contentSimpleInfos;

    public Vector getContentSimpleInfos() {
        return contentSimpleInfos;
    }

    /**
     * Reads the recordSum field directly. This is the same field that parseJson fills and
     * setRecordSum overwrites.
     */
    @Override
    public int getRecordSum() {
        return recordSum;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException {
        // A null object, a missing key or an empty array leave contentSimpleInfos unchanged, which
        // stays null on a new response. recordSum is only touched when its key exists.
        if (jsonObj != null) {
            if (jsonObj.has("recordSum")) {
                recordSum = jsonObj.getInt("recordSum");
            }

            if (jsonObj.has("contentSimpleInfos")) {
                JSONArray contentSimpleInfosArr = jsonObj.getJSONArray("contentSimpleInfos");
                if (contentSimpleInfosArr != null) {
                    if (contentSimpleInfosArr.length() > 0) {
                        // The Vector is in place before the loop, so if element i fails to parse,
                        // the exception propagates and the first i entries remain.
                        contentSimpleInfos = new Vector();
                        for (int i = 0; i < contentSimpleInfosArr.length(); ++i) {
                            JSONObject obj = contentSimpleInfosArr.getJSONObject(i);
                            ContentSimpleInfo contentSimpleInfo = new ContentSimpleInfo();
                            contentSimpleInfo.parseJson(obj);
                            contentSimpleInfos.addElement(contentSimpleInfo);
                        }
                    }
                }
            }
        }
    }

    public void setContentSimpleInfos(Vector contentSimpleInfos) {
        this.contentSimpleInfos = contentSimpleInfos;
    }

    /**
     * Replaces the count. A later parseJson call overwrites it only if that reply carries
     * recordSum.
     */
    public void setRecordSum(int recordSum) {
        this.recordSum = recordSum;
    }

    @Override
    public String toString() {
        return "QueryColumnContentInfoExRsp [recordSum=" + recordSum + ", contentSimpleInfos="
                + contentSimpleInfos + "]";
    }
}
