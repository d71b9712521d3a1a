package com.huawei.musicsdk.request.playlistmgr.queryplaylist;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PlayListInfo;

import java.util.Vector;

/**
 * Query official play list manage response.
 */
public class QueryPlayListRsp extends BaseResponse {
    /**
     * playListInfoLst playListInfoLst.
     */
    private Vector playListInfoLst;

    /**
     * Gets the play list info lst.
     * 
     * @return the play list info lst
     */
    public Vector getPlayListInfoLst() {
        // Returns null when the reply had no play lists.
        return playListInfoLst;
    }

    /**
     * Parses the json.
     * 
     * @param json json
     * @throws JSONException the JSON exception
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (json != null) {
            if (json.has("recordSum")) {
                // When the key is absent, recordSum keeps whatever value the base response already
                // held.
                recordSum = json.getInt("recordSum");
            }
            if (json.has("playListInfos")) {
                JSONArray array = json.getJSONArray("playListInfos");
                // A missing key or an empty array leaves the list null rather than an empty
                // Vector, so callers must null-check.
                if (array != null && array.length() > 0) {
                    playListInfoLst = new Vector();
                    for (int i = 0; i < array.length(); i++) {
                        PlayListInfo playListInfo = new PlayListInfo();
                        // The list is assigned before the loop, so a failure on one element leaves
                        // the earlier elements in it and drops the rest.
                        playListInfo.parseJson(array.getJSONObject(i));
                        playListInfoLst.addElement(playListInfo);
                    }
                }
            }
        }
    }

    /**
     * Sets the play list info lst.
     * 
     * @param playListInfoLst the new play list info lst
     */
    public void setPlayListInfoLst(Vector playListInfoLst) {
        this.playListInfoLst = playListInfoLst;
    }

    /**
     * To string.
     * 
     * @return the string
     */
    @Override
    public String toString() {
        return "QueryPlayListRsp [recordSum=" + recordSum + ", playListInfoLst=" + playListInfoLst + "]";
    }

}
