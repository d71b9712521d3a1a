/*
 * Parses a music content query reply into an optional record count and a Vector of MusicContent
 * objects, each filled from one element of musicContentList by its own parseJson. A null json is
 * ignored.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.Vector;

public class QueryMusicContentInfoRsp extends BaseResponse {
    private Vector musicContentList;

    public Vector getMusicContentList() {
        return musicContentList;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {

        if (json != null) {
            if (json.has("recordSum")) {
                this.recordSum = json.getInt("recordSum");
            }

            JSONArray tmpArr;
            JSONObject tmpObj;
            if (json.has("musicContentList")) {
                tmpArr = json.getJSONArray("musicContentList");
                if (tmpArr != null && tmpArr.length() > 0) {
                    // The list exists only after a reply with at least one element. With no key or
                    // an empty array, getMusicContentList returns null on a new object, and any
                    // earlier list is kept. For example, three elements give a Vector of three
                    // MusicContent objects in array order.
                    musicContentList = new Vector();
                    for (int i = 0; i < tmpArr.length(); i++) {
                        tmpObj = tmpArr.getJSONObject(i);
                        MusicContent t = new MusicContent();
                        t.parseJson(tmpObj);
                        musicContentList.addElement(t);
                    }
                }
            }
        }
    }

    public void setMusicContentList(Vector musicContentList) {
        this.musicContentList = musicContentList;
    }

    @Override
    public String toString() {
        return "QueryMusicContentInfoRsp [recordSum=" + recordSum + ", musicContentList=" + musicContentList + "]";
    }

}
