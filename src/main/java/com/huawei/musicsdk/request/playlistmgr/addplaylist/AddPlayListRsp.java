/*
 * Holds the play list ID from an addPlayList reply. parseJson copies the playListID string when
 * the key is present and otherwise leaves the field untouched, so it stays null on a fresh
 * response.
 */
package com.huawei.musicsdk.request.playlistmgr.addplaylist;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class AddPlayListRsp extends BaseResponse {
    private String playListID;

    /**
     * @return the playListID
     */
    public String getPlayListID() {
        return playListID;
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        if (obj != null && obj.has("playListID")) {
            playListID = obj.getString("playListID");
        }

    }

    /**
     * @param playListID
     *            the playListID to set
     */
    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

    @Override
    public String toString() {
        return "AddPlayListRsp [playListID=" + playListID + "]";
    }

}
