/*
 * Holds the reply to the recommendation query as a vector of MusicContent items, which parseJson
 * fills from the musicContents array.
 */
package com.huawei.musicsdk.request.musicinfo.queryrecommend;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.Vector;

/**
 * 获取推荐内容返回结果
 * 
 */
public class QueryRecommendRsp extends BaseResponse {

    private Vector musicContents;

    public Vector getMusicContents() {
        return musicContents;
    }

    @Override
    public void parseJson(JSONObject jsonBody) throws JSONException {
        // A null body returns at once and leaves musicContents as it was.
        if (jsonBody == null)
            return;
        if (jsonBody.has("musicContents")) {
            JSONArray jsonArr = jsonBody.getJSONArray("musicContents");
            // The vector is created only for a non-empty array, so a missing key or an empty array
            // leaves musicContents null. Each element is parsed by its own MusicContent, in array
            // order.
            if (jsonArr != null && jsonArr.length() > 0) {
                musicContents = new Vector();
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject obj = jsonArr.getJSONObject(i);
                    MusicContent content = new MusicContent();
                    content.parseJson(obj);
                    musicContents.addElement(content);
                }
            }
        }
    }

    public void setMusicContents(Vector musicContents) {
        this.musicContents = musicContents;
    }

    @Override
    public String toString() {
        return "QueryRecommendRsp [musicContents=" + musicContents + "]";
    }

}
