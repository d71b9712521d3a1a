/*
 * Parses the singer lookup reply into the inherited recordSum and a Vector of ArtistInfo objects,
 * one for each entry of the artistInfoList array, in array order.
 */
package com.huawei.musicsdk.request.musicinfo.querysingerinfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ArtistInfo;

import java.util.Vector;

/**
 *  <查歌手>
 *	<查詢歌手>
 *
 */
public class QuerySingerInfoRsp extends BaseResponse {

    /**
     * Stays null unless a parsed reply holds a non-empty artistInfoList, so a reply with zero
     * artists gives null rather than an empty Vector; callers must check for null.
     */
    private Vector artistInfoList;

    public QuerySingerInfoRsp() {
    }

    public Vector getArtistInfoList() {
        return artistInfoList;
    }

    @Override
    public void parseJson(JSONObject jsonBody) throws JSONException {

        // A null body leaves recordSum and the list untouched.
        if (jsonBody != null) {
            if (jsonBody.has("recordSum")) {
                this.recordSum = jsonBody.getInt("recordSum");
            }

            if (jsonBody.has("artistInfoList")) {
                JSONArray  artistInfoList = jsonBody.getJSONArray("artistInfoList");

                if (artistInfoList != null && artistInfoList.length() > 0) {
                    this.artistInfoList = new Vector();

                    // Each element is handed to ArtistInfo.parseJson before it is appended; a
                    // JSONException from any element stops the loop and propagates out.
                    for (int i = 0; i < artistInfoList.length(); i++) {

                        JSONObject artistInfo = artistInfoList.getJSONObject(i);
                        ArtistInfo nArtistInfo = new ArtistInfo();
                       nArtistInfo.parseJson(artistInfo);
                        this.artistInfoList.addElement(nArtistInfo);
                    }
                }
            }

        }
    }

    public void setArtistInfoList(Vector artistInfoList) {
        this.artistInfoList = artistInfoList;
    }

    @Override
    public String toString() {
        return "QuerySingerInfoRsp [recordSum=" + recordSum
                + ", artistInfoList=" + artistInfoList
                + "]";
    }

}
