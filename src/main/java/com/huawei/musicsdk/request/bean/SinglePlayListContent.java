/*
 * Combines a count, a nested PlayListInfo and a list of MusicContent objects parsed from one JSON
 * object. parseJson reads recordSum, delegates the playListInfo object to a new PlayListInfo, and
 * turns each element of the musicContents array into a MusicContent that parses itself. Getters,
 * setters and toString expose the three results.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

public class SinglePlayListContent extends BaseBean {

    private Vector musicContents;// Option 歌单中的音乐列表
    private PlayListInfo playListInfo;// Option 歌单信息
    /**
     * Read from its own key and never compared with the size of musicContents, so the two values
     * may differ.
     */
    private int recordSum;// Option 关联的资源对象总数

    public Vector getMusicContents() {
        return musicContents;
    }

    public PlayListInfo getPlayListInfo() {
        return playListInfo;
    }

    public int getRecordSum() {
        return recordSum;
    }

    @Override
    public JSONObject packJson() throws JSONException {

        return null;
    }

    @Override
    public void parseJson(JSONObject jsonResult) throws JSONException {
        if (null != jsonResult) {
            if (jsonResult.has("recordSum")) {
                recordSum = jsonResult.getInt("recordSum");
            }
            // Any earlier PlayListInfo is discarded and a new one parses the nested object.
            if (jsonResult.has("playListInfo")) {

                JSONObject playListInfoObj = jsonResult.getJSONObject("playListInfo");
                playListInfo = new PlayListInfo();
                playListInfo.parseJson(playListInfoObj);
            }

            // The Vector is rebuilt only for a non-empty array and keeps array order: an array of
            // three objects yields three MusicContent entries at indexes 0 to 2, while an empty
            // array leaves the previous Vector, which is null on a fresh instance.
            if (jsonResult.has("musicContents")) {
                JSONArray musicContentsJsonObj = jsonResult.getJSONArray("musicContents");
                if ((null != musicContentsJsonObj) && (musicContentsJsonObj.length() > 0)) {
                    musicContents = new Vector();
                    for (int i = 0; i < musicContentsJsonObj.length(); i++) {
                        MusicContent musicContent = new MusicContent();
                        musicContent.parseJson(musicContentsJsonObj.getJSONObject(i));
                        musicContents.addElement(musicContent);
                    }
                }
            }

        }
    }

    public void setMusicContents(Vector musicContents) {
        this.musicContents = musicContents;
    }

    public void setPlayListInfo(PlayListInfo playListInfo) {
        this.playListInfo = playListInfo;
    }

    public void setRecordSum(int recordSum) {
        this.recordSum = recordSum;
    }

    @Override
    public String toString() {
        return "SinglePlayListContent [recordSum=" + recordSum + ", playListInfo=" + playListInfo + ", musicContents=" + musicContents + "]";
    }

}
