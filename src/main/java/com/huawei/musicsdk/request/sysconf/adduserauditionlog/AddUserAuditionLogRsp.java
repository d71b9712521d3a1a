package com.huawei.musicsdk.request.sysconf.adduserauditionlog;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * Add audition log response.
 */
public class AddUserAuditionLogRsp extends BaseResponse {
    /**
     * Parses the json.
     * 
     * @param json json
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
    }

    /**
     * To string.
     * 
     * @return the string
     */
    @Override
    public String toString() {
        // parseJson reads nothing, so the reply has no data to show.
        return "AddUserAuditionLogRsp []";
    }

}
