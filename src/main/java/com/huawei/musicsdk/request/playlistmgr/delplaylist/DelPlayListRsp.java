/*
 * Response object for the delete-playlist request. Its parseJson is empty, so no field is read
 * from the reply body.
 */
package com.huawei.musicsdk.request.playlistmgr.delplaylist;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class DelPlayListRsp extends BaseResponse {

    /**
     * delete playlist response constructor.
     * */
    public DelPlayListRsp() {
        super();
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
    }
}
