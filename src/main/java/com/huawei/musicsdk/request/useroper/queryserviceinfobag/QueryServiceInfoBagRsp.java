/*
 * The response for the service info bag query. parseJson turns each entry of the
 * "musicServiceInfoList" array into a MusicServiceInfo and keeps them in a Vector in array order.
 */
package com.huawei.musicsdk.request.useroper.queryserviceinfobag;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;

import java.util.Vector;

public class QueryServiceInfoBagRsp extends BaseResponse {

    private Vector<MusicServiceInfo> musicServiceInfoList;

    public Vector<MusicServiceInfo> getMusicServiceInfoList() {
        return musicServiceInfoList;
    }

    /**
     * The list stays null if the body is null, lacks "musicServiceInfoList", or holds an empty
     * array.
     */
    @Override
    public void parseJson(JSONObject jo) throws JSONException {
        if (jo == null) {
            return;
        }

        if (!jo.has("musicServiceInfoList")) {
            return;
        }

        JSONArray array = jo.getJSONArray("musicServiceInfoList");
        if (array == null || array.length() <= 0) {
            return;
        }

        // A fresh Vector is made only for a nonempty array, so a later parse with an empty array
        // keeps the earlier list.
        musicServiceInfoList = new Vector<MusicServiceInfo>();

        for (int i = 0; i < array.length(); i++) {
            MusicServiceInfo musicServiceInfo = new MusicServiceInfo();
            // Elements are parsed by ascending index, so the Vector keeps the order of the array
            // in the body.
            musicServiceInfo.parseJson(array.getJSONObject(i));
            musicServiceInfoList.addElement(musicServiceInfo);
        }
    }

    @Override
    public String toString() {
        return "QueryServiceInfoBagRsp [musicServiceInfoList=" + musicServiceInfoList + "]";
    }
}
