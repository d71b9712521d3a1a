/*
 * Parses the album query reply. parseJson copies recordSum when it is present and turns each
 * element of albumInfoList into an AlbumInfo through AlbumInfo.parseJson, keeping the reply's
 * order in a Vector. toString prints both values.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbum;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AlbumInfo;

import java.util.Vector;

/**
 * 歌曲专辑信息查询响应
 */
public class QueryAlbumRsp extends BaseResponse {

    // 专辑信息列表，为NULL表示无结果
    private Vector albumInfoList;

    public Vector getAlbumInfoList() {
        return albumInfoList;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException {
        // A null object, a missing key or an empty array each leave albumInfoList as it was, so a
        // new response keeps it null.
        if (jsonObj != null) {

            if (jsonObj.has("recordSum")) {
                recordSum = jsonObj.getInt("recordSum");
            }

            if (jsonObj.has("albumInfoList")) {
                JSONArray albumInfoListArr = jsonObj.getJSONArray("albumInfoList");
                if (albumInfoListArr != null) {
                    if (albumInfoListArr.length() > 0) {
                        // The Vector is assigned before the loop. If getJSONObject or
                        // AlbumInfo.parseJson throws at element i, the exception propagates and
                        // albumInfoList keeps the first i albums.
                        albumInfoList = new Vector();
                        for (int i = 0; i < albumInfoListArr.length(); ++i) {
                            JSONObject obj = albumInfoListArr.getJSONObject(i);

                            AlbumInfo albumInfo = new AlbumInfo();
                            albumInfo.parseJson(obj);
                            albumInfoList.addElement(albumInfo);
                        }
                    }
                }
            }
        }
    }

    public void setAlbumInfoList(Vector albumInfoList) {
        this.albumInfoList = albumInfoList;
    }

    @Override
    public String toString() {
        return "QueryAlbumRsp [recordSum=" + recordSum + ", albumInfoList=" + albumInfoList + "]";
    }
}
