/*
 * Parses the reply to the shared-playlist query. parseJson stores the total record count in the
 * inherited recordSum. It turns each element of the playListInfo array into a PlayListInfo and
 * keeps it in playListInfoLst, in array order.
 */
package com.huawei.musicsdk.request.playlistmgr.querySharePlayList;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PlayListInfo;

import java.util.Vector;

/**
 * Http response for querying share playlist query.
 *
 */
public class QuerySharePlayListRsp extends BaseResponse {

    /**
     * Stays null on a fresh response when the reply has no playListInfo key or an empty array, so
     * callers must check for null before iterating.
     */
    private Vector playListInfoLst;

    /**
     * Query share playlist response constructor.
     */
    public QuerySharePlayListRsp() {
        super();
    }

    public Vector getPlayListInfoLst() {
        return this.playListInfoLst;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (json != null) {
            if (json.has("recordSum")) {
                super.recordSum = json.getInt("recordSum");
            }
            if (json.has("playListInfo")) {
                JSONArray array = json.getJSONArray("playListInfo");
                if ((array != null) && (array.length() > 0)) {
                    this.playListInfoLst = new Vector();
                    // Each array element goes to PlayListInfo.parseJson, so an array of three
                    // objects yields a Vector of three entries in the same order.
                    for (int i = 0; i < array.length(); i++) {
                        PlayListInfo playListInfo = new PlayListInfo();
                        playListInfo.parseJson(array.getJSONObject(i));
                        this.playListInfoLst.addElement(playListInfo);
                    }
                }
            }
        }
    }

    public void setPlayListInfoLst(Vector playListInfoLst) {
        this.playListInfoLst = playListInfoLst;
    }

    @Override
    public String toString() {
        return "QuerySharePlayListRsp [recordSum=" + this.recordSum +", playListInfoLst=" + this.playListInfoLst
                + "]";
    }
}
