/*
 * Parses a user-generated content reply into the inherited recordSum and a Vector of MusicContent
 * objects, one for each element of musicContentList, in array order.
 */
package com.huawei.musicsdk.request.musicinfo.queryugcmusiccontent;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.Vector;

public class QueryUgcMusicContentRsp extends BaseResponse {

    /**
     * Remains null when the reply has no musicContentList or an empty one, so a zero-result reply
     * gives null, not an empty Vector.
     */
    private Vector musicContentList;

    @Override
    public void parseJson(JSONObject jsonBody) throws JSONException {
        // Expects a non-null jsonBody, since has is called on it without a check.
        if (jsonBody.has("recordSum")) {
            this.recordSum = jsonBody.getInt("recordSum");
        }

        if (jsonBody.has("musicContentList")) {
            JSONArray musicContentList = jsonBody.getJSONArray("musicContentList");
            if (musicContentList != null && musicContentList.length() > 0) {
                this.musicContentList = new Vector();
                for (int i = 0; i < musicContentList.length(); i++) {
                    // Each element is parsed by MusicContent.parseJson and then appended; a
                    // JSONException from any element stops the loop and propagates.
                    JSONObject musicContentRsp = musicContentList.getJSONObject(i);
                    MusicContent loginLog = new MusicContent();
                    loginLog.parseJson(musicContentRsp);
                    this.musicContentList.addElement(loginLog);
                }
            }
        }
    }

    /**
     * @return 返回  musicContentList
     */
    public Vector getMusicContentList() {
        return musicContentList;
    }

    /**
     * @param 对 musicContentList 进行赋值
     */
    public void setMusicContentList(Vector musicContentList) {
        this.musicContentList = musicContentList;
    }

    @Override
    public String toString() {
        return "QueryUgcMusicContentRsp [recordSum=" + recordSum
                + ", musicContentList=" + musicContentList + "]";
    }


}
