/*
 * Turns the reply for getAvailableServiceUserInfo into a Vector of MusicServiceInfo, one entry per
 * element of musicServiceInfoList, in array order. Each element fills itself through its own
 * parseJson. A null object, a missing key or an empty array leaves the list untouched, so on a
 * fresh instance the getter returns null, not an empty Vector.
 */
package com.huawei.musicsdk.request.useroper.getavailableserviceuserinfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;

import java.util.Vector;

public class GetAvailableServiceUserInfoRsp extends BaseResponse {

    /**
     * 当前开通服务列表。
     */
    private Vector musicServiceInfoList;

    public Vector getMusicServiceInfoList() {
        return musicServiceInfoList;
    }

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

        // The Vector is created only after a non-empty array is found. For example, a
        // three-element array yields three entries, and an empty array leaves the field null.
        musicServiceInfoList = new Vector();

        for (int i = 0; i < array.length(); i++) {
            MusicServiceInfo musicServiceInfo = new MusicServiceInfo();
            musicServiceInfo.parseJson(array.getJSONObject(i));
            musicServiceInfoList.addElement(musicServiceInfo);
        }

    }

    public void setMusicServiceInfoList(Vector musicServiceInfoList) {
        this.musicServiceInfoList = musicServiceInfoList;
    }

    @Override
    public String toString() {
        return "GetAvailableServiceUserInfoRsp [musicServiceInfoList=" + musicServiceInfoList + "]";
    }

}
