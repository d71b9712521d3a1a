/*
 * Pairs a musicCode string with a Vector of MusicDownInfo entries and converts both to and from
 * JSON. packJson packs each entry through MusicDownInfo.packJson and collects the results in a
 * JSONArray. parseJson builds one new MusicDownInfo for each array element and keeps them in array
 * order.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

public class MusicDownObject extends BaseBean {

    private String musicCode;

    /**
     * A raw Vector that packJson treats as holding only MusicDownInfo. Each element is cast, so an
     * element of any other type raises ClassCastException.
     */
    private Vector provisionDownInfoList;

    public String getMusicCode() {
        return musicCode;
    }

    public Vector getProvisionDownInfoList() {
        return provisionDownInfoList;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonobject = new JSONObject();
        // musicCode is put without a null check, unlike the list below.
        jsonobject.put("musicCode", musicCode);
        // A null or empty list leaves the provisionDownInfoList key out of the output.
        if (null != provisionDownInfoList && !provisionDownInfoList.isEmpty()) {
            JSONArray provisionDownInfoListArray = new JSONArray();
            for (int i = 0; i < provisionDownInfoList.size(); i++) {
                MusicDownInfo musicDownInfo = (MusicDownInfo) provisionDownInfoList.elementAt(i);
                JSONObject musicDownInfoJson = musicDownInfo.packJson();
                provisionDownInfoListArray.put(musicDownInfoJson);
            }
            jsonobject.put("provisionDownInfoList", provisionDownInfoListArray);
        }

        return jsonobject;
    }

    @Override
    public void parseJson(JSONObject jsonobject) throws JSONException {
        if (null != jsonobject) {
            if (jsonobject.has("musicCode")) {
                musicCode = jsonobject.getString("musicCode");
            }
            if (jsonobject.has("provisionDownInfoList")) {
                JSONArray downInfoListJson = jsonobject.getJSONArray("provisionDownInfoList");
                // An empty array leaves the field as it was, which is null on a new object,
                // instead of setting an empty Vector.
                if (null != downInfoListJson && downInfoListJson.length() > 0) {
                    // A non-empty array always builds a new Vector, so entries from an earlier
                    // parse are dropped, not added to.
                    provisionDownInfoList = new Vector();
                    for (int i = 0; i < downInfoListJson.length(); i++) {
                        MusicDownInfo musicInfo = new MusicDownInfo();
                        musicInfo.parseJson(downInfoListJson.getJSONObject(i));
                        provisionDownInfoList.addElement(musicInfo);
                    }
                }
            }
        }
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public void setProvisionDownInfoList(Vector provisionDownInfoList) {
        this.provisionDownInfoList = provisionDownInfoList;
    }

    @Override
    public String toString() {
        return "MusicDownObject [musicCode=" + musicCode + ", provisionDownInfoList=" + provisionDownInfoList + "]";
    }
}
