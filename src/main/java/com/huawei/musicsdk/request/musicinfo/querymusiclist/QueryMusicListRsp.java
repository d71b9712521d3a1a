/*
 * Holds the reply to the music list query: a total count and a vector of ListResultInfo entries,
 * both filled by parseJson.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiclist;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ListResultInfo;

import java.util.Vector;

/**
 * 查询列表返回结果
 * 
 */
public class QueryMusicListRsp extends BaseResponse {

    private int total;

    private Vector musicListInfo;

    public Vector getMusicListInfo() {
        return musicListInfo;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public void parseJson(JSONObject jsonBody) throws JSONException {
        // jsonBody is used without a null check, so callers must pass a non-null object. The total
        // is also copied into the inherited recordSum, so both report the same count.
        if (jsonBody.has("total")) {
            total = jsonBody.getInt("total");
            recordSum = total;
        }
        if (jsonBody.has("musicListInfo")) {
            JSONArray jsonArr = jsonBody.getJSONArray("musicListInfo");
            // The vector is created only for a non-empty array, so a missing key or an empty array
            // leaves musicListInfo null rather than empty. Each entry is parsed by its own
            // ListResultInfo, in array order.
            if (jsonArr != null && jsonArr.length() > 0) {
                musicListInfo = new Vector();
                for (int i = 0; i < jsonArr.length(); i++) {
                    ListResultInfo musicList = new ListResultInfo();
                    musicList.parseJson(jsonArr.getJSONObject(i));
                    musicListInfo.addElement(musicList);
                }
            }
        }
    }

    public void setMusicListInfo(Vector musicListInfo) {
        this.musicListInfo = musicListInfo;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "QueryMusicListRsp [total=" + total + ", musicListInfo=" + musicListInfo + "]";
    }

}
