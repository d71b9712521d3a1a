/*
 * Response object for the delete-playlist-contents request. Its parseJson is empty, so no field is
 * read from the reply body.
 */
package com.huawei.musicsdk.request.playlistmgr.delplaylistcontent;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class DelPlayListContentRsp extends BaseResponse {


    /**
     * delete playlist contents response constructor
     * */
    public DelPlayListContentRsp() {
        super();
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
    }
}
