/*
 * Parses the album songs reply. parseJson takes recordSum when it is present and builds one
 * MusicContent per element of musicContents through MusicContent.parseJson, in reply order. The
 * getter and setter expose the resulting Vector, and toString prints it with recordSum.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbummusic;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.Vector;

/**
 * 专辑歌曲信息查询响应
 */
public class QueryAlbumMusicRsp extends BaseResponse {

    // 歌曲Content列表,为NULL表示无结果
    private Vector musicContents;

    public Vector getMusicContents() {
        return musicContents;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException {
        // recordSum changes only when the key exists. The Vector is created only for a non-empty
        // array, so a null object, a missing key or an empty array leave musicContents null on a
        // new response.
        if (jsonObj != null) {
            if (jsonObj.has("recordSum")) {
                recordSum = jsonObj.getInt("recordSum");
            }

            if (jsonObj.has("musicContents")) {
                JSONArray musicContentsArr = jsonObj.getJSONArray("musicContents");
                if (musicContentsArr != null) {
                    if (musicContentsArr.length() > 0) {
                        // The list is assigned before any element is parsed, so an exception at
                        // element i propagates out of parseJson and leaves i entries in
                        // musicContents.
                        musicContents = new Vector();
                        for (int i = 0; i < musicContentsArr.length(); ++i) {
                            JSONObject obj = musicContentsArr.getJSONObject(i);
                            MusicContent musicContent = new MusicContent();
                            musicContent.parseJson(obj);
                            musicContents.addElement(musicContent);
                        }
                    }
                }
            }
        }
    }

    public void setMusicContents(Vector musicContents) {
        this.musicContents = musicContents;
    }

    @Override
    public String toString() {
        return "QueryAlbumMusicRsp [recordSum=" + recordSum + ", musicContents=" + musicContents + "]";
    }
}
