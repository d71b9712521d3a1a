/*
 * Response object for the edit-playlist request. Its parseJson is empty, so no field is read from
 * the reply body.
 */
package com.huawei.musicsdk.request.playlistmgr.editplaylist;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class EditPlayListRsp extends BaseResponse {

    /**
     * EditPlayList response constructor
     * */
    public EditPlayListRsp() {
        super();
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
    }
}
