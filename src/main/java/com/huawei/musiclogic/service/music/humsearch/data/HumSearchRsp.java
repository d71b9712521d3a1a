/*
 * Parses the hum-search JSON answer. Each object in the musicContentList array becomes a
 * MusicContent appended to musicContentList, and result.resultCode is stored in
 * isSystemResultCode. Missing keys, empty arrays and empty objects leave the fields as they were.
 */
package com.huawei.musiclogic.service.music.humsearch.data;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;
import java.util.List;

public class HumSearchRsp extends BaseResponse {

    /**
     * Starts empty, and parseJson only appends to it, so parsing a second answer into the same
     * object adds to the earlier entries.
     */
    private List<MusicContent> musicContentList = new ArrayList<>();

    /**
     * Null until parseJson meets a non-empty result object.
     */
    private String isSystemResultCode;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            if (jsonObject.has("musicContentList")) {
                JSONArray musicContentJA = jsonObject.getJSONArray("musicContentList");
                if (musicContentJA != null && musicContentJA.length() > 0) {
                    for (int i = 0; i < musicContentJA.length(); i++) {
                        MusicContent musicContent = new MusicContent();
                        musicContent.parseJson(musicContentJA.getJSONObject(i));
                        musicContentList.add(musicContent);
                    }
                }
            }

            if (jsonObject.has("result")) {
                JSONObject resultCodeJO = jsonObject.getJSONObject("result");
                if (resultCodeJO != null && resultCodeJO.length() > 0) {
                    isSystemResultCode = resultCodeJO.optString("resultCode");
                }
            }
        }


    }

    public List<MusicContent> getMusicContentList() {
        return musicContentList;
    }

    public void setMusicContentList(List<MusicContent> musicContentList) {
        this.musicContentList = musicContentList;
    }

    public void setIsSystemResultCode(String mResultCode) {
        this.isSystemResultCode = mResultCode;
    }

    public String getIsSystemResultCode() {
        return isSystemResultCode;
    }

    @Override
    public String toString() {
        // Only the list is printed; the result code is left out.
        return "HumSearchRsp [musicContentList=" + musicContentList + "]";
    }
}
